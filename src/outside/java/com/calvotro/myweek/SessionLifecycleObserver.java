/*
 * Ties session tracking to app start and stop events. On each start, every session held in
 * SessionRegistry is updated and then the timeout timer is started. On each stop, the current
 * SessionState is marked inactive and the timer is cancelled, so the timer runs from a start until
 * the next stop.
 */
package com.calvotro.myweek;

import java.util.Iterator;
import java.util.Map;

public final class SessionLifecycleObserver implements LifecycleObserver {
    public final SessionTimeoutTimer timer = new SessionTimeoutTimer(30000L, 1000L);

    @OnLifecycleEvent(LifecycleEvent.ON_STOP)
    private final void onAppBackground() {
        SessionState state = SessionState.current;
        state.setActive(false);
        this.timer.cancel();
    }

    @OnLifecycleEvent(LifecycleEvent.ON_START)
    private final void onAppStart() {
        Iterator it = SessionRegistry.sessions.entrySet().iterator();
        while (it.hasNext()) {
            ((SessionEntry)((Map.Entry) it.next()).getValue()).session.updateSession();
        }
        this.timer.start();
    }
}
