/*
 * Builds the drum pad grid inside a container. It first adds linesCount horizontal rows, then
 * inflates one square button for each entry of the view model's drumButtonData and fills the rows
 * in order. Each button gets its drawable and a touch binding from the fragment. Its holder is
 * appended to the fragment's buttonHolders in data order.
 */
package com.solvafen.beatbox.pagesredesign.drumpad.ready

import android.view.LayoutInflater
import android.widget.LinearLayout
import com.voxbox.drumpad.R

internal class DrumPadLayoutBuilder(
    val viewModel: PackageDrumViewModel,
    val fragment: PackageDrumFragment,
    val buttonsContainer: LinearLayout,
) : (Int, Int, Int) -> Unit {
    override fun invoke(buttonsInRow: Int, linesCount: Int, firstBoxPx: Int) {
        // The three arguments are also stored on the fragment's recordEndIndex, recordStartIndex
        // and recordPendingIndex fields, in that pairing.
        fragment.recordEndIndex = buttonsInRow
        fragment.recordStartIndex = linesCount
        fragment.recordPendingIndex = firstBoxPx
        val margin = fragment.resources.getDimensionPixelSize(R.dimen.drum_pad_buttons_margin)
        val linesList = mutableListOf<LinearLayout>()
        for (line in 0 until linesCount) {
            val lineView = LinearLayout(fragment.activity)
            val lineParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            lineParams.setMargins(0, 0, 0, margin)
            lineView.orientation = LinearLayout.HORIZONTAL
            buttonsContainer.addView(lineView, lineParams)
            linesList.add(lineView)
        }

        for (i in viewModel.drumButtonData.indices) {
            val data = viewModel.drumButtonData[i]
            val root = LayoutInflater.from(fragment.activity)
                .inflate(R.layout.drum_pad_button, buttonsContainer, false)
            val holder = PackageDrumFragment.DrumPadViewHolder(root, data)
            holder.apply {
                colorMask.setBackgroundResource(data.drawableResId)
                button.setBackgroundResource(data.drawableResId)
            }
            fragment.bindButtonTouch(data, holder)
            val boxParams = LinearLayout.LayoutParams(
                firstBoxPx, firstBoxPx
            )
            boxParams.setMargins(margin, 0, 0, 0)
            // Entry i goes to row i / buttonsInRow. With 4 per row, entry 5 lands in row 1. More
            // entries than linesCount * buttonsInRow would index past the last row.
            linesList[i / buttonsInRow].addView(root, boxParams)
            fragment.buttonHolders.add(holder)
        }
    }
}
