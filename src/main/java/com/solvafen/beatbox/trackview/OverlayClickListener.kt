package com.solvafen.beatbox.trackview

import android.view.View

// A click on one of the track's overlay buttons: handled as a touch at the button's centre
internal class OverlayClickListener(private val view: TrackCutView) : View.OnClickListener {
    override fun onClick(v: View) {
        val root = view.overlayBinding?.root ?: return
        var x = v.width / 2f
        var y = v.height / 2f
        var current: View? = v
        while (current != null && current !== root) {
            x += current.x
            y += current.y
            current = current.parent as? View
        }
        view.handleOverlayTouch(x, y)
    }
}
