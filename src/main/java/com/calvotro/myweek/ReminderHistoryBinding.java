package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Binding of activity_reminder_history. */
public final class ReminderHistoryBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final RecyclerView rvHistory;

    private ReminderHistoryBinding(View root) {
        this.root = root;
        // The layout must contain R.id.toolbar and R.id.rvHistory, because both are looked up once
        // here.
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.rvHistory = root.findViewById(R.id.rvHistory);
    }

    public static ReminderHistoryBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the root are not applied when it is inflated.
        return new ReminderHistoryBinding(inflater.inflate(R.layout.activity_reminder_history, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
