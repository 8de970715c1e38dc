/*
 * Advances each registered spring animation by one display frame and reposts itself while any
 * remain. doFrame reaches the SpringChoreographer through the binding's target presenter and walks
 * its callback list by index. It skips entries still inside their start delay, steps each spring's
 * position and velocity over the elapsed uptime, and reports the new value through dispatchUpdate.
 * A spring that settles or has a pending restart is snapped to its final position and its slot in
 * the thread-local SpringChoreographer is set to null. Null slots are compacted only after the
 * loop, and the next frame is requested only while the list is non-empty.
 */
package com.calvotro.myweek;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;

public final class SpringFrameCallback implements Choreographer.FrameCallback {
    public final ItemSettingBaseBinding mPresenter;

    public SpringFrameCallback(ItemSettingBaseBinding presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        AddReminderPresenter presenter = (AddReminderPresenter) mPresenter.target;
        // Both times come from SystemClock.uptimeMillis and frameTimeNanos is ignored, so the
        // delay check and the step length share one clock.
        final long frameTimeMs = SystemClock.uptimeMillis();
        SpringChoreographer choreographer = (SpringChoreographer) presenter.mView;
        long monotonicNowMs = SystemClock.uptimeMillis();
        int i = 0;
        ArrayList springList;
        while (true) {
            // The list is read again and its size checked on every pass, so entries appended
            // during the loop are also visited.
            springList = choreographer.callbacks;
            if (i >= springList.size()) {
                break;
            }
            Spring callback = (Spring) springList.get(i);
            update: {
                // Null slots, left by springs that finished, are skipped.
                if (callback != null) {
                    DateEventMap map = choreographer.callbacksMap;
                    Long startTime = (Long) map.getOrDefault(callback, null);
                    if (startTime != null) {
                        // still delayed
                        if (startTime >= monotonicNowMs) {
                            break update;
                        }
                        // Once the delay has passed the entry is dropped so later frames no longer
                        // treat the spring as delayed.
                        map.remove(callback);
                    }
                    long lastTime = callback.lastTime;
                    // A zero lastTime marks the first frame after a start: the time is recorded
                    // and the current value is dispatched without stepping, since there is no
                    // interval yet.
                    if (lastTime == 0L) {
                        callback.lastTime = frameTimeMs;
                        callback.dispatchUpdate(callback.value);
                    } else {
                        long timeFromLastMs = frameTimeMs - lastTime;
                        callback.lastTime = frameTimeMs;
                        boolean doneUpdate;
                        // A pending restart ends the animation at once: any pending end position
                        // is applied first, then the value jumps to the final position with zero
                        // velocity.
                        if (callback.pendingRestart) {
                            float endPosition = callback.pendingEnd;
                            if (endPosition != Float.MAX_VALUE) {
                                callback.spring.finalPosition = endPosition;
                                callback.pendingEnd = Float.MAX_VALUE;
                            }
                            callback.value = (float) callback.spring.finalPosition;
                            callback.velocity = 0.0f;
                            callback.pendingRestart = false;
                            doneUpdate = true;
                        } else {
                            SpringState update;
                            // A pending end position splits the interval into halves: the first
                            // half runs toward the old final position, then the final position is
                            // replaced and the second half runs toward the new one. A 16 ms
                            // interval gives two 8 ms halves, and 15 ms gives two 7 ms halves
                            // through integer division.
                            if (callback.pendingEnd != Float.MAX_VALUE) {
                                SpringConfig spring = callback.spring;
                                double previousFinalPosition = spring.finalPosition;
                                double position = callback.value;
                                float velocity = callback.velocity;
                                long halfTimeMs = timeFromLastMs / 2L;
                                SpringState advance = spring.advance(position, velocity, halfTimeMs);
                                SpringConfig springForce = callback.spring;
                                springForce.finalPosition = callback.pendingEnd;
                                callback.pendingEnd = Float.MAX_VALUE;
                                update = springForce.advance(advance.position, advance.velocity, halfTimeMs);
                            } else {
                                update = callback.spring.advance(callback.value, callback.velocity, timeFromLastMs);
                            }
                            callback.value = update.position;
                            callback.velocity = update.velocity;
                            // Clamps the value into the finite float range so an overflowing step
                            // never dispatches infinity.
                            float value = callback.value = Math.min(callback.value = Math.max(callback.value, -Float.MAX_VALUE), Float.MAX_VALUE);
                            float velocity = callback.velocity;
                            SpringConfig spring = callback.spring;
                            // The spring counts as settled only when both its speed and its
                            // distance to the final position are under their thresholds; it is
                            // then snapped to the final position with zero velocity.
                            if (!(Math.abs(velocity) < spring.velocityThreshold) || !(Math.abs(value - (float) spring.finalPosition) < spring.valueThreshold)) {
                                doneUpdate = false;
                            } else {
                                callback.value = (float) callback.spring.finalPosition;
                                callback.velocity = 0.0f;
                                doneUpdate = true;
                            }
                        }
                        // Clamped again, which also covers the restart branch, before the value
                        // reaches listeners.
                        callback.dispatchUpdate(callback.value = Math.max(callback.value = Math.min(callback.value, Float.MAX_VALUE), -Float.MAX_VALUE));

                        if (doneUpdate) {
                            callback.running = false;
                            // The finishing spring is removed from the thread-local
                            // SpringChoreographer, created here if this thread has none. Its slot
                            // is nulled rather than deleted so the index loop is not shifted, and
                            // pendingRemoval requests compaction.
                            ThreadLocal localInstance = SpringChoreographer.localInstance;
                            if (localInstance.get() == null) {
                                localInstance.set(new SpringChoreographer());
                            }
                            SpringChoreographer handler = (SpringChoreographer) localInstance.get();
                            handler.callbacksMap.remove(callback);
                            ArrayList callbacks = handler.callbacks;
                            int indexOf = callbacks.indexOf(callback);
                            if (indexOf >= 0) {
                                callbacks.set(indexOf, null);
                                handler.pendingRemoval = true;
                            }
                            // Resetting lastTime makes the next start treat its first frame as
                            // fresh.
                            callback.lastTime = 0L;
                            callback.active = false;

                            ArrayList endListeners = callback.endListeners;
                            for (int j = 0; j < endListeners.size(); j++) {
                                if (endListeners.get(j) != null) {
                                    EndListenerCast.cast(endListeners.get(j));
                                    throw null;
                                }
                            }
                            // Null end listeners are removed from the back so each removal leaves
                            // the indices still to be visited unchanged.
                            for (int k = endListeners.size() - 1; k >= 0; k--) {
                                if (endListeners.get(k) == null) {
                                    endListeners.remove(k);
                                }
                            }
                        }
                    }
                }
            }
            i++;
        }
        // Compaction also runs backwards for the same reason, then clears the flag.
        if (choreographer.pendingRemoval) {
            for (int k = springList.size() - 1; k >= 0; k--) {
                if (springList.get(k) == null) {
                    springList.remove(k);
                }
            }
            choreographer.pendingRemoval = false;
        }
        // Reposting only while springs remain keeps the frame loop alive; an empty list requests
        // no more frames and the loop stops. The frame host is built from the dispatcher the first
        // time it is needed.
        if (springList.size() > 0) {
            if (choreographer.frameHost == null) {
                choreographer.frameHost = new ItemSettingBaseBinding(choreographer.dispatcher);
            }
            ItemSettingBaseBinding frameHost = choreographer.frameHost;
            SpringFrameCallback frameCallback = (SpringFrameCallback) frameHost.frameCallback;
            ((Choreographer) frameHost.choreographer).postFrameCallback(frameCallback);
        }
    }
}
