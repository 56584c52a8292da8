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
import com.google.firebase.auth.s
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
import d.e.b.c.j.h_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Keep
class MainViewModel(application: Application) : BaseViewModel(application), PurchasesUpdatedListener {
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
    var userLoggedStateLiveData = MutableLiveData<Event<s>>()
    var checkForceUpdateLiveData = MutableLiveData<Event<AppSettings>>()

    fun checkForPremiumUser() {
        userSubscribedLiveData.m(PremiumFlags.isEnabled)
    }

    fun checkForSignInUser() {
        if (beatBoxRepository.isUserLoggedIn()) {
            userLoggedStateLiveData.m(Event(beatBoxRepository.getCurrentUser()))
        } else {
            userLoggedStateLiveData.m(Event(null))
        }
    }

    fun deleteAccount() {
        AuthUI.getInstance().b(getApplication<Application>().applicationContext)
            .b(object : d.e.b.c.j.c_2<Void?> {
                override fun b(task: h_2<Void?>) {
                    userLoggedStateLiveData.m(Event())
                }
            })
    }

    fun fetchAppSettings() {
        viewModelScope.launch {
            val result = beatBoxRepository.fetchAppSettings()
            if (result.isSuccess) {
                checkForceUpdateLiveData.m(Event(result.data))
            }
        }
    }

    fun fetchDrumPackage(packagesName: String, callback: ResultCallback<DrumPadPackage?>) {
        viewModelScope.launch {
            val result = beatBoxRepository.fetchDrumPackage(packagesName)
            if (result.isSuccess) {
                callback.onSuccess(result.data)
            } else {
                callback.onError(result.message)
            }
        }
    }

    fun fetchDrumPackages(actionCallback: ResultCallback<Unit>) {
        viewModelScope.launch {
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
        grantPermission.m(Event())
    }

    fun initBillingConnection() {
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Offline user who had a subscription before: ask to go online so it can be verified
                if (!UiHelper.isNetworkConnected(getApplication<Application>()) && !DrumPadPrefs.isSubscribed() && DrumPadPrefs.hadSubscription()) {
                    PremiumFlags.isEnabled = false
                    userSubscribedLiveData.k(false)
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
                val mSubQueryResult = if (billingResult.responseCode == 0) billingClient?.queryPurchases(BillingClient.SkuType.SUBS) else null
                if (mSubQueryResult != null && mSubQueryResult.purchasesList != null && mSubQueryResult.purchasesList.isNotEmpty()) {
                    DrumPadPrefs.setSubscribed(true)
                    val pos = mSubQueryResult.purchasesList.size
                    val skuDetails = mSubQueryResult.purchasesList[pos - 1]
                    Prefs.putLong(
                        "pref.subscription.date",
                        skuDetails.b()
                    )
                    PremiumFlags.isEnabled = true
                    userSubscribedLiveData.k(true)
                } else {
                    DrumPadPrefs.setSubscribed(false)
                    PremiumFlags.isEnabled = false
                    userSubscribedLiveData.k(false)
                }
            }

            override fun onBillingServiceDisconnected() {
                DrumPadPrefs.setSubscribed(false)
                PremiumFlags.isEnabled = false
                userSubscribedLiveData.k(false)
            }
        })
    }

    fun invalidateToolsList() {
        invalidateToolsScreenLiveData.m(Event(true))
    }

    fun logout() {
        AuthUI.getInstance().h(getApplication<Application>().applicationContext)
            .b(object : d.e.b.c.j.c_2<Void?> {
                override fun b(task: h_2<Void?>) {
                    userLoggedStateLiveData.m(Event())
                }
            })
        googleSignInClient.r()
        LoginManager.getInstance().registerCallback(callbackManager, null)
        DrumPadPrefs.clearUserId()
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>?
    ) {
    }

    fun openSubscription() {
        openSubscriptionLiveData.m(Event(true))
    }

    fun showSubOrRewardDialog(doAfterShow: Runnable?, premiumReason: PremiumReason?) {
        openSubOrRewardedDialog.m(ConsumablePair(doAfterShow, premiumReason))
    }

    fun signInFirebaseWithCredentials(credential: com.google.firebase.auth.c_2?) {
        beatBoxRepository.signInWithCredential(credential, object : ResultCallback<s> {
            override fun onSuccess(data: s?) {
                userLoggedStateLiveData.m(Event(beatBoxRepository.getCurrentUser()))
            }
        })
    }

    val googleSignInClient: GoogleSignInClient
    val callbackManager: CallbackManager

    init {
        initBillingConnection()
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.t)
            .d(
                getApplication<Application>().applicationContext.getString(
                    R.string.google_client_id
                )
            )
            .b().build()
        googleSignInClient = GoogleSignIn.getClient(
            getApplication<Application>().applicationContext,
            gso
        )
        callbackManager = CallbackManager.Factory.create()
        com.facebook.login.LoginManager.getInstance()
            .setLoginBehavior(LoginBehavior.WEB_VIEW_ONLY)
    }
}
