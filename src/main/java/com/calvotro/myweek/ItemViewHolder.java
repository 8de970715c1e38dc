/*
 * Keeps five text views of one list row for reuse; the constructor only hands the row to
 * RecyclerView.ViewHolder, so the fields start null.
 */
package com.calvotro.myweek;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView;
    public TextView dateView;
    public TextView timeView;
    public TextView iconView;
    public TextView countView;

    public ItemViewHolder(View view) {
        super(view);
    }
}
