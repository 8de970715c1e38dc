package com.calvotro.myweek;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Binding of fragment_routine: the routine list of page 3. */
public final class RoutineFragmentBinding implements ActivityBinding {
    /**
     * Both views are fixed at construction. root is the view that getRoot hands to the fragment.
     */
    public final ConstraintLayout root;
    public final RecyclerView rvRoutineList;

    public RoutineFragmentBinding(ConstraintLayout root, RecyclerView rvRoutineList) {
        this.root = root;
        this.rvRoutineList = rvRoutineList;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
