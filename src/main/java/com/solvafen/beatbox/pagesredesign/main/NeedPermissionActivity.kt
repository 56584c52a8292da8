/*
 * Finishes inside onCreate when both storage permissions are already held, so the system dialog
 * appears only when one is missing. The dialog's answer comes back through
 * onRequestPermissionsResult, which sets the result and finishes.
 */
package com.solvafen.beatbox.pagesredesign.main

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/** Asks for the storage permission (request 5001) and returns the answer: RESULT_OK when it is granted. */
class NeedPermissionActivity : AppCompatActivity() {

    private val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            setResult(RESULT_OK)
            finish()
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, 5001)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != 5001) return
        // An empty grantResults counts as refused, otherwise every permission asked must be
        // granted.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        setResult(if (granted) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
