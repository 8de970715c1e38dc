/*
 * The constructor only hands itemView to the base class, so all three TextView fields start out
 * null.
 */
package com.calvotro.myweek;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class RoutineViewHolder extends RecyclerView.ViewHolder {
    public TextView labelView;
    public TextView detailView;
    public TextView timeView;

    public RoutineViewHolder(View itemView) {
        super(itemView);
    }
}
