package com.calvotro.myweek;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.myweek.data.entity.WeekTable;
import com.calvotro.myweek.data.entity.ZCity;
import com.calvotro.myweek.ui.activity.ChooseWeekTableActivity;
import com.calvotro.myweek.ui.activity.CityTimeZoneActivity;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Presenters built as Presenter(kind, false); view is the screen. Kinds 17/18 are the week-table
 * chooser's (row taps, addNewWeekTable). Kind 19 is the city picker's
 * (CityTimeZoneActivity): its search is filterCities.
 */
public class Presenter extends BasePresenter implements ItemClickListener {
   public final int kind;

   /**
    * The boolean is ignored and view is left as BasePresenter holds it. The methods below cast
    * view, so it must be the right screen before they run.
    */
   public Presenter(int kind, boolean unused) {
      this.kind = kind;
   }

   /** Kind 17: the week-table chooser's row taps (view is the chooser). */
   public Presenter(Object view, int kind) {
      this.kind = kind;
      this.view = view;
   }

   @Override
   public void onItemClick(View view, int position) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Position 0 holds no table, so table rows are offset by one: position 3 reads
      // weekTables[2].
      if (position != 0) {
         // view must be a ChooseWeekTableActivity here, or the cast throws ClassCastException.
         ChooseWeekTableActivity activity = (ChooseWeekTableActivity) this.view;
         WeekTableAdapter adapter = activity.adapter;
         // Reading the adapter before the activity sets it throws, as Kotlin's lateinit access
         // does.
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         // A tap in selection mode stores nothing here.
         if (!adapter.selectionMode) {
            activity.logMessage("chooseweektable.item");
            List tables = activity.weekTables;
            // weekTables must hold at least position rows, or a tap past its end throws
            // IndexOutOfBoundsException.
            int index = position - 1;
            String tableID = ((WeekTable) tables.get(index)).getTableID();
            String tableName = ((WeekTable) activity.weekTables.get(index)).getTableName();
            // Both keys go into one editor, so they are applied together and never describe
            // different rows.
            SharedPreferences.Editor editor = AppContextProvider.getPreferences(activity).edit();
            editor.putString("WEEKTABLE_ID", tableID);
            editor.putString("WEEKTABLE_NAME", tableName);
            // apply() writes to disk asynchronously, but the in-memory preferences reflect the
            // choice at once.
            editor.apply();
            WeekTableAdapter currentAdapter = activity.adapter;
            if (currentAdapter == null) {
               Intrinsics.throwUninitializedPropertyAccessException("adapter");
               throw null;
            }

            // A null table ID throws here, after the preferences were written but before the
            // adapter changes or the screen closes.
            Intrinsics.checkNotNullParameter(tableID, "selectedId");
            currentAdapter.selectedId = tableID;
            currentAdapter.refresh();
            WidgetUpdater.complete();
            // RESULT_OK tells the caller that a table was chosen. Taps on position 0 or in
            // selection mode set no result and leave the screen open.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
         }
      }

   }

   /**
    * view must be a ChooseWeekTableView, or the cast that supplies the lifecycle scope throws.
    */
   public void addNewWeekTable(int count) {
      WeekTable table = new WeekTable();
      String name = AppContextProvider.getContext().getString(R.string.text_new_weektable);
      Intrinsics.checkNotNullExpressionValue(name, "getString(...)");
      table.setTableName(name);
      // New tables go after the existing ones: count 4 gives display order 5.
      table.setDisplayOrder(count + 1);
      // Work runs on the io scheduler, the result is delivered on the main thread, and the
      // subscription is disposed with the target's lifecycle.
      Object scoped = RxHelper.observeOnMain(Single.just(table).subscribeOn(Schedulers.io()).doOnSuccess(new ErrorCallback(18)), "observeOn(...)")
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((ChooseWeekTableView) this.view)));
      Intrinsics.checkExpressionValueIsNotNull(scoped, "this.`as`(AutoDispose.autoDisposable(provider))");
      // as() with AutoDispose gives a SingleSubscribeProxy, so this cast holds.
      SingleSubscribeProxy proxy = (SingleSubscribeProxy) scoped;
      WeekTableCallback callback = new WeekTableCallback(this, 0);
      // Success goes to WeekTableCallback through SuccessConsumer. Once the screen's lifecycle
      // ends, nothing more is delivered.
      proxy.subscribe(new SuccessConsumer(callback, 18), new ErrorCallback(19));
   }

   /**
    * query is the search text and may be null. cities must not be null, and it is shown whole when
    * query is empty.
    */
   public void filterCities(String query, List cities) {
      Intrinsics.checkNotNullParameter(cities, "list");
      CityTimeZoneView host = (CityTimeZoneView) this.view;
      // A null or empty query shows the whole list unfiltered.
      if (query != null && query.length() != 0) {
         // Only the first 15 cities are searched; a matching city further down the list is never
         // found.
         Iterable candidates = CollectionsKt.take(cities, 15);
         ArrayList matches = new ArrayList<>();
         Iterator iterator = candidates.iterator();
         while (iterator.hasNext()) {
            Object element = iterator.next();
            ZCity city = (ZCity) element;
            // matched starts true and is cleared only when all four fields miss.
            boolean matched = true;
            String citySearchName = city.getCitySearchName();
            boolean cityMatch;
            // A null search name counts as a miss, and the next field is tried.
            if (citySearchName != null) {
               Locale locale = Locale.getDefault();
               Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
               // Names are lowercased with the default locale but the query is used as given, so
               // it must already be lower case to match anything.
               String lower = citySearchName.toLowerCase(locale);
               Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
               cityMatch = StringUtils.contains(lower, query);
            } else {
               cityMatch = false;
            }

            // The fields are tried in order: city search name, country search name, city name,
            // then English name. The first hit skips the rest.
            if (!cityMatch) {
               String countrySearchName = city.getCountrySearchName();
               boolean countryMatch;
               if (countrySearchName != null) {
                  Locale locale = Locale.getDefault();
                  Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                  String lower = countrySearchName.toLowerCase(locale);
                  Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
                  countryMatch = StringUtils.contains(lower, query);
               } else {
                  countryMatch = false;
               }

               if (!countryMatch) {
                  // City name and English name are not null-checked here and must be non-null.
                  String cityName = city.getCityName();
                  Locale locale = Locale.getDefault();
                  Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                  String lowerCity = cityName.toLowerCase(locale);
                  Intrinsics.checkNotNullExpressionValue(lowerCity, "toLowerCase(...)");
                  if (!StringUtils.contains(lowerCity, query)) {
                     String englishName = city.getEnglishName();
                     Locale englishLocale = Locale.getDefault();
                     Intrinsics.checkNotNullExpressionValue(englishLocale, "getDefault(...)");
                     String lowerEnglish = englishName.toLowerCase(englishLocale);
                     Intrinsics.checkNotNullExpressionValue(lowerEnglish, "toLowerCase(...)");
                     if (!StringUtils.contains(lowerEnglish, query)) {
                        matched = false;
                     }
                  }
               }
            }

            if (matched) {
               matches.add(element);
            }
         }

         // CityMatchComparator is given the query, so the order of the matches depends on it.
         List sorted = CollectionsKt.sortedWith(matches, new CityMatchComparator(query, 0));
         CityTimeZoneActivity activity = (CityTimeZoneActivity) host;
         activity.cityNames.clear();
         RecyclerView recyclerView = activity.getBinding().rvTimezone;
         Intrinsics.checkNotNullExpressionValue(recyclerView, "rvTimezone");
         // Removing index 0 once per original decoration removes them all.
         int count = recyclerView.getItemDecorationCount();
         for (int i = 0; i < count; i++) {
            recyclerView.removeItemDecorationAt(0);
         }

         // A new adapter is built on every call, holding the matches sorted by CityMatchComparator
         // for this query.
         activity.adapter = new CityAdapter(sorted, true);
         CityTimeZoneBinding binding = activity.getBinding();
         CityAdapter adapter = activity.adapter;
         if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
         }

         // Setting the new adapter drops the previous one together with its state.
         binding.rvTimezone.setAdapter(adapter);
         // Returning here keeps showCities for the empty-query path only.
         return;
      }

      ((CityTimeZoneActivity) host).showCities(cities);
   }
}
