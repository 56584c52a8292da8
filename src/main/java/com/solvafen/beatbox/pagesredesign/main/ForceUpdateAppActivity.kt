package com.solvafen.beatbox.pagesredesign.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.solvafen.beatbox.audio.UiHelper
import com.solvafen.beatbox.binding.UpdateAppBinding
import com.voxbox.drumpad.R

/** Shown when the app settings ask for a newer version: the button opens the store page, back leaves the app. */
class ForceUpdateAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: UpdateAppBinding = DataBindingUtil.setContentView(this, R.layout.activity_force_update_app)
        binding.updateButton.setOnClickListener { UiHelper.openStorePage(this) }
    }

    override fun onBackPressed() {
        finishAffinity()
    }
}
