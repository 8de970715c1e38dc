/*
 * Static one-line wrappers around platform and future calls: locale-list equality, job-trigger
 * content settings, and completing futures normally or exceptionally.
 */
package com.calvotro.myweek;

import android.app.job.JobInfo;
import android.os.LocaleList;

import java.util.concurrent.CompletableFuture;

public abstract class AsyncCompat {
    /**
     * The argument order is reversed: the list's equals is called with obj, so a null list throws,
     * while a null obj just gives false.
     */
    public static boolean localeListEquals(Object obj, LocaleList localeList) {
        return localeList.equals(obj);
    }

    public static void noOp() {
    }

    /**
     * Sets how long the job waits after a content change before it may run.
     */
    public static void setContentUpdateDelay(JobInfo.Builder builder, long delayMillis) {
        builder.setTriggerContentUpdateDelay(delayMillis);
    }

    public static void addContentUri(JobInfo.Builder builder, JobInfo.TriggerContentUri triggerContentUri) {
        builder.addTriggerContentUri(triggerContentUri);
    }

    public static void failFuture(ResultFuture future, AsyncFailure failure) {
        future.completeExceptionally(failure);
    }

    public static void completeFuture(ResultFuture future, Object obj) {
        future.complete(obj);
    }

    public static void failCompletableFuture(CompletableFuture completableFuture, Throwable th) {
        completableFuture.completeExceptionally(th);
    }
}
