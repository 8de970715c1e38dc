/*
 * Shows the app's settings screen by filling each menu row from stored preferences and attaching a
 * click or switch listener that carries an integer action code. initViews sets up the toolbar and
 * the version summary. initData reads preference values into the switches and summaries.
 * initListeners attaches the handlers and adds an UpdateListener to UpdateHelper's list, and
 * onDestroy removes it again. Activity results and permission results go to AppBackupManager, and
 * one successful result reruns initData to refresh the rows.
 */
package com.calvotro.myweek.ui.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.view.MenuItem
import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.AppBackupManager
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.UpdateHelper
import com.calvotro.myweek.FingerprintDialog
import com.calvotro.myweek.MenuSwitchListener
import com.calvotro.myweek.R
import com.calvotro.myweek.SettingActivityBinding
import com.calvotro.myweek.SettingClickListener
import com.calvotro.myweek.SettingLongClickListener
import com.calvotro.myweek.UpdateListener
import com.calvotro.myweek.onClick
import com.calvotro.myweek.property
import com.calvotro.myweek.propertyInt
import com.calvotro.myweek.setInvisible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

class SettingActivity : BaseActivity<SettingActivityBinding>() {

    /**
     * Assigned in initListeners and read in onDestroy, so onDestroy depends on initListeners
     * having run; otherwise the lateinit access throws.
     */
    lateinit var updateListener: UpdateListener

    override fun createBinding(): SettingActivityBinding {
        return SettingActivityBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.buttonRight.setInvisible()
        binding.toolbar.title.text = getString(R.string.setting)
        binding.menuVersion.setSummary("0.1.13(Build 43)")
    }


    override fun initData() {
        // When a preference is unset, the literal defaults apply: auto backup is off, while the
        // badge and every notification switch below default to on.
        binding.menuAutoBackup.setSwitchChecked(property("SETTINGS_AUTO_BACKUP", false))
        // The stored value is an ISO day number from 1 (Monday) to 7 (Sunday) and defaults to 7.
        // For example, 1 gives MONDAY, which shows as "Mon" in an English locale. Any value
        // outside 1..7 makes DayOfWeek.of throw DateTimeException.
        binding.menuFirstDayOfWeek.setSummary(
            DayOfWeek.of(
                propertyInt(
                    "SETTINGS_FIRST_DAY_OF_WEEK",
                    DayOfWeek.SUNDAY.value
                )
            ).getDisplayName(TextStyle.SHORT, Locale.getDefault())
        )
        binding.menuReminderBadge.setSwitchChecked(property("SETTINGS_BADGE_OF_REMINDER", true))
        binding.menuRoutineNotify.setSwitchChecked(property("SETTINGS_ROUTINE_NOTIFY", true))
        binding.menuTomorrowNotify.setSwitchChecked(property("SETTINGS_TOMORROW_NOTIFY", true))
        binding.menuReminderNotify.setSwitchChecked(property("SETTINGS_REMINDER_NOTIFY", true))
        binding.menuWeeklyNotify.setSwitchChecked(property("SETTINGS_WEEKLY_NOTIFY", true))
        // The fingerprint text appears only when the lock is enabled, fingerprint hardware is
        // detected and fingerEnabled is set. If the lock is enabled but no hardware is detected,
        // the plain enabled text is shown.
        val passwordTip = when {
            !property("SETTINGS_LOCK_ENABLED", false) -> R.string.settings_password_disable
            FingerprintDialog.isHardwareDetected(this) -> {
                // 指紋設定尚未載入時先讀取
                if (!AppPreferences.initialized) AppPreferences.loadSettings(this)
                if (AppPreferences.fingerEnabled) {
                    R.string.settings_password_fingerprint_enable
                } else R.string.settings_password_enable
            }

            else -> R.string.settings_password_enable
        }
        binding.menuPassword.setSummary(getString(passwordTip))
    }

    override fun initListeners() {
        // If UpdateHelper.getInstance returns null, the listener is never added, and the matching
        // remove in onDestroy does nothing.
        updateListener = UpdateListener(19)
        (UpdateHelper.getInstance(applicationContext)?.updateListeners as ArrayList<Any>?)?.add(updateListener)
        // Each integer picks the action inside its listener class. Codes are distinct within
        // SettingClickListener and within MenuSwitchListener, but the two sets overlap; for
        // example, 0 is used by both the notify-setting click and the weekly-notify switch.
        binding.toolbar.buttonLeft.onClick(SettingClickListener(this, 10))
        binding.menuFirstDayOfWeek.onClick(SettingClickListener(this, 11))
        binding.menuReminderBadge.listener = MenuSwitchListener(this, 2)
        binding.menuWidgetConfig.onClick(SettingClickListener(this, 12))
        binding.menuWidgetGuide.onClick(SettingClickListener(this, 13))
        binding.menuRoutineNotify.listener = MenuSwitchListener(this, 3)
        binding.menuTomorrowNotify.listener = MenuSwitchListener(this, 4)
        binding.menuReminderNotify.listener = MenuSwitchListener(this, 5)
        binding.menuWeeklyNotify.listener = MenuSwitchListener(this, 0)
        binding.menuNotifySetting.onClick(SettingClickListener(this, 0))
        binding.menuBackup.onClick(SettingClickListener(this, 1))
        binding.menuAutoBackup.listener = MenuSwitchListener(this, 1)
        binding.menuFeedback.onClick(SettingClickListener(this, 2))
        binding.menuAboutUs.onClick(SettingClickListener(this, 3))
        binding.menuToS.onClick(SettingClickListener(this, 4))
        binding.menuPrivacy.onClick(SettingClickListener(this, 5))
        binding.menuUserPrivacy.onClick(SettingClickListener(this, 6))
        binding.menuSDK.onClick(SettingClickListener(this, 7))
        binding.menuVersion.onClick(SettingClickListener(this, 8))
        // The version row has this long-press handler in addition to its click code 8.
        binding.menuVersion.setOnLongClickListener(SettingLongClickListener(this))
        binding.menuPassword.onClick(SettingClickListener(this, 9))
    }

    /**
     * Removes the listener added in initListeners before the base class teardown runs.
     */
    override fun onDestroy() {
        (UpdateHelper.getInstance(applicationContext)?.updateListeners as ArrayList<Any>?)?.remove(updateListener)
        super.onDestroy()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 委派給 BackupManager 處理
        AppBackupManager.getInstance(applicationContext)?.onActivityResult(this, requestCode, resultCode, data)
        // AppBackupManager receives every result first. initData reruns only for request code
        // 24264 with RESULT_OK, so any other result leaves the displayed values as they were.
        if (requestCode == 24264 && resultCode == RESULT_OK) {
            initData() // 重新載入數據來刷新 UI
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            // The check runs in a MainScope coroutine on the main dispatcher, and results for any
            // other request code are ignored.
            MainScope().launch {
                if (requestCode == AppBackupManager.REQUEST_CODE_STORAGE_PERMISSION) {
                    // Permission counts as granted only if the array is non-empty and every entry
                    // is PERMISSION_GRANTED, so an empty array counts as denied. For example,
                    // [GRANTED, DENIED] stops at the second entry with false.
                    var hasPermission = false
                    // 檢查是否所有請求的權限都已被授予
                    if (grantResults.isNotEmpty()) {
                        hasPermission = true
                        for (result in grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                hasPermission = false
                                break
                            }
                        }
                    } 
                    if (hasPermission) {
                        // 權限已授予，委派給 BackupManager 處理
                        AppBackupManager.getInstance(applicationContext)?.onPermissionGranted()
                    } else {
                        // 權限被拒絕，通知 BackupManager
                        AppBackupManager.getInstance(applicationContext)?.onPermissionDenied()
                    }
                }
    }
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // On the home item the activity finishes, but the method still returns the superclass
        // result instead of consuming the event.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

}
