/*
 * Static helpers for the drum pad screens, held in the companion of UiHelper: touch classification
 * by elapsed time and distance from the down point, the rate-us prompt and store links,
 * connectivity and tablet checks, and confirmation dialogs. The tap, drag and distance checks all
 * go through squaredDistance, so their pixel thresholds compare straight-line distances. The
 * rate-us flow keeps its state in Prefs under shouldOpenRateUs, rateNumber and
 * rateUsDialogCloseTime and reads those keys on each call. Every dialog helper funnels into
 * showDialog, which builds a non-cancelable AlertDialog.
 */
package com.solvafen.beatbox.audio

import android.app.Activity
import com.pixplicity.easyprefs.library.Prefs
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.PointF
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager

import com.voxbox.drumpad.R

import com.solvafen.beatbox.common.listener.impl.RepeatTouchListener
import com.solvafen.beatbox.pagesredesign.dialogs.RateUsDialogFragment

import permissions.dispatcher.PermissionRequest

import java.util.concurrent.TimeUnit

class UiHelper {
    companion object {
        /**
         * A tap is a touch that lasted at most 500 ms and ended within 30 px of touchDown; e.g.
         * 400 ms and a move of (3, 4) gives distance 5, so true.
         */
        fun isQuickTap(x1: Float, y1: Float, eventTime: Long, downTime: Long, touchDown: PointF): Boolean {
            return eventTime - downTime <= 500 && distance(touchDown.x, touchDown.y, x1, y1) <= 30f
        }

        /**
         * force skips every check and goes straight to the store page. Otherwise the dialog opens
         * only if the stored shouldOpenRateUs flag is false or wasSkipPressed is true, rateNumber
         * is below 4, and at least 12 hours have passed since rateUsDialogCloseTime.
         */
        fun showRateUsIfNeeded(activity: Activity, fragmentManager: FragmentManager, force: Boolean, wasSkipPressed: Boolean) {
            if (force) {
                openStorePage(activity)
                return
            }
            val time = System.currentTimeMillis()
            var openDialog = false

            if (!(Prefs.getBoolean("shouldOpenRateUs", true) && !wasSkipPressed)) {
                openDialog = true
            }
            if (Prefs.getInt("rateNumber", 1) >= 4) {
                openDialog = false
            }
            // With no stored close time the default 0 makes the elapsed time huge, so the cooldown
            // does not block; a close 5 hours ago gives 5 h < 12 h and suppresses the dialog.
            val rateCloseTime = Prefs.getLong("rateUsDialogCloseTime", 0L)
            val rateDialogCoolDown = TimeUnit.HOURS.toMillis(12)
            if (time - rateCloseTime < rateDialogCoolDown) {
                openDialog = false
            }
            if (openDialog) {
                // Stores false under shouldOpenRateUs before showing; the first check above reads
                // this key on later calls.
                Prefs.putBoolean("shouldOpenRateUs", false)
                val dialog = RateUsDialogFragment()
                dialog.show(fragmentManager, "rateUsDialogFragment")
            }
        }

        @Suppress("DEPRECATION")
        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }

        fun distance(x1: Float, y1: Float, x2: Float, y2: Float) =
            Math.sqrt(squaredDistance(x1, y1, x2, y2).toDouble()).toFloat()

        fun distanceFrom(p0: PointF, x1: Float, y1: Float) =
            Math.sqrt(
                squaredDistance(p0.x, p0.y, x1, y1).toDouble()
            ).toFloat()

        fun distanceBetween(p0: PointF, p1: PointF) = distance(p0.x, p0.y, p1.x, p1.y)

        /**
         * Skips the square root, e.g. (0,0) to (3,4) gives 25; the distance helpers take its root.
         */
        fun squaredDistance(x1: Float, y1: Float, x2: Float, y2: Float) =
            (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)

        fun hideKeyboard(view: View) {
            val imm = view.context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE
                ) as InputMethodManager
            // The view supplies the window token of the window whose soft keyboard is hidden;
            // flags 0 asks for no special hide behaviour.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Strictly greater than 25 px, so a move of exactly 25 px does not count.
         */
        fun isMovedOver25(x: Float, y: Float, downTouchPoint: PointF) =
            distance(downTouchPoint.x, downTouchPoint.y, x, y) > 25f

        fun isTablet(resources: Resources): Boolean {
            // Kotlin's infix and binds tighter than ==, so the size bits are masked out of
            // screenLayout before the comparison.
            val xlarge = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_XLARGE
            val large = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_LARGE
            // Large or xlarge screen size classes count as a tablet; normal and small do not.
            return xlarge || large
        }

        fun isTapCandidate(x: Float, y: Float, eventTime: Long, downTime: Long, touchDown: PointF) =
            eventTime - downTime <= 500 && distance(
                touchDown.x, touchDown.y, x, y
            ) <= 30f

        /**
         * Same 500 ms and 30 px rule as isQuickTap, but the times and the current position come
         * from the MotionEvent.
         */
        fun isTap(event: MotionEvent, touchDown: PointF) = event.eventTime - event.downTime <= 500 && distance(
            touchDown.x, touchDown.y,
            event.getX(), event.getY()
        ) <= 30f

        fun isMovedOver30(x: Float, y: Float, downTouchPoint: PointF) =
            distance(downTouchPoint.x, downTouchPoint.y, x, y) > 30f

        /**
         * Uses > 30 while the tap checks use <= 30, so a move of exactly 30 px counts as a tap and
         * never as a drag.
         */
        fun isDragMove(event: MotionEvent, downTouchPoint: PointF) =
            distance(downTouchPoint.x, downTouchPoint.y, event.getX(), event.getY()) > 30f

        /**
         * Tries the market scheme first; if no app handles it, the ActivityNotFoundException is
         * caught and the store web page is opened instead.
         */
        fun openStorePage(activity: Activity) {
            val uri = Uri.parse("market://details?id=" + activity.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK launches it as a task separate from this app.
            goToMarket.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            try {
                activity.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + activity.packageName)
                    )
                )
            }

        }

        /**
         * Same market-then-web fallback as openStorePage but with no flags; the result comes back
         * to onActivityResult with request code rc.
         */
        fun openPlayStoreForResult(activity: Activity, rc: Int) {
            try {
                activity.startActivityForResult(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    ), rc
                )
            } catch (anfe: ActivityNotFoundException) {
                activity.startActivityForResult(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                    ), rc
                )
            }
        }

        @JvmStatic
        fun setGroupActivated(view: ViewGroup, activated: Boolean) {
            view.isActivated = activated
        }

        @JvmStatic
        fun setViewSelected(view: View, selected: Boolean) {
            ViewFader.instance.setEnabledDim(view, selected)
        }

        @JvmStatic
        fun setViewEnabled(view: View, enabled: Boolean) {
            ViewFader.instance.toggleDim(view, enabled)
        }

        @JvmStatic
        fun setRepeatListener(view: View, repeatListener: RepeatTouchListener) {
            view.setOnTouchListener(repeatListener)
        }

        /**
         * setCancelable(false) means back presses and outside touches do not dismiss it. A null
         * negative listener still shows the button, which just closes the dialog, and a null title
         * shows no title.
         */
        fun showDialog(context: Context, positiveText: String, negativeText: String, title: String?, message : String,
            positiveClick: DialogInterface.OnClickListener, onNegativeButtonClickListener: DialogInterface.OnClickListener?) {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
            builder.setPositiveButton(positiveText, positiveClick)
            builder.setNegativeButton(negativeText, onNegativeButtonClickListener)
            builder.setCancelable(false)
            builder.show()
        }

        fun showGoToSettingsDialog(activity: Activity, messageGoSettings: String, rc: Int) {
            val settings = activity.getString(R.string.settings)
            val cancel = activity.getString(R.string.cancel)
            // The positive button opens this app's details page in system settings and returns
            // through onActivityResult with rc; the cancel button only closes the dialog.
            showDialog(activity, settings, cancel, null, messageGoSettings,
                DialogInterface.OnClickListener { _, _ ->
                    val i = Intent()
                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    i.data = Uri.fromParts("package", activity.packageName, null)
                    activity.startActivityForResult(i, rc)
                }, null)
        }

        fun showConfirmDialog(activity: Activity, title: String, message: String, request: PermissionRequest) {
            val ok = activity.getString(R.string.ok)
            val cancel = activity.getString(R.string.cancel)
            // OK continues the pending permission request via proceed and Cancel aborts it via
            // cancel; because the dialog cannot be dismissed otherwise, every way out resolves the
            // request.
            showDialog(activity, ok, cancel, title, message,
                DialogInterface.OnClickListener { _, _ -> request.proceed() },
                DialogInterface.OnClickListener { _, _ -> request.cancel() })
        }
    }
}
