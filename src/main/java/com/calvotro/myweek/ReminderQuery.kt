/*
 * Acts as a one-argument function whose behaviour is chosen by mode and keyed by key. Some modes
 * add an equality condition to a passed RealmQuery and return Unit, while others filter or reshape
 * a passed list of routines or schedule times. Callers must pass the argument type the mode
 * expects, because each branch casts p1 unchecked and a wrong type throws ClassCastException.
 */
package com.calvotro.myweek

import kotlin.jvm.internal.Lambda

import com.calvotro.myweek.data.entity.Routine
import com.calvotro.myweek.data.entity.ScheduleTime
import com.calvotro.myweek.data.entity.TableItem
import io.reactivex.Single
import io.realm.RealmQuery
import java.time.DayOfWeek
import java.time.LocalDate

class ReminderQuery(@JvmField val key: String, @JvmField val mode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    // always runs mode 9
    constructor(key: String, flag: Boolean) : this(key, 9)

    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> { (p1 as RealmQuery<*>).equalTo("reminderID", key); return Unit }
            1 -> { (p1 as RealmQuery<*>).equalTo("reminderID", key); return Unit }
           2 -> { (p1 as RealmQuery<*>).equalTo("reminderID", key); return Unit }
            // Returns the position of the last routine whose routineID equals key, or 0 when none
            // matches, paired with the list in a Single; for IDs [a, b, a] and key a the index is
            // 2.
            3 -> {
               var index = 0
                (p1 as List<Routine>).forEachIndexed { position, routine ->
                    if(routine.routineID==key)
                   index = position
                }
                return Single.just(Pair(p1, index))
            }
           4-> { (p1 as RealmQuery<*>).equalTo("routineID", key); return Unit }
            5-> return (((p1 as List<Routine>).toList()).filter{
               it.weekTable?.tableID==key
           })
            // Turns each schedule time of an enabled routine in the table into a TableItem;
            // enable, colorID, routineID and routineName must be non-null or the !! throws.
            6-> {
               val re=ArrayList<TableItem>()
               val item= (p1 as List<ScheduleTime>).filter{
                   it.schedule?.routine?.weekTable?.tableID==key && it.schedule?.routine?.enable!!
               }
               for(i in item)
               {
                   val t=TableItem()
                   t.colorID=i.schedule?.routine?.colorID!!
                   t.beginAtHour=i.beginAtHour
                   t.beginAtMinute=i.beginAtMinute
                   t.endAtHour=i.endAtHour
                   t.endAtMinute=i.endAtMinute
                   t.date=DateTimeUtils.dateInWeek(LocalDate.now(),i.dayOfWeek,DayOfWeek.MONDAY)
                   t.note=i.schedule?.routine?.routineNote
                   t.routineID=i.schedule?.routine?.routineID!!
                   t.title=i.schedule?.routine?.routineName!!
                   re.add(t)
               }
               // Unless the preference is set to false, every item is repeated one week later, so
               // three matching times yield six items.
               if(AppContextProvider.getPreferences(AppContextProvider.getContext()).getBoolean("WEEK_VIEW_DOUBLE_WEEK_MODE", true)){
                   val ext = re.map { it.copy(date = it.date.plusWeeks(1)) }
                   re.addAll(ext)}

               return re

           }
           7-> { (p1 as RealmQuery<*>).equalTo("timeID", key); return Unit }
            8-> {
                val list = ArrayList((p1 as List<ScheduleTime>).filter {
                  it.schedule?.routine?.weekTable?.tableID == key
                })
                // The result is ordered by begin hour, with ties broken by begin minute.
                list.sortWith(compareBy({ it.beginAtHour }, { it.beginAtMinute }))
                return list
            }
            9-> {
               val list = ArrayList((p1 as List<ScheduleTime>).filter {
                  it.schedule?.routine?.weekTable?.tableID == key
               })
               list.sortWith(compareBy({ it.beginAtHour }, { it.beginAtMinute }))
               return list}
            10-> { (p1 as RealmQuery<*>).equalTo("tableID", key); return Unit }
           11-> { (p1 as RealmQuery<*>).equalTo("tableID", key); return Unit }


        }
        (p1 as RealmQuery<*>).equalTo("tableID", key)
        // Any mode outside 0 to 11 also adds the tableID condition; the query branches return Unit
        // because equalTo changes the passed query itself.
        return Unit

    }
}
