/*
 * Main-screen view model that turns subscription, sign-in, app-settings and package-loading work
 * into LiveData events and callbacks for the UI. Construction starts the billing connection, then
 * builds the Google sign-in client and the Facebook callback manager. Billing setup writes
 * subscription state to DrumPadPrefs, PremiumFlags and userSubscribedLiveData, and
 * checkForPremiumUser later re-reads that same flag. Sign-in, sign-out and account deletion all
 * report through userLoggedStateLiveData. Repository calls run in viewModelScope, so their
 * callbacks are dropped if the view model is cleared first.
 */
package com.solvafen.beatbox.pagesredesign.main

import android.app.AlertDialog
import com.pixplicity.easyprefs.library.Prefs
import android.app.Application
import android.content.DialogInterface
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.facebook.CallbackManager
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.firebase.ui.auth.AuthUI
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseUser
import com.voxbox.drumpad.R
import com.solvafen.beatbox.BaseViewModel
import com.solvafen.beatbox.ConsumablePair
import com.solvafen.beatbox.DrumPadPrefs
import com.solvafen.beatbox.Event
import com.solvafen.beatbox.ads.PremiumDialogFragment.PremiumReason
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.common.ResultCallback
import com.solvafen.beatbox.model.local.drumpad.sample.PadSampleInfo
import com.solvafen.beatbox.model.remote.firebase.AppSettings
import com.solvafen.beatbox.model.remote.firebase.drumpad.DrumPadPackage
import com.solvafen.beatbox.audio.UiHelper
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
class MainViewModel(application: Application) : BaseViewModel(application), PurchasesUpdatedListener {
    /**
     * Registers this view model as the purchases listener, but onPurchasesUpdated has no body, so
     * subscription state comes only from the query in initBillingConnection.
     */
    private val billingClient: BillingClient? = BillingClient.newBuilder(application)
        .enablePendingPurchases().setListener(this).build()
    val userSubscribedLiveData: MutableLiveData<Boolean> = MutableLiveData()
    val invalidateToolsScreenLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData()
    val openSubscriptionLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData()
    var openSubOrRewardedDialog: MutableLiveData<ConsumablePair<Runnable?, PremiumReason?>> =
        MutableLiveData()
    var isContentCollapsed: Boolean = false
    var grantPermission = MutableLiveData<Event<Void>>()
        private set
    var userLoggedStateLiveData = MutableLiveData<Event<FirebaseUser>>()
    var checkForceUpdateLiveData = MutableLiveData<Event<AppSettings>>()

    /**
     * Copies the process-wide PremiumFlags.enabled flag. If called before billing setup finishes,
     * it publishes whatever the flag held beforehand.
     */
    fun checkForPremiumUser() {
        userSubscribedLiveData.setValue(PremiumFlags.enabled)
    }

    /**
     * Posts an Event in both branches, so observers always get a value: the current user when
     * logged in, otherwise an Event wrapping null.
     */
    fun checkForSignInUser() {
        if (beatBoxRepository.isUserLoggedIn()) {
            userLoggedStateLiveData.setValue(Event(beatBoxRepository.getCurrentUser()))
        } else {
            userLoggedStateLiveData.setValue(Event(null))
        }
    }

    fun deleteAccount() {
        AuthUI.getInstance().delete(getApplication<Application>().applicationContext)
            .addOnCompleteListener(object : com.google.android.gms.tasks.OnCompleteListener<Void?> {
                override fun onComplete(task: Task<Void?>) {
                    // Runs when the task completes whether or not the deletion succeeded, because
                    // the task result is never checked.
                    userLoggedStateLiveData.setValue(Event())
                }
            })
    }

    fun fetchAppSettings() {
        viewModelScope.launch {
            val result = beatBoxRepository.fetchAppSettings()
            // On failure nothing is posted, so the force-update check is silently skipped.
            if (result.isSuccess) {
                checkForceUpdateLiveData.setValue(Event(result.data))
            }
        }
    }

    fun fetchDrumPackage(packagesName: String, callback: ResultCallback<DrumPadPackage?>) {
        viewModelScope.launch {
            val result = beatBoxRepository.fetchDrumPackage(packagesName)
            if (result.isSuccess) {
                // viewModelScope runs on the main thread, so callbacks can touch UI directly.
                callback.onSuccess(result.data)
            } else {
                callback.onError(result.message)
            }
        }
    }

    fun fetchDrumPackages(actionCallback: ResultCallback<Unit>) {
        viewModelScope.launch {
            // The fetch starts only after a one-second pause. onSuccess receives null because a
            // Unit result carries no data.
            delay(1000)
            val result = beatBoxRepository.fetchDrumPadPackages()
            if (result.isSuccess) {
                actionCallback.onSuccess(null)
            } else {
                actionCallback.onError(result.message)
            }
        }
    }

    val drumPackagesLiveData: LiveData<List<PadSampleInfo?>?>
        get() = beatBoxRepository.getDrumPackages()

    fun grantPermission() {
        grantPermission.setValue(Event())
    }

    fun initBillingConnection() {
        // The !! cannot fail here because the property initializer always builds a client. This is
        // also first called from init, so it runs once per view model.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Offline user who had a subscription before: ask to go online so it can be verified
                if (!UiHelper.isNetworkConnected(getApplication<Application>()) && !DrumPadPrefs.isSubscribed() && DrumPadPrefs.hadSubscription()) {
                    PremiumFlags.enabled = false
                    userSubscribedLiveData.postValue(false)
                    val builder = AlertDialog.Builder(
                        getApplication<Application>()
                    )

                    builder.setTitle(
                        getApplication<Application>().resources
                            .getString(R.string.has_subscription_question)
                    )
                        .setMessage(
                            getApplication<Application>().resources
                                .getString(R.string.enable_internet_for_subscription)
                        )
                        .setCancelable(false)
                        .setPositiveButton(
                            getApplication<Application>().resources
                                .getString(R.string.ok)
                        ) { dialog: DialogInterface, which: Int -> dialog.cancel() }
                    val alert = builder.create()
                    alert?.show()
                    return
                }
                // Response code 0 is BillingResponseCode.OK. On any other code the query is
                // skipped and the null result falls into the not-subscribed branch below.
                val mSubQueryResult = if (billingResult.responseCode == 0) billingClient?.queryPurchases(BillingClient.SkuType.SUBS) else null
                if (mSubQueryResult != null && mSubQueryResult.purchasesList != null && mSubQueryResult.purchasesList.isNotEmpty()) {
                    DrumPadPrefs.setSubscribed(true)
                    // Takes the last purchase in the list. For example, with 2 purchases pos is 2
                    // and index 1 is read, and its purchaseTime is the value stored.
                    val pos = mSubQueryResult.purchasesList.size
                    val skuDetails = mSubQueryResult.purchasesList[pos - 1]
                    Prefs.putLong(
                        "pref.subscription.date",
                        skuDetails.purchaseTime
                    )
                    PremiumFlags.enabled = true
                    userSubscribedLiveData.postValue(true)
                } else {
                    // An empty list, a null list or a failed setup all clear the stored subscribed
                    // flag, so a lapsed subscription is turned off here.
                    DrumPadPrefs.setSubscribed(false)
                    PremiumFlags.enabled = false
                    userSubscribedLiveData.postValue(false)
                }
            }

            override fun onBillingServiceDisconnected() {
                // A dropped connection is treated as not subscribed, and nothing here reconnects.
                // postValue is used in these callbacks because it can be called from any thread,
                // unlike the setValue calls elsewhere.
                DrumPadPrefs.setSubscribed(false)
                PremiumFlags.enabled = false
                userSubscribedLiveData.postValue(false)
            }
        })
    }

    fun invalidateToolsList() {
        invalidateToolsScreenLiveData.setValue(Event(true))
    }

    fun logout() {
        AuthUI.getInstance().signOut(getApplication<Application>().applicationContext)
            .addOnCompleteListener(object : com.google.android.gms.tasks.OnCompleteListener<Void?> {
                override fun onComplete(task: Task<Void?>) {
                    // Like deleteAccount, this fires whether or not the sign-out task succeeded.
                    userLoggedStateLiveData.setValue(Event())
                }
            })
        // Google sign-out starts without waiting, and the stored user id is cleared immediately.
        // Both happen before the Firebase sign-out above completes.
        googleSignInClient.signOut()
        LoginManager.getInstance().registerCallback(callbackManager, null)
        DrumPadPrefs.clearUserId()
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>?
    ) {
    }

    fun openSubscription() {
        openSubscriptionLiveData.setValue(Event(true))
    }

    fun showSubOrRewardDialog(doAfterShow: Runnable?, premiumReason: PremiumReason?) {
        // Bundles the follow-up action and the reason into one value, so a single observer gets
        // both at once.
        openSubOrRewardedDialog.setValue(ConsumablePair(doAfterShow, premiumReason))
    }

    fun signInFirebaseWithCredentials(credential: com.google.firebase.auth.AuthCredential?) {
        // Only onSuccess is overridden, so a failed sign-in posts nothing. On success the user is
        // re-read from the repository rather than taken from the data argument.
        beatBoxRepository.signInWithCredential(credential, object : ResultCallback<FirebaseUser> {
            override fun onSuccess(data: FirebaseUser?) {
                userLoggedStateLiveData.setValue(Event(beatBoxRepository.getCurrentUser()))
            }
        })
    }

    /**
     * Assigned in init. Logout relies on this client, so init must complete before logout is
     * called.
     */
    val googleSignInClient: GoogleSignInClient
    val callbackManager: CallbackManager

    /**
     * Property initializers declared above this block run first, so billingClient and
     * userSubscribedLiveData already exist when initBillingConnection is called.
     */
    init {
        initBillingConnection()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(
                getApplication<Application>().applicationContext.getString(
                    R.string.google_client_id
                )
            )
            .requestEmail().build()
        googleSignInClient = GoogleSignIn.getClient(
            getApplication<Application>().applicationContext,
            gso
        )
        callbackManager = CallbackManager.Factory.create()
        // Sets the login behavior on the shared LoginManager instance, so it applies to every
        // Facebook login in the process, not just this screen.
        com.facebook.login.LoginManager.getInstance()
            .setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY)
    }
}
