/*
 * Shows the cities to choose a time zone from, in a six-span grid with a search bar and an
 * indicator fast scroller. initData reads the currently selected ZCity from the intent, prepares
 * the database, runs the city fetch for that city on the io scheduler and hands the result to
 * ActionHandler kind 9 on the observe scheduler. showCities fills cityNames, adds the item
 * decoration again and installs a new CityAdapter. The grid has no adapter until showCities runs.
 */
package com.calvotro.myweek.ui.activity

import android.view.View
import androidx.viewbinding.ViewBindings
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvotro.myweek.ActionHandler
import com.calvotro.myweek.ActivityBinding
import com.calvotro.myweek.BaseActivity
import com.calvotro.myweek.CityAdapter
import com.calvotro.myweek.CityFetchFunction
import com.calvotro.myweek.CityItemListener
import com.calvotro.myweek.CityTimeZoneBinding
import com.calvotro.myweek.CityTimeZoneClickHandler
import com.calvotro.myweek.CityTimeZoneView
import com.calvotro.myweek.CommonUtils
import com.calvotro.myweek.DatabaseHolder
import com.calvotro.myweek.ErrorCallback
import com.calvotro.myweek.FastScrollListener
import com.calvotro.myweek.GridSpanLookup
import com.calvotro.myweek.Presenter
import com.calvotro.myweek.R
import com.calvotro.myweek.RxHelper
import com.calvotro.myweek.SharedCallbacks
import com.calvotro.myweek.SuccessConsumer
import com.calvotro.myweek.TimezoneDecoration
import com.calvotro.myweek.ToolbarBinding
import com.calvotro.myweek.data.entity.ZCity
import com.calvotro.myweek.onClick
import com.calvotro.myweek.setup
import com.reddit.indicatorfastscroll.FastScrollerThumbView
import com.reddit.indicatorfastscroll.FastScrollerView
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.AutoDispose
import io.reactivex.schedulers.Schedulers

class CityTimeZoneActivity : BaseActivity<CityTimeZoneBinding>(), CityTimeZoneView {

    lateinit var presenter: Presenter
    /**
     * Rebuilt on every showCities call with one entry per city in list order, so index i matches
     * timezones[i]. An entry is null where the city's nameAbbreviation is null.
     */
    @JvmField val cityNames = mutableListOf<String?>()
    private var selectedCity: ZCity? = null
    var timezones: List<ZCity> = emptyList()
    lateinit var adapter: CityAdapter
    /**
     * Created in initViews; showCities needs it, so calling showCities before initViews throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemDecoration: TimezoneDecoration

    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = Presenter(19, false).apply { view = this@CityTimeZoneActivity }
        super.onCreate(savedInstanceState)
    }

    override fun createBinding(): CityTimeZoneBinding {
        val view = layoutInflater.inflate(R.layout.activity_city_timezone, null, false)
        var id = R.id.fastScroller
        val fastScroller = ViewBindings.findChildViewById<View>(view, R.id.fastScroller) as FastScrollerView?
        if (fastScroller != null) {
            id = R.id.fastScrollerThumb
            val fastScrollerThumb =
                ViewBindings.findChildViewById<View>(view, R.id.fastScrollerThumb) as FastScrollerThumbView?
            if (fastScrollerThumb != null) {
                id = R.id.rvTimezone
                val rvTimezone = ViewBindings.findChildViewById<View>(view, R.id.rvTimezone) as RecyclerView?
                if (rvTimezone != null) {
                    id = R.id.searchBar
                    val searchBar = ViewBindings.findChildViewById<View>(view, R.id.searchBar) as SearchView?
                    if (searchBar != null) {
                        id = R.id.toolbar
                        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar)
                        if (toolbarView != null) {
                            val toolbar = ToolbarBinding.bind(toolbarView)
                            return CityTimeZoneBinding(
                                view as ConstraintLayout, fastScroller, fastScrollerThumb, rvTimezone, searchBar, toolbar
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {
        binding.toolbar.title.text = getString(R.string.title_city_timeozne)
        binding.toolbar.buttonLeft.setImageResource(R.drawable.ic_back)

        // Six spans per row; GridSpanLookup decides how many spans each item takes.
        val layoutManager = GridLayoutManager(baseContext, 6)
        layoutManager.spanSizeLookup = GridSpanLookup(this, 1)

        itemDecoration = TimezoneDecoration(baseContext, CityItemListener(this))

        // No adapter is set here, so the grid stays empty until showCities runs.
        binding.rvTimezone.layoutManager = layoutManager
    }

    override fun initData() {
        // A missing "SELECTED" extra makes !! throw NullPointerException, and a Parcelable of
        // another type makes the cast throw ClassCastException.
        val city = intent.getParcelableExtra<Parcelable>("SELECTED")!! as ZCity
        selectedCity = city
        val presenter = presenter
        // The fetch is built from the selected city, and observeOn puts the steps after database
        // preparation on the io scheduler.
        val single = DatabaseHolder.prepareDatabase()
            .observeOn(Schedulers.io())
            .toSingle(CityFetchFunction(city, 0))
        RxHelper.applyObserveOn(single.subscribeOn(Schedulers.io()), "observeOn(...)")
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(presenter.view as CityTimeZoneView)))
            .subscribe(SuccessConsumer(ActionHandler(presenter, 9), 20), ErrorCallback(24))
    }

    override fun initListeners() {
        binding.toolbar.buttonLeft.onClick(CityTimeZoneClickHandler(this, 0))
        // The right button uses a shared callback rather than a handler bound to this activity.
        binding.toolbar.buttonRight.onClick(SharedCallbacks.rightButtonClick)

        binding.rvTimezone.setup(CityItemListener(this))

        // A separate CityItemListener instance receives the search query text.
        binding.searchBar.setOnQueryTextListener(CityItemListener(this))

        binding.fastScroller.useDefaultScroller = false
        // Indicator selections are passed to FastScrollListener.
        binding.fastScroller.itemIndicatorSelectedCallbacks.add(FastScrollListener(this))

        // setupWithRecyclerView turns the default scroller back on
        binding.fastScroller.setupWithRecyclerView(
            binding.rvTimezone,
            CityTimeZoneClickHandler(this, 1)
        )

        // Links the thumb to the fast scroller so it follows the selected indicator.
        binding.fastScrollerThumb
            .setupWithFastScroller(binding.fastScroller)
    }

    /**
     * Can be called more than once. Each call replaces the list and names and swaps in a new
     * adapter. Example: a list of 3 cities leaves 3 entries in cityNames, in the same order as
     * timezones.
     */
    fun showCities(list: List<ZCity>) {
        this.timezones = list
        this.cityNames.clear()

        // Removed first, so a repeated call does not stack the same decoration.
        binding.rvTimezone.removeItemDecoration(itemDecoration)
        binding.rvTimezone.addItemDecoration(itemDecoration)

        list.forEach {
            cityNames.add(it.nameAbbreviation)
        }

        // A new adapter is created on every call, and the adapter field and the grid both switch
        // to it.
        adapter = CityAdapter(
            timezones,
            false
        )

        binding.rvTimezone.adapter = adapter
    }
}
