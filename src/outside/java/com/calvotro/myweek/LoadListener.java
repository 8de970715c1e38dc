package com.calvotro.myweek;

/**
 * Receives the outcome of a LoadRequest, either its result or the failure cause.
 */
public interface LoadListener {
    void onSuccess(LoadRequest request, LoadResult result);

    void onFailure(LoadRequest request, Throwable error);
}
