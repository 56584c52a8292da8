/*
 * Hosts the app's main screen: a two-page ViewPager (projects at position 0, exports at position
 * 1), kept in step with the bottom navigation and page indicator, plus a banner ad that is hidden
 * for premium users. onCreate binds the layout, reattaches fragments restored by the pager,
 * obtains the view model, then wires the pager, navigation and LiveData observers. The observers
 * drive the progress display, the storage permission request, the force-update screen, the
 * subscription screen and ad reloads. Activity results and permission results are passed on to
 * whichever page fragments are currently added.
 */
package com.solvafen.beatbox.pagesredesign.main

import android.content.Intent
import android.os.Bundle
import android.os.StrictMode
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.voxbox.drumpad.R
import com.solvafen.beatbox.activityutils.ensureStoragePermission
import com.solvafen.beatbox.activityutils.openSubscriptionActivity
import com.solvafen.beatbox.ads.PremiumFlags
import com.solvafen.beatbox.binding.MainActivityBinding
import com.solvafen.beatbox.datasource.remote.DataSourceProvider
import com.solvafen.beatbox.pagesredesign.drumpad.DrumPadHelper
import com.solvafen.beatbox.pagesredesign.main.exports.ExportsFragment
import com.solvafen.beatbox.pagesredesign.main.projects.ProjectsFragment
import com.solvafen.beatbox.render.ProgressHelper
import com.solvafen.beatbox.analytics.ProjectStorage
import permissions.dispatcher.PermissionUtils as PermissionHelper
import com.pixplicity.easyprefs.library.Prefs

@Suppress("DEPRECATION")
class MainActivity : AppCompatActivity() {

        /**
         * Assigned in onCreate; reading it before then throws.
         */
        private lateinit var binding: MainActivityBinding
        private var viewModel: MainViewModel? = null
        private var progressController: ProgressHelper? = null

        /**
         * Created eagerly, but onCreate swaps in any instance the fragment manager restored, so
         * the adapter and forwarding code use the fragment that is actually attached.
         */
        private var projectsFragment = ProjectsFragment.newInstance()
        private var exportsFragment = ExportsFragment()

        /**
         * Remembers the last checked bottom-menu item so it can be unchecked on the next page
         * change; while it is null, item 0 is unchecked instead.
         */
        var selectedMenuItem: MenuItem? = null

        private fun setupBottomNavigation() {
                // Only the projects and exports ids move the pager; any other id is ignored.
                binding.bottomNavigation.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
                        override fun onNavigationItemSelected(item: MenuItem): Boolean {
                                val itemId = item.itemId
                                if (itemId != R.id.exports) {
                                        if (itemId == R.id.projects) {
                                                binding.viewpager.currentItem = 0
                                        }
                                } else {
                                        binding.viewpager.currentItem = 1
                                }
                                // Returning false stops the view from checking the tapped item
                                // itself; onPageSelected sets the checked state once the page
                                // actually changes.
                                return false
                        }
                })
        }

        private fun setupViewPager() {
                // Behaviour 1 is FragmentPagerAdapter's resume-only-current-fragment mode, so only
                // the visible page reaches the resumed state.
                binding.viewpager.setAdapter(MainPagerAdapter(this.supportFragmentManager, 1))
                binding.pageIndicator.setViewPager(binding.viewpager)
                binding.pageIndicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {}

                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                        override fun onPageSelected(position: Int) {
                                if (selectedMenuItem != null) {
                                        selectedMenuItem?.isChecked = false
                                } else {
                                        binding.bottomNavigation.menu.getItem(0).isChecked = false
                                }
                                // The page position doubles as the menu index, so menu order must
                                // match pager order; swiping to page 1 unchecks the previous item
                                // and checks and stores menu item 1.
                                binding.bottomNavigation.menu.getItem(position).isChecked = true
                                selectedMenuItem = binding.bottomNavigation.menu.getItem(position)
                        }
                })

                binding.pageIndicator.setCurrentItem(0)

        }

        /**
         * Runs on every onResume and every subscription change, so the banner is rechecked
         * whenever premium status may have changed.
         */
        private fun loadAds() {
                // The listener is attached before any request, so visibility follows the load
                // result: hidden on failure, shown on success.
                binding.adView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(errorCode: Int) {
                                super.onAdFailedToLoad(errorCode)
                                binding.adView.visibility = View.GONE
                        }

                        override fun onAdLoaded() {
                                super.onAdLoaded()
                                binding.adView.visibility = View.VISIBLE
                        }
                }
                // Premium users send no ad request and the view stays hidden.
                if (!PremiumFlags.enabled) {
                        val builder = AdRequest.Builder().build()
                        binding.adView.loadAd(builder)
                } else {
                        binding.adView.visibility = View.GONE
                }
        }

        private fun observeViewModel() {
                // Only the pair's first value is used, and a null message shows nothing.
                viewModel?.showProgressLiveData?.observe(this, { pair ->
                        if (pair.getFirst() != null) {
                                this.progressController!!.showMessage(pair.getFirst()!!)
                        }
                })

                viewModel?.hideProgressLiveData?.observe(this,  { this.progressController!!.hideProgress() })

                viewModel?.grantPermission?.observe(this,  { ensureStoragePermission(this@MainActivity) })

                // The event is acted on only the first time it is seen, so redelivery after
                // recreation does not reopen the update screen.
                viewModel?.checkForceUpdateLiveData?.observe(this,  { event ->
                        if (!event.isNotHandled()) {
                                return@observe
                        }
                        val settings = event.content
                        // Opens the update screen only when the force flag is set and the settings
                        // version is greater than 11.
                        if (settings != null && settings.isForceUpdate && 11 < settings.version) {
                                startActivity(Intent(this, ForceUpdateAppActivity::class.java))
                        }
                })

                // The request code 8001 comes back through onActivityResult, which forwards it to
                // the fragments.
                viewModel?.openSubscriptionLiveData?.observe(this,  { event -> if (event.isNotHandled()) {
                        openSubscriptionActivity(this, 8001)
                } })
                viewModel!!.userSubscribedLiveData.observe(this,  { loadAds() })
        }

        /**
         * Every result goes to each added fragment; the lists are refreshed only when the result
         * code is -1, which is RESULT_OK.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                super.onActivityResult(requestCode, resultCode, data)
                if (projectsFragment.isAdded) {
                        projectsFragment.onActivityResult(requestCode, resultCode, data)
                }
                if (exportsFragment.isAdded) {
                        exportsFragment.onActivityResult(requestCode, resultCode, data)
                }
                if (resultCode == -1) {
                        if (projectsFragment.isAdded) {
                                projectsFragment.refreshProjects()
                        }
                        if (exportsFragment.isAdded) {
                                exportsFragment.refreshAudioList()
                        }
                }
        }

        override fun onBackPressed() {
                // getItem returns the held fragment fields, so both page fragments must implement
                // BackPressHandler or this cast throws.
                val fragment = (binding.viewpager.adapter as MainPagerAdapter)
                                .getItem(binding.viewpager.currentItem) as BackPressHandler
                // Order matters: the visible page may consume Back first, then Back returns to the
                // first page, and only on page 0 does the activity close.
                if (fragment.isBackHandled()) {
                        return
                } else if (binding.viewpager.currentItem != 0) {
                        binding.viewpager.setCurrentItem(0)
                        return
                }
                super.onBackPressed()
        }

        override fun onCreate(bundle: Bundle?) {
                super.onCreate(bundle)
                // An empty builder installs a VM policy with no checks enabled, replacing any
                // policy set earlier.
                StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
                // After inflation, the next two lines look up fragments by FragmentPagerAdapter's
                // "android:switcher:<pagerId>:<position>" tags, which exist after recreation, and
                // replace the eagerly created fields with them.
                binding = DataBindingUtil.setContentView(this, R.layout.activity_main_new)
                (supportFragmentManager.findFragmentByTag("android:switcher:${binding.viewpager.id}:0") as? ProjectsFragment)?.let { projectsFragment = it }
                (supportFragmentManager.findFragmentByTag("android:switcher:${binding.viewpager.id}:1") as? ExportsFragment)?.let { exportsFragment = it }
                // ViewModelProviders returns the same instance across configuration changes for
                // this activity.
                viewModel = obtainViewModel(this)
                viewModel?.initAdMobManager(this)
                setupViewPager()
                setupBottomNavigation()
                observeViewModel()
                DataSourceProvider.getInstance().release()
                progressController = ProgressHelper(binding.toolbarBinding)
                // The indicator line spans half the screen width; on a 1080-pixel-wide display
                // that is 540 pixels.
                binding.pageIndicator.setLineWidth(
                        (resources.displayMetrics.widthPixels.toFloat() / 2.0f).toFloat()
                )
                viewModel?.resetRewardedShownCountIfNeed()
                viewModel?.resetInterstitialShownCountIfNeed()
                viewModel?.fetchAppSettings()
                // The custom drum pad opens automatically only when there are no drum-package
                // projects, it is the first launch, and read-storage permission is already
                // granted.
                if ((ProjectStorage
                                .getProjects(
                                        this@MainActivity,
                                        ProjectsFragment.NeedShowType.DRUM_PACKAGE
                                )?.size ?: 0) == 0) {
                        val appFirstOpen = Prefs.getBoolean("appFirstOpen", true)
                        if (appFirstOpen && PermissionHelper.hasSelfPermissions(
                                        this@MainActivity,
                                        "android.permission.READ_EXTERNAL_STORAGE"
                                )
                        ) {
                                DrumPadHelper.openCustomDrumPad(this)
                        }
                }
                // Cleared on every create, so the automatic open can only happen during the first
                // onCreate after install.
                Prefs.putBoolean("appFirstOpen", false)
                // The button always calls the projects fragment, whichever page is showing.
                binding.actionFab.setOnClickListener(View.OnClickListener { projectsFragment.createNewDrumPackage() })
        }


        override fun onDestroy() {
                super.onDestroy()
                // Releases the banner's resources together with the activity.
                binding.adView.destroy()
        }

        /**
         * Passes permission results to both page fragments, skipping any that are not attached.
         */
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                if (exportsFragment.isAdded) {
                        exportsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
                if (projectsFragment.isAdded) {
                        projectsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
        }

        override fun onResume() {
                super.onResume()
                // Tries to load the banner again each time the activity returns to the foreground.
                loadAds()
        }

        override fun onStart() {
                super.onStart()
                viewModel?.checkForSignInUser()
        }

        /**
         * An inner class so getItem can hand back the activity's fragment fields instead of
         * creating new fragments.
         */
        inner class MainPagerAdapter(fragmentManager : FragmentManager , behaviour : Int) :
                FragmentPagerAdapter(fragmentManager, behaviour) {

                override fun getCount(): Int {
                        return 2
                }

                override fun getItem(position: Int): Fragment {
                        // Any position other than 0 maps to the exports page.
                        return if (position != 0) exportsFragment else projectsFragment
                }
        }

        companion object {

                /**
                 * Scoped to the activity, so repeated calls in the same activity return the shared
                 * MainViewModel.
                 */
                fun obtainViewModel(activity: FragmentActivity): MainViewModel =
                        ViewModelProviders.of(activity).get(MainViewModel::class.java)
        }
}
