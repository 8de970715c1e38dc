/*
 * Shows the routines of the selected week table in a vertical RecyclerView. The binding is built
 * by hand from the inflated layout. onCreate wires a RoutinePresenter to the fragment, and
 * initViews then passes that presenter to the list adapter. initData reads the selected table id
 * from default shared preferences, loads and filters routines off the main thread, and publishes
 * them on the main thread. An OK result for request 4001 repeats that load and broadcasts a week
 * refresh.
 */
package com.calvotro.myweek

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.extension.common.WrapContentLinearLayoutManager
import com.calvotro.myweek.extension.realm.queryAsSingle
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RoutineFragment : BaseBindingFragment<RoutineFragmentBinding>(), FragmentContract {
    lateinit var adapter: RoutineListAdapter
    var items: List<Any> = ArrayList<Any>()

    override fun createBinding(): RoutineFragmentBinding {
        // The layout's root must be a ConstraintLayout, because it is cast to one when the binding
        // is built; inflating with a null parent leaves the view unattached.
        val rootView = layoutInflater.inflate(R.layout.fragment_routine, null, false)
        // If the list view is missing, this fails at once with an exception that names the
        // resource id.
        val rvRoutineList = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rvRoutineList)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(rootView.resources.getResourceName(R.id.rvRoutineList))
            )

        return RoutineFragmentBinding(rootView as ConstraintLayout, rvRoutineList)
    }

    // presenter
    lateinit var presenter: RoutinePresenter

    /**
     * The presenter and its view link are set before super.onCreate, so both already exist when
     * the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val presenter = RoutinePresenter()
        presenter.view = this
        this.presenter = presenter

        super.onCreate(savedInstanceState)
    }

    override fun initViews() {
        binding?.run {
            rvRoutineList.layoutManager = WrapContentLinearLayoutManager(RecyclerView.VERTICAL)
            adapter = RoutineListAdapter(presenter)
            rvRoutineList.adapter = adapter
        }
    }

    override fun initListeners() {
        binding?.run {
            // Swipe handling uses a second RoutinePresenter, separate from the presenter field,
            // that points at the same fragment.
            val swipe = RoutinePresenter()
            swipe.view = this@RoutineFragment
            rvRoutineList.attachItemTouchHelper(swipe)
        }
    }

    override fun initData() {
        if (isAdded) { // safety check

            this.presenter.run {
                // With no stored id, the filter compares against "default", and routines whose
                // weekTable is null never match.
                val weekTableId = PreferenceManager.getDefaultSharedPreferences(AppContextProvider.context)
                    .getString("WEEKTABLE_ID", "default")!!

                // The query emits once. Filtering runs on an io thread, results arrive on the main
                // thread, and the subscription is disposed by the view's lifecycle.
                Routine().queryAsSingle(null, null, null)
                    .observeOn(Schedulers.io())
                    // keep only the routines of the selected week table
                    .map { routines -> routines.filter { it.weekTable?.tableID == weekTableId } }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view)))
                    .subscribe({ routines ->
                        view?.run {
                            items = routines
                            // The whole list is redrawn, since no diff between the old and new
                            // items is made.
                            adapter.notifyDataSetChanged()
                        }
                    }, { throwable ->
                        throwable.printStackTrace()
                    })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // On an OK result for request 4001, the list is reloaded and a broadcast tells other
            // receivers to refresh the week.
            4001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    initData()

                    context?.sendBroadcast(Intent("MAIN_ACTION_REFRESH_WEEK"))
                }
            }
        }
    }
}
