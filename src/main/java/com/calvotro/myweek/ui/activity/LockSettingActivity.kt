/*
 * Settings screen for the gesture lock and fingerprint switches. Lock state comes from the
 * "SETTINGS_LOCK_ENABLED" preference, and fingerprint state comes from AppPreferences. Both are
 * pushed to the switches, then updateMenuState shows or hides the dependent rows. Switch changes
 * and clicks are handed to ToggleListener and SettingClickListener by code. The result of request
 * 12321 is what finally writes the lock preference and refreshes the menu.
 */
package com.calvotro.myweek.ui.activity

import android.app.Activity
import android.content.Intent
import androidx.core.content.edit
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.FingerprintDialog
import com.calvotro.myweek.LockSettingBinding
import com.calvotro.myweek.R
import com.calvotro.myweek.SettingClickListener
import com.calvotro.myweek.ToggleListener
import com.calvotro.myweek.getPreferences
import com.calvotro.myweek.hide
import com.calvotro.myweek.setClickAction
import com.calvotro.myweek.show

class LockSettingActivity : BaseActivity<LockSettingBinding>() {
    /**
     * Mirrors "SETTINGS_LOCK_ENABLED". It is overwritten when request 12321 returns.
     */
    var lockEnabled: Boolean = false
    /**
     * Copied from AppPreferences.fingerEnabled in initViews.
     */
    var fingerprintEnabled: Boolean = false

    override fun createBinding() = LockSettingBinding.inflate(layoutInflater)

    override fun initData() {
    }

    override fun initViews() {
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.title.text = getString(R.string.settings_password)
        lockEnabled = getPreferences().getBoolean("SETTINGS_LOCK_ENABLED", false)
        val context = baseContext
        // Settings are loaded only on first use, so fingerEnabled is not read before they exist.
        if (!AppPreferences.initialized) {
            AppPreferences.loadSettings(context)
        }
        fingerprintEnabled = AppPreferences.fingerEnabled
        binding.menuUseGesture.setSwitchChecked(lockEnabled)
        binding.menuUseFingerprint.setSwitchChecked(fingerprintEnabled)
        // Runs after both switches are set, so the visible rows match the loaded lock state.
        updateMenuState(lockEnabled)
    }

    override fun initListeners() {
        binding.toolbar.buttonLeft.setClickAction(SettingClickListener(this, 0))
        binding.menuUseGesture.listener =
            ToggleListener(
                this,
                0
            )
        binding.menuUseFingerprint.listener =
            ToggleListener(
                this,
                1
            )
        binding.menuEditGesture.setClickAction(
            SettingClickListener(
                this,
                1
            )
        )
    }

    /**
     * The edit-gesture row needs only enabled. The fingerprint row also needs device support. For
     * example, enabled with no support shows edit and hides fingerprint, while disabled hides both
     * regardless of support.
     */
    fun updateMenuState(enabled: Boolean) {
        if (enabled) {
            binding.menuEditGesture.show()
            if (FingerprintDialog.isSupported(this)) {
                binding.menuUseFingerprint.show()
            } else {
                binding.menuUseFingerprint.hide()
            }
        } else {
            binding.menuEditGesture.hide()
            binding.menuUseFingerprint.hide()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            12321 -> {
                // Any other result, such as RESULT_CANCELED from backing out, turns the lock off.
                lockEnabled = resultCode == Activity.RESULT_OK
                binding.menuUseGesture.setSwitchChecked(lockEnabled)
                // The new state is persisted through the edit block before the rows are refreshed.
                getPreferences().edit { putBoolean("SETTINGS_LOCK_ENABLED", lockEnabled) }
                updateMenuState(lockEnabled)
                // The caller gets RESULT_OK whether the lock ended up on or off.
                setResult(Activity.RESULT_OK)
            }
        }
    }
}
