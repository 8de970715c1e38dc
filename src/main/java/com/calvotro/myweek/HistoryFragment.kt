package com.calvotro.myweek

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.calvotro.clover_app.models.HonoredModel
import com.calvotro.clover_app.models.presentaion.TRIGGER_TYPE_TAB_HISTORY
import com.calvotro.myweek.ui.activity.SettingActivity

/**
 * Page 4 of the main screen, "More": the entry to the settings, the in-view presentations of the
 * "tab_history" trigger and the cross-promotion grid of the honored info ([result], drawn into
 * [rootView] by SwitchRunnable kind 6 when it arrives).
 */
class HistoryFragment : Fragment() {
    /**
     * Either may be null: result until the honored info arrives, rootView until the page is made.
     */
    @JvmField var result: HonoredModel? = null
    @JvmField var rootView: HonoredView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        val setting = ItemSettingBaseBinding.bind(view.findViewById(R.id.itemSetting))
        setting.title.setText(R.string.setting)
        // Request code 1. onActivityResult does not check it, so any RESULT_OK with an action is
        // broadcast.
        setting.root.setOnClickListener { startActivityForResult(Intent(requireContext(), SettingActivity::class.java), 1) }
        // Built once the page is laid out: the presentation is fitted to the container's width.
        val presentationContainer = view.findViewById<FrameLayout>(R.id.presentationContainer)
        presentationContainer.post { AppHolder.createPresentationView(presentationContainer, TRIGGER_TYPE_TAB_HISTORY, false, false, null) }
        // Set before the check below, so a result that came early is drawn into this page's view.
        rootView = view.findViewById(R.id.honoredView)
        // The honored info may have come before the page was made.
        result?.let { rootView!!.post(SwitchRunnable(6, rootView, it)) }
        return view
    }

    /** Settings answers with a refresh action (MAIN_ACTION_REDRAW after the first day changed): the main screen's receiver runs it. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val action = data?.action
        // A cancelled settings screen, or one that answers without an action, sends nothing.
        if (resultCode == Activity.RESULT_OK && action != null) requireContext().sendBroadcast(Intent(action))
    }
}
