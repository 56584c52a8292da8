package com.solvafen.beatbox

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.solvafen.beatbox.ads.AdManager
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.analytics.Analytics
import com.solvafen.beatbox.repository.AudioRepository
import com.solvafen.beatbox.repository.BeatBoxRepository
import com.solvafen.beatbox.repository.RepositoryProvider

/** The screens' view models: the repositories, the progress shown over a screen, and the ads of free users. */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /** getApplication() without its type argument, for Kotlin subclasses */
    @get:JvmName("getApp")
    val application: Application = application
    val beatBoxRepository: BeatBoxRepository = RepositoryProvider.provideBeatBoxRepository(application)
    val audioRepository: AudioRepository = RepositoryProvider.provideAudioRepository(application)

    /** (message, whether a percentage is shown) */
    val showProgressLiveData = MutableLiveData<ConsumablePair<String, Boolean>>()
    val hideProgressLiveData = MutableLiveData<Event<String>>()
    val onProgressLiveData = MutableLiveData<Event<Long>>()
    val onProgressStartLiveData = MutableLiveData<Event<Long>>()

    private var adManager: AdManager? = null

    val isFreeUser: Boolean
        get() = !PremiumFlags.enabled

    fun showProgress(message: String, showPercent: Boolean = false) {
        publish(showProgressLiveData, ConsumablePair(message, showPercent))
    }

    fun hideProgress() {
        publish(hideProgressLiveData, Event(""))
    }

    /** The progress reached, in the unit [startProgressValue] gave the whole in. */
    fun setProgress(progress: Long?) {
        publish(onProgressLiveData, Event(progress ?: 0L))
    }

    fun startProgressValue(max: Long?) {
        publish(onProgressStartLiveData, Event(max ?: 0L))
    }

    private fun <T> publish(liveData: MutableLiveData<T>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) liveData.value = value else liveData.postValue(value)
    }

    fun initAdMobManager(activity: Activity) {
        adManager = AdManager(activity)
    }

    /** Shows an interstitial to a free user and runs [action] when it closes; a premium user goes on at once. */
    fun showInterstitialAd(location: String, action: Runnable? = null) {
        val manager = adManager
        if (!isFreeUser || manager == null) {
            action?.run()
            return
        }
        manager.showInterstitial(location, action)
    }

    /** Shows a rewarded ad; [fromPremiumDialog]: asked for in the premium dialog, so it counts against the day limit. */
    fun showRewarded(
        rewardedCallback: Runnable?,
        onOpened: Runnable? = null,
        onNotEarned: Runnable? = null,
        onFailed: Runnable? = null,
        location: String? = null,
        fromPremiumDialog: Boolean = false
    ) {
        val manager = adManager ?: return
        val bundle = Bundle()
        bundle.putString("from", location)
        Analytics.getInstance(getApplication()).logEventWithBundle("show_ad_rewarded", bundle)
        manager.showRewarded(rewardedCallback, onOpened, onNotEarned, onFailed, fromPremiumDialog)
    }

    fun resetRewardedShownCountIfNeed() {
        adManager?.resetRewardedCountIfNewDay()
    }

    fun resetInterstitialShownCountIfNeed() {
        adManager?.resetInterstitialTimeIfNewDay()
    }

    fun isRewardedDayLimitReached(): Boolean {
        val manager = adManager ?: return false
        manager.resetRewardedCountIfNewDay()
        return manager.isRewardedLimitReached
    }

    fun isInterstitialDayLimitReached(): Boolean {
        val manager = adManager ?: return false
        manager.resetInterstitialTimeIfNewDay()
        return manager.isInterstitialLimitReached
    }

    fun isFreeDayLimitReached(): Boolean = adManager?.isFreeLimitReached ?: false

    fun getRewardedAvailableCount(): Int = adManager?.remainingRewarded ?: 0

    fun getInterstitialAvailableCount(): Int = adManager?.remainingInterstitials ?: 0

    fun getFreeAvailableCount(): Int = adManager?.remainingFreeShows ?: 0
}
