/*
 * Shows a lock screen by placing either a fingerprint dialog or a gesture lock fragment into the
 * container. The "MODE" intent extra decides the rest. Mode 0 (DEFAULT_MODE) hides the toolbar and
 * may offer fingerprint. Any other mode shows a back button and the password title, and always
 * uses the gesture fragment. initViews stores lockMode, and initListeners reads it to choose the
 * fragment, so initListeners relies on initViews having run first.
 */
package com.calvotro.myweek.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.calvotro.myweek.ActionHandler
import com.calvotro.myweek.AppPreferences
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.FingerprintDialog
import com.calvotro.myweek.GestureLockFragment
import com.calvotro.myweek.LockActivityBinding
import com.calvotro.myweek.LockCallback
import com.calvotro.myweek.R
import com.calvotro.myweek.hide
import com.calvotro.myweek.setClickAction

class LockActivity : BaseActivity<LockActivityBinding>() {
    /**
     * Read from the "MODE" extra in initViews. It controls both toolbar visibility and which
     * fragment initListeners shows.
     */
    var lockMode: Int = 0
    /**
     * Assigned in every branch of the tag expression before it is checked and committed below.
     */
    lateinit var currentFragment: Fragment

    override val isSlideTransitionEnabled: Boolean = false

    override fun createBinding() = LockActivityBinding.inflate(layoutInflater)

    override fun initData() {
    }


    override fun initViews() {
        // A launch without the extra falls back to DEFAULT_MODE, which gives the toolbar-less
        // screen.
        lockMode = intent.getIntExtra("MODE", DEFAULT_MODE)
        if (lockMode == DEFAULT_MODE) {
            binding.hideableToolbar.root.hide()
        } else {
            binding.hideableToolbar.buttonLeft.setImageResource(R.drawable.ic_back)
            binding.hideableToolbar.title.text = getString(R.string.settings_password)
        }
    }

    override fun initListeners() {
        binding.hideableToolbar.buttonLeft.setClickAction(ActionHandler(this, 15))
        val tag =
            if (lockMode == DEFAULT_MODE) {
                // Settings are loaded only if not yet initialized, so fingerEnabled below reflects
                // the stored value.
                if (!AppPreferences.initialized) {
                    AppPreferences.loadSettings(this)
                }
                // Fingerprint is used only when both checks pass. For example, flag on but
                // unsupported gives the gesture fragment and the tag "lock".
                if (AppPreferences.fingerEnabled && FingerprintDialog.isSupported(this)) {
                    // The callbacks with codes 0 and 1 become the dialog's success and error
                    // handlers respectively.
                    val sCallback = LockCallback(this, 0)
                    val eCallback = LockCallback(this, 1)
                    currentFragment = FingerprintDialog.newInstance(R.drawable.ic_splash_logo).apply {
                        successCallback = sCallback
                        errorCallback = eCallback
                    }
                    "finger"
                } else {
                    currentFragment = GestureLockFragment.newInstance(lockMode)
                    "lock"
                }
            } else {
                currentFragment = GestureLockFragment.newInstance(lockMode)
                "lock"
            }
        // Code 2 is attached to every gesture fragment, whether it came from the default-mode
        // fallback or from another mode.
        if (currentFragment is GestureLockFragment) {
            (currentFragment as GestureLockFragment).callback = LockCallback(this, 2)
        }
        // The tag ("finger" or "lock") lets the fragment be found later by tag.
        // commitAllowingStateLoss still commits if the activity state is already saved.
        supportFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .replace(R.id.container, currentFragment, tag)
            .commitAllowingStateLoss()
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
