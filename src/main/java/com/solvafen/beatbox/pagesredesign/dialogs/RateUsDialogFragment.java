/*
 * Shows a five-star rating dialog whose subtitle depends on the previously stored rating. Each
 * handled click stores the rating in the default shared preferences, or -1 for cancel. It then
 * schedules dismissRunnable on the handler and logs the answer to Analytics. Ratings 4 and 5 also
 * open the store page. handler and preferences are created in onViewCreated, and the click
 * listener is registered there too.
 */
package com.solvafen.beatbox.pagesredesign.dialogs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.voxbox.drumpad.R;
import com.solvafen.beatbox.binding.RatingDialogBaseBinding;
import com.solvafen.beatbox.analytics.Analytics;
import com.solvafen.beatbox.audio.UiHelper;

import com.pixplicity.easyprefs.library.Prefs;

public class RateUsDialogFragment extends androidx.fragment.app.DialogFragment {
    private RatingDialogBaseBinding binding;
    /**
     * Stores the current time in milliseconds under "rateUsDialogCloseTime" and then dismisses. It
     * reads preferences, which is set in onViewCreated, and it is only posted from the click
     * listener registered there.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            preferences.edit().putLong("rateUsDialogCloseTime", System.currentTimeMillis()).apply();
            dismiss();
        }
    };
    private Handler handler;
    private SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (RatingDialogBaseBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.rate_us_dialog, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A Handler created without a looper uses the current thread's looper, which here is the
        // main thread that runs onViewCreated.
        handler = new Handler();
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Worked example: a stored 2 passes both tests (2 < 4 and not -1), so the low-rate
        // subtitle shows "2". A stored -1 from cancel, or no stored value (default 5), gives the
        // standard subtitle.
        if (Prefs.getInt("rateNumber", 5) < 4 && Prefs.getInt("rateNumber", 5) != -1) {
            binding.subtitleText.setText(getResources().getString(R.string.rate_us_subtitle_low_rate, String.valueOf(Prefs.getInt("rateNumber", 0))));
        } else {
            binding.subtitleText.setText(R.string.rate_us_subtitle);
        }

        // A view whose id matches none of the cases returns early, so nothing is stored, logged or
        // dismissed.
        View.OnClickListener listener = clicked -> {
            String answer;
            switch (clicked.getId()) {
                case R.id.star_1:
                    // Stars 1 to 3 mark every star up to the chosen one as activated. The dismiss
                    // is delayed by 300 ms, so the lit stars stay on screen for that long.
                    binding.button1.setActivated(true);
                    preferences.edit().putInt("rateNumber", 1).apply();
                    handler.postDelayed(dismissRunnable, 300);
                    answer = "1";
                    break;

                case R.id.star_2:
                    binding.button1.setActivated(true);
                    binding.button2.setActivated(true);
                    preferences.edit().putInt("rateNumber", 2).apply();
                    handler.postDelayed(dismissRunnable, 300);
                    answer = "2";
                    break;


                case R.id.star_3:
                    binding.button1.setActivated(true);
                    binding.button2.setActivated(true);
                    binding.button3.setActivated(true);
                    preferences.edit().putInt("rateNumber", 3).apply();
                    handler.postDelayed(dismissRunnable, 300);
                    answer = "3";
                    break;

                case R.id.star_4:
                    // Stars 4 and 5 light no stars. They set playStoreOpenedForRate, store the
                    // rating, open the store page and post the dismiss with no delay.
                    preferences.edit().putBoolean("playStoreOpenedForRate", true).apply();
                    preferences.edit().putInt("rateNumber", 4).apply();
                    // The cast requires the host activity to be an AppCompatActivity; any other
                    // host throws ClassCastException here.
                    UiHelper.Companion.openStorePage((androidx.appcompat.app.AppCompatActivity) getActivity());
                    handler.post(dismissRunnable);
                    answer = "4";
                    break;

                case R.id.star_5:
                    preferences.edit().putBoolean("playStoreOpenedForRate", true).apply();
                    preferences.edit().putInt("rateNumber", 5).apply();
                    UiHelper.Companion.openStorePage((androidx.appcompat.app.AppCompatActivity) getActivity());
                    handler.post(dismissRunnable);
                    answer = "5";
                    break;

                case R.id.cancel_btn:
                    // Storing -1 makes the subtitle check treat the user as having given no
                    // rating, so the next showing uses the standard subtitle.
                    preferences.edit().putInt("rateNumber", -1).apply();
                    handler.post(dismissRunnable);
                    answer = "Cancel";
                    break;

                default:
                    return;
            }

            // Runs only for the six handled ids, after the switch has set answer to "1" through
            // "5" or "Cancel".
            Analytics.getInstance(RateUsDialogFragment.this.getActivity()).logRateUs(answer);
        };
        binding.button1.setOnClickListener(listener);
        binding.button2.setOnClickListener(listener);
        binding.button3.setOnClickListener(listener);
        binding.button4.setOnClickListener(listener);
        binding.button5.setOnClickListener(listener);
        binding.leftContainer.setOnClickListener(listener);
    }

}
