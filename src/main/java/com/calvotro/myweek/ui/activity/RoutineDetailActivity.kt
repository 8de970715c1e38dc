/*
 * Shows a routine's details in a ViewPager2 fed by RoutineDetailAdapter. The routine is identified
 * by the "TABLE_ID" and "ROUTINE_ID" intent extras. An ActivityHolder presenter is created before
 * super.onCreate, then shared with the adapter and used to load the routine. Toolbar buttons and
 * page changes go to RoutineClickListener and PageChangeCallback by code. Returning results either
 * reload the routine or broadcast a week refresh.
 */
package com.calvotro.myweek.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.calvotro.myweek.ActivityHolder
import com.calvotro.myweek.ActivityRoutineDetailBinding
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.PageChangeCallback
import com.calvotro.myweek.R
import com.calvotro.myweek.RoutineClickListener
import com.calvotro.myweek.RoutineDetailAdapter
import com.calvotro.myweek.RoutineDetailView
import com.calvotro.myweek.setClickAction

class RoutineDetailActivity : BaseActivity<ActivityRoutineDetailBinding>(), RoutineDetailView {
    /**
     * Set in onCreate before super.onCreate. initData loads through it and initViews passes it to
     * the adapter.
     */
    lateinit var presenter: ActivityHolder
    var routines: List<Any> = emptyList()
    lateinit var routineDetailAdapter: RoutineDetailAdapter
    lateinit var routineId: String
    lateinit var tableId: String

    override fun createBinding() = ActivityRoutineDetailBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        val routinePresenter = ActivityHolder(this)
        presenter = routinePresenter
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        // Both extras are required; if either is missing, !! throws a NullPointerException.
        routineId = intent.getStringExtra("ROUTINE_ID")!!
        tableId = intent.getStringExtra("TABLE_ID")!!
        // The ids are kept in fields so the 1003 result can reload the same routine.
        presenter.loadRoutine(tableId, routineId)
    }

    override fun initViews() {
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)
        binding.toolbar.buttonRight.setImageResource(R.drawable.ic_edit)
        binding.toolbar.title.text = getString(R.string.title_routine_detail)
        routineDetailAdapter = RoutineDetailAdapter(this, presenter)
        binding.viewPager.adapter = routineDetailAdapter
    }

    override fun initListeners() {
        binding.toolbar.buttonLeft.setClickAction(RoutineClickListener(this, 0))
        binding.toolbar.buttonRight.setClickAction(RoutineClickListener(this, 1))
        // Page changes are reported to this activity through PageChangeCallback with code 2.
        binding.viewPager.registerOnPageChangeCallback(PageChangeCallback(this,
            2
        ))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // On RESULT_OK, this reloads the same routine and forwards RESULT_OK to this
            // activity's caller.
            1003 -> if (resultCode == Activity.RESULT_OK) {
                presenter.loadRoutine(tableId, routineId)
                setResult(Activity.RESULT_OK)
            }
            // Only the week refresh is broadcast here, and no result is set for the caller.
            3001 -> if (resultCode == Activity.RESULT_OK) {
                sendBroadcast(Intent("MAIN_ACTION_REFRESH_WEEK"))
            }
        }
    }
}
