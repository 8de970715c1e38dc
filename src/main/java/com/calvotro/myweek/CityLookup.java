package com.calvotro.myweek;

import com.calvotro.myweek.data.entity.ZCity;

import java.util.concurrent.Callable;

/**
 * The city lookups of DatabaseHolder, selected by kind: 0 finds the city of a zone ID
 * (queryCitySingleOnIo), 1 loads a city by its city ID (queryCitySingle). No match gives null,
 * which ends the Single with an error.
 */
public final class CityLookup implements Callable<ZCity> {
    public final String id;
    public final int kind;

    public CityLookup(String id, int kind) {
        this.id = id;
        this.kind = kind;
    }

    @Override
    public ZCity call() {
        // Any kind other than 0 runs CityQueryCallable with kind 2.
        return (ZCity) new CityQueryCallable(id, kind == 0 ? 0 : 2).call();
    }
}
