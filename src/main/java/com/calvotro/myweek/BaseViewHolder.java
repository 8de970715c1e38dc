package com.calvotro.myweek;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of one BaseListItem row. */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * viewId must name a TextView in this row. Another view type throws ClassCastException, and a
     * missing one throws NullPointerException.
     */
    public void setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }

    public abstract void bindTo(BaseListItem item);
}
