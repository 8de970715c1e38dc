/*
 * Shows the backup screen. createBinding binds a swipe-back layout with a toolbar, and initData
 * makes sure one AppBackupManager exists and attaches a CSBackupFragment that uses it as its host.
 * The toolbar's left button gets an ActionHandler. The manager is created lazily by whichever of
 * initData or onActivityResult needs it first.
 */
package com.calvotro.myweek.ui.activity

import android.view.View
import androidx.viewbinding.ViewBindings
import android.content.Intent
import android.widget.FrameLayout
import com.calvotro.myweek.ActionHandler
import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.AppContextProvider
import com.calvotro.myweek.BackupBinding
import com.calvotro.myweek.AppBackupManager
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.CSBackupFragment
import com.calvotro.myweek.R
import com.calvotro.myweek.ToolbarBinding
import com.calvotro.myweek.ViewUtils
import com.calvotro.myweek.ui.view.SwipeBackLayout

/**
 * Hosts the backup fragment in R.id.container and passes activity results to the shared
 * AppBackupManager.
 */
class BackupActivity : BaseActivity<ActivityBinding>() {

    // Binds the layout's views, failing with the id of the first missing one
    override fun createBinding(): ActivityBinding {
        // missingId is set before each lookup, so the exception names container or toolbar,
        // whichever was missing first.
        val view = layoutInflater.inflate(R.layout.activity_backup, null, false)
        var missingId = R.id.container
        // container is only checked here; initData places the fragment into it by id.
        if (ViewBindings.findChildViewById<View>(view, R.id.container) as FrameLayout? != null) {
            missingId = R.id.toolbar
            val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
            if (toolbarView != null) {
                val toolbar = ToolbarBinding.bind(toolbarView)
                return BackupBinding(view as SwipeBackLayout, toolbar)
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun initViews() {
        (binding as BackupBinding).toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        (binding as BackupBinding).toolbar.title.text = getString(R.string.settings_backup_manage)
    }

    override fun initData() {
        // Double-checked creation under AppBackupManager.lock makes only one thread build the
        // singleton. The application context is stored, not this activity.
        if (AppBackupManager.instance == null) {
            synchronized(AppBackupManager.lock) {
                if (AppBackupManager.instance == null) {
                    AppBackupManager.instance = AppBackupManager()
                    AppBackupManager.instance!!.context = applicationContext
                }
            }
        }
        // Non-null here because the block above assigns it whenever it was missing.
        val backupManager: AppBackupManager = AppBackupManager.instance!!

        // After a recreation the restored fragment is kept and only given its host again.
        val fragment = supportFragmentManager.findFragmentByTag("FRAGMENT_BACKUP") as CSBackupFragment? ?: CSBackupFragment()
        // The host is set on both new and restored fragments.
        fragment.backupHost = backupManager

        // Adding only when not yet added keeps a restored fragment from being added twice;
        // commitAllowingStateLoss lets the commit proceed even after the activity's state has been
        // saved.
        if (!fragment.isAdded) supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, "FRAGMENT_BACKUP")
            .commitAllowingStateLoss()
    }

    override fun initListeners() {
        ViewUtils.onClick((binding as BackupBinding).toolbar.buttonLeft, ActionHandler(this, 2))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The manager may not exist yet when a result arrives, so it is built here under the same
        // lock, through the constructor taking 0.
        if (AppBackupManager.instance == null) {
            synchronized(AppBackupManager.lock) {
                if (AppBackupManager.instance == null) {
                    AppBackupManager.instance = AppBackupManager(0)
                    AppBackupManager.instance!!.context = applicationContext
                }
            }
        }
        // The result is passed on together with this activity.
        AppBackupManager.instance?.onActivityResult(this, requestCode, resultCode, data)
    }
}
