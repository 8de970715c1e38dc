/*
 * Lists the week tables, ordered by displayOrder ascending, in a vertical RecyclerView. It also
 * wires a "my week" toolbar item, a back button and an edit button to WeekTableClickHandler. The
 * presenter and its view are set before super.onCreate. initViews builds the adapter over
 * weekTables, and initData loads the tables on the io scheduler and hands them to WeekTableHandler
 * kind 1 on the observe scheduler. finish clears the recycler's instance before the activity
 * closes.
 */
package com.calvotro.myweek.ui.activity

import android.view.View
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.ChooseWeekTableBinding
import com.calvotro.myweek.ChooseWeekTableView
import com.calvotro.myweek.CommonUtils
import com.calvotro.myweek.ErrorCallback
import com.calvotro.myweek.Presenter
import com.calvotro.myweek.R
import com.calvotro.myweek.RxHelper
import com.calvotro.myweek.SuccessConsumer
import com.calvotro.myweek.ToolbarItemBinding
import com.calvotro.myweek.WeekTableAdapter
import com.calvotro.myweek.WeekTableClickHandler
import com.calvotro.myweek.WeekTableDecoration
import com.calvotro.myweek.WeekTableHandler
import com.calvotro.myweek.clearInstance
import com.calvotro.myweek.data.entity.WeekTable
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.calvotro.myweek.onClick
import com.calvotro.myweek.setup
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.AutoDispose
import io.reactivex.schedulers.Schedulers
import io.realm.Sort

class ChooseWeekTableActivity : BaseActivity<ActivityBinding>(), ChooseWeekTableView {

    lateinit var presenter: Presenter
    /**
     * Starts as an empty list; the adapter receives whatever list this field holds when initViews
     * runs.
     */
    @JvmField var weekTables: List<WeekTable> = mutableListOf()
    lateinit var adapter: WeekTableAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = Presenter(18, false)
        presenter.view = this@ChooseWeekTableActivity
        // Presenter and view are set first so that initData can take its lifecycle scope from
        // presenter.view.
        super.onCreate(savedInstanceState)
    }

    /**
     * Required views are checked in order, with id following each lookup, so a missing view is
     * reported by its resource name. The toolbar and toolbarContent are only checked for presence
     * and are not kept in the binding.
     */
    override fun createBinding(): ActivityBinding {
        val view = layoutInflater.inflate(R.layout.activity_choose_week_table, null, false)
        var id = R.id.buttonBack
        val buttonBack = ViewBindings.findChildViewById<View>(view, R.id.buttonBack) as ImageButton?
        if (buttonBack != null) {
            id = R.id.buttonEdit
            val buttonEdit = ViewBindings.findChildViewById<View>(view, R.id.buttonEdit) as ImageButton?
            if (buttonEdit != null) {
                id = R.id.rvWeekTable
                val rvWeekTable = ViewBindings.findChildViewById<View>(view, R.id.rvWeekTable) as RecyclerView?
                if (rvWeekTable != null) {
                    id = R.id.toolbar
                    if ((ViewBindings.findChildViewById<View>(view, R.id.toolbar) as Toolbar?) != null) {
                        id = R.id.toolbarContent
                        if ((ViewBindings.findChildViewById<View>(view, R.id.toolbarContent) as ConstraintLayout?) != null) {
                            id = R.id.toolbarItemMyWeek
                            val toolbarItemView = ViewBindings.findChildViewById<View>(view, R.id.toolbarItemMyWeek)
                            if (toolbarItemView != null) {
                                val toolbarItemMyWeek = ToolbarItemBinding.bind(toolbarItemView)
                                // The root is cast to LinearLayout; a layout with a different root
                                // type throws ClassCastException here.
                                return ChooseWeekTableBinding(
                                    view as LinearLayout, buttonBack, buttonEdit, rvWeekTable, toolbarItemMyWeek
                                )
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        (binding as ChooseWeekTableBinding).rvWeekTable.layoutManager = LinearLayoutManager(this)
        (binding as ChooseWeekTableBinding).rvWeekTable.addItemDecoration(WeekTableDecoration(this))

        adapter = WeekTableAdapter(presenter, weekTables)
        (binding as ChooseWeekTableBinding).rvWeekTable.adapter = adapter
    }

    override fun initData() {
        val presenter = presenter
        // The query has no filter and sorts by displayOrder ascending. It runs on io, is delivered
        // on the observe scheduler, and is disposed with the activity lifecycle.
        RxHelper.applyObserveOn(
            WeekTable().queryAsSingle(listOf("displayOrder"), listOf(Sort.ASCENDING), null)
                .subscribeOn(Schedulers.io()),
            "observeOn(...)"
        )
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.view as ChooseWeekTableView)))
            .subscribe(SuccessConsumer(WeekTableHandler(presenter, 1), 17), ErrorCallback(17))
    }

    override fun initListeners() {
        (binding as ChooseWeekTableBinding).rvWeekTable.setup(Presenter(this, 17))
        ((binding as ChooseWeekTableBinding).toolbarItemMyWeek.root as ConstraintLayout)
            .onClick(WeekTableClickHandler(this, 0))
        (binding as ChooseWeekTableBinding).buttonBack.onClick(WeekTableClickHandler(this, 1))
        (binding as ChooseWeekTableBinding).buttonEdit.onClick(WeekTableClickHandler(this, 2))
    }

    /**
     * Runs on every finish call, before super.finish.
     */
    override fun finish() {
        (binding as ChooseWeekTableBinding).rvWeekTable.clearInstance()
        super.finish()
    }
}
