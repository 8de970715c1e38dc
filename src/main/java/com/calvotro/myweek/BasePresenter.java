package com.calvotro.myweek;

/** A screen's presenter: view is the screen it works for. */
public class BasePresenter {
    /**
     * Object-typed, so any screen fits; a reader has to cast it.
     */
    public Object view;
}
