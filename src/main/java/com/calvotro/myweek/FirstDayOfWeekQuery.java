/*
 * A one-argument function that receives a RealmQuery and adds an equality filter on the
 * "dayOfWeek" field. The filter value is Monday's or Sunday's number, chosen by the flag given at
 * construction. The function returns Unit.
 */
package com.calvotro.myweek;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmQuery;

import java.time.DayOfWeek;

public final class FirstDayOfWeekQuery extends Lambda implements Function1 {
    public final boolean mondayStart;

    public FirstDayOfWeekQuery(boolean mondayStart) {
        // Passes 1 to the Kotlin Lambda base class as the function's arity.
        super(1);
        this.mondayStart = mondayStart;
    }

    @Override
    public final Object invoke(Object obj) {
        RealmQuery realmQuery = (RealmQuery) obj;
        Intrinsics.checkNotNullParameter(realmQuery, "$this$queryAsSingle");
        // Without a Monday start the week starts on Sunday. getValue gives 1 for Monday through 7
        // for Sunday.
        DayOfWeek dayOfWeek = this.mondayStart ? DayOfWeek.MONDAY : DayOfWeek.SUNDAY;
        realmQuery.equalTo("dayOfWeek", dayOfWeek.getValue());
        return Unit.INSTANCE;
    }
}
