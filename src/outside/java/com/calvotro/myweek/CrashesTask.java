/*
 * Task whose type code sets its mode: isAsync reports type 0 as synchronous and every other type
 * as asynchronous. run does the same work in every branch. The constructor that takes an exception
 * does not store it and always produces type 2.
 */
package com.calvotro.myweek;

import com.microsoft.appcenter.crashes.Crashes;

public final class CrashesTask {
    public final int type;
    public final CalendarHelper owner;

    public final void run() {
        switch (type) {
            case 0: {
                ((Crashes) owner.crashes).l.getClass();
                break;
            } case 1: {
                Crashes crashes = (Crashes) owner.crashes;
                crashes.l.getClass();
                break;
            } default: {
                Crashes crashes2 = (Crashes) owner.crashes;
                crashes2.l.getClass();
                break;
            }
        }

    }

    public final boolean isAsync() {
        switch (type) {
            case 0: {
                return false;
            } case 1: {
                return true;
            } default: {
                return true;
            }
        }
    }

    public CrashesTask(CalendarHelper crashes, Exception t) {
        type = 2;
        owner = crashes;
    }

    public CrashesTask(CalendarHelper crashes, int type) {
        this.type = type;
        owner = crashes;
    }
}
