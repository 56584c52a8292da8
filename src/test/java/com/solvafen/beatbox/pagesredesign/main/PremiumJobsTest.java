/*
 * Tests the premium paths under Robolectric: the billing check when MainActivity starts, the
 * purchase buttons of SubscriptionActivity, the subscribe-or-rewarded sheet that EditorActivity's
 * orientation button opens for a free user, and the rate-us dialog shown after returns from the
 * drum pad. Purchases are queued with BillingClient.setTestPurchases. The results are read back
 * through PremiumFlags, DrumPadPrefs, Prefs keys and the fragment managers. PremiumFlags.enabled
 * and the queued purchases are static, so the After hook resets them before the next test.
 * Main-looper work is flushed with idle(), or with idleFor where a delayed step has to come due.
 */
package com.solvafen.beatbox.pagesredesign.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.pixplicity.easyprefs.library.Prefs;
import com.solvafen.beatbox.DrumPadPrefs;
import com.solvafen.beatbox.ads.PremiumFlags;
import com.solvafen.beatbox.pagesredesign.editor.EditorActivity;
import com.solvafen.beatbox.pagesredesign.main.projects.ProjectsFragment;
import com.solvafen.beatbox.pagesredesign.subscription.SubscriptionActivity;
import com.voxbox.drumpad.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The billing check on start, the subscription screen, the premium dialog, rate us. */
@RunWith(RobolectricTestRunner.class)
public class PremiumJobsTest {
    /**
     * Runs after every test. It queues no purchases and sets PremiumFlags.enabled back to true,
     * because both are static and would otherwise carry into the next test.
     */
    @After
    public void reset() {
        BillingClient.setTestPurchases();
        PremiumFlags.enabled = true;
    }

    /**
     * Runs the tasks already waiting on the main looper without moving its clock on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The idle that follows
     * lets work posted during start-up land before the caller asserts.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    @Test
    public void billingCheckOnStartLeavesTheUserFreeUnlessATestBoughtASubscription() {
        // First launch with nothing queued. The user stays free on every flag, and the banner gets
        // a listener but stays hidden.
        MainActivity main = startMain();
        assertFalse(PremiumFlags.enabled);
        assertFalse(DrumPadPrefs.isSubscribed());
        assertEquals(Boolean.FALSE, MainActivity.Companion.obtainViewModel(main).getUserSubscribedLiveData().getValue());
        assertNotNull(((com.google.android.gms.ads.AdView) main.findViewById(R.id.adView)).getAdListener());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility()); // requested, nothing filled

        // Second launch with one queued purchase. The 1234 given to the Purchase comes back as the
        // saved subscription date, and the view model reports the user as subscribed.
        BillingClient.setTestPurchases(new Purchase("drum_pad_monthly", "token", 1234L));
        main = startMain();
        assertTrue(PremiumFlags.enabled);
        assertTrue(DrumPadPrefs.isSubscribed());
        assertEquals(1234L, Prefs.getLong("pref.subscription.date", 0L));
        assertEquals(Boolean.TRUE, MainActivity.Companion.obtainViewModel(main).getUserSubscribedLiveData().getValue());
    }

    @Test
    public void subscriptionScreenListsPricesAndCompletesOnlyATestPurchase() {
        // Starts free, so only the purchase can turn premium on.
        PremiumFlags.enabled = false;
        SubscriptionActivity screen = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        idle();
        TextView monthly = screen.findViewById(R.id.btn_monthly_text);
        assertEquals(screen.getString(R.string.price_monthly, BillingClient.PRICE), monthly.getText().toString());

        // First click with no purchase queued: nothing completes, so the screen stays open and
        // neither flag is set.
        screen.findViewById(R.id.btn_monthly).performClick();
        idle();
        assertFalse(screen.isFinishing());
        assertFalse(PremiumFlags.enabled || DrumPadPrefs.isSubscribed());

        // With a purchase queued, the click has to acknowledge it, set the flag and both
        // subscription prefs, store its product id and close the screen.
        Purchase purchase = new Purchase("drum_pad_monthly", "token", 1L);
        BillingClient.setTestPurchases(purchase);
        screen.findViewById(R.id.btn_monthly).performClick();
        idle();
        assertTrue(purchase.isAcknowledged());
        assertTrue(PremiumFlags.enabled && DrumPadPrefs.isSubscribed() && DrumPadPrefs.hadSubscription());
        assertEquals("drum_pad_monthly", Prefs.getString("pref.subscription.package", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void premiumDialogCountsTodaysAllowanceGivesNoRewardWithoutAnAdAndSubscribeOpensTheSubscriptionScreen() {
        PremiumFlags.enabled = false; // as the billing check leaves a free user
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        idle();
        // For a free user the orientation button opens the sheet tagged
        // SubscribeOrRewardedBottomSheet instead of turning the screen. With nothing used today,
        // the sheet offers 3 rewarded videos and hides the free button.
        editor.findViewById(R.id.orientation_btn).performClick();
        idle();
        DialogFragment dialog = premiumDialog(editor);
        View root = dialog.requireView();
        assertEquals(editor.getString(R.string.available_today, "3"), ((TextView) root.findViewById(R.id.rewarded_available_count)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.free_btn).getVisibility());

        root.findViewById(R.id.rewarded_btn).performClick(); // no ad server can be reached: no ad, no landscape
        // idleFor moves the looper clock on one second so delayed steps after the failed ad load
        // can run. The sheet is then gone and the screen is still portrait.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(premiumDialog(editor));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());

        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the host's clock, which DateUtils.isToday reads
        Prefs.putInt("rewardedShownCount", 3); // today's rewarded videos used up
        Prefs.putLong("rewardedLastShownTime", System.currentTimeMillis());
        // Reopened with the count at 3, equal to the allowance shown above. The rewarded button is
        // now disabled and its label says the limit is reached.
        editor.findViewById(R.id.orientation_btn).performClick();
        idle();
        root = premiumDialog(editor).requireView();
        assertFalse(root.findViewById(R.id.rewarded_btn).isEnabled());
        assertEquals(editor.getString(R.string.rewarded_limit_reached), ((TextView) root.findViewById(R.id.rewarded_btn_text)).getText().toString());
        // Subscribe starts SubscriptionActivity and leaves the orientation as it was.
        root.findViewById(R.id.subscribe_btn).performClick();
        idle();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());
    }

    /**
     * Returns null when no fragment with that tag is attached, which is how the tests see that the
     * sheet was dismissed.
     */
    private static DialogFragment premiumDialog(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SubscribeOrRewardedBottomSheet");
    }

    /** Returns from the drum pad (a final action) until the rate-us dialog opens; how many returns that took. */
    private static int finalActionsUntilRateUs(MainActivity main) {
        // At most ten tries. Each one feeds MainActivity a result for request code 2 with
        // RESULT_OK and a project id, then moves the clock on a second so a delayed dialog show
        // can run; -1 means no dialog appeared.
        for (int i = 1; i <= 10; i++) {
            main.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("extra.project.id", "gone"));
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            if (rateUs(main) != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Takes the first fragment of MainActivity to be the ProjectsFragment. The dialog is looked up
     * in that fragment's child manager, because the activity's own manager does not search child
     * fragments.
     */
    private static Fragment rateUs(MainActivity main) {
        Fragment projects = main.getSupportFragmentManager().getFragments().get(0);
        return ((ProjectsFragment) projects).getChildFragmentManager().findFragmentByTag("rateUsDialogFragment");
    }

    @Test
    public void rateUsOpensOnTheSixthFinalActionLowStarsAreKeptHighStarsOpenTheStore() {
        MainActivity main = startMain();
        // The sixth return opens the dialog. Two stars closes it, saves 2 as rateNumber and starts
        // nothing, and the next ten returns open nothing while the close time is recent.
        assertEquals(6, finalActionsUntilRateUs(main));
        rateUs(main).requireView().findViewById(R.id.star_2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertNull(rateUs(main));
        assertEquals(2, Prefs.getInt("rateNumber", 0));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(-1, finalActionsUntilRateUs(main)); // not again within half a day

        Prefs.putLong("rateUsDialogCloseTime", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(13)); // half a day on
        // With the close time 13 hours back the dialog comes again. Five stars closes it, saves 5
        // and starts the store intent.
        assertTrue(finalActionsUntilRateUs(main) > 0);
        rateUs(main).requireView().findViewById(R.id.star_5).performClick();
        idle();
        assertNull(rateUs(main));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.voxbox.drumpad", store.getDataString());
        assertEquals(5, Prefs.getInt("rateNumber", 0));
        // Clearing the close time shows that the time gap is not what keeps the dialog away after
        // a high rating.
        Prefs.putLong("rateUsDialogCloseTime", 0L);
        assertEquals(-1, finalActionsUntilRateUs(main)); // rated 4 or 5: never again
    }
}
