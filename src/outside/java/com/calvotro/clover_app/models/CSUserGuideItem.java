/*
 * Describes one page of a user guide list, which shows either a drawable image or a view supplied
 * by the caller. The item carries the data, and its layout id also serves as the view type. The
 * nested factory turns that view type into a CSUserGuideViewHolder. The holder's bindTo reads the
 * item and switches visibility between an image view and a frame container, moving the custom view
 * into that container.
 */
package com.calvotro.clover_app.models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calvotro.myweek.R;
import com.calvotro.myweek.RecyclerViewHolderFactory;
import com.calvotro.myweek.RecyclerViewHolder;
import com.calvotro.myweek.RecyclerItem;

public class CSUserGuideItem extends RecyclerItem {

    /**
     * The layout resource id is returned by getLayoutId and is also the view type that
     * CSUserGuideRVFactory compares against, so both must stay the same value.
     */
    public static int VIEW_TYPE = R.layout.cs_user_guide_item;
    private int imageRes;
    private View customView;
    private int backgroundRes;
    /**
     * Chooses which branch bindTo takes. Only the View constructor or setNeedCustomLayout turns it
     * on.
     */
    private boolean needCustomLayout = false;

    //用来显示 GuideItem 底部文字的标题
    private String bottomTitle;

    /**
     * Leaves customView null and the flag false, so bindTo shows this image resource.
     */
    public CSUserGuideItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public CSUserGuideItem(View customView) {
        this.customView = customView;
        // With the flag set, bindTo requires a non-null customView, because it calls
        // customView.getParent() without a check.
        this.needCustomLayout = true;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public View getCustomView() {
        return customView;
    }

    public int getImageRes() {
        return imageRes;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public boolean isNeedCustomLayout() {
        return needCustomLayout;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setBottomTitle(String title) {
        this.bottomTitle = title;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setNeedCustomLayout(boolean needCustomLayout) {
        this.needCustomLayout = needCustomLayout;
    }

    public static class CSUserGuideRVFactory extends RecyclerViewHolderFactory {

        public CSUserGuideRVFactory(Context context) {
            super(context);
        }

        @Override
        public RecyclerViewHolder createViewHolder(View view, int viewType) {
            // Any other view type yields null, so this factory only builds holders for
            // cs_user_guide_item.
            if (viewType == VIEW_TYPE) { return new CSUserGuideViewHolder(view); }
            return null;
        }
    }

    public static class CSUserGuideViewHolder extends RecyclerViewHolder {

        public CSUserGuideViewHolder(View view) {
            super(view);
        }

        public void bindTo(CSUserGuideItem guideItem) {
            ImageView contentImageView = (ImageView) getView(R.id.image_content);
            // The background is applied in both branches, even when the image view is hidden next.
            // It is resource 0 unless setBackgroundRes was called.
            contentImageView.setBackgroundResource(guideItem.getBackgroundRes());
            FrameLayout customContainer = (FrameLayout) getView(R.id.view_custom);
            if (guideItem.isNeedCustomLayout()) {
                customContainer.setVisibility(View.VISIBLE);
                contentImageView.setVisibility(View.GONE);
                View customView = guideItem.getCustomView();
                // A View can have only one parent, and addView throws IllegalStateException if it
                // already has one. The same view instance may still sit in another holder's
                // container after recycling, so it is detached first.
                ViewParent parent = customView.getParent();
                if(parent != null) {
                    ViewGroup vp = (ViewGroup) parent;
                    vp.removeView(customView);
                }
                // Clears any custom view a previous item left in this recycled holder before
                // adding the new one.
                customContainer.removeAllViews();
                customContainer.addView(customView);
            } else {
                // The container is only hidden here. A custom view added by an earlier bind stays
                // inside it until the next custom bind clears it.
                customContainer.setVisibility(View.GONE);
                contentImageView.setVisibility(View.VISIBLE);
                contentImageView.setImageResource(guideItem.getImageRes());
            }
        }

        @Override
        public void bindTo(RecyclerItem item) {
            // The item must be a CSUserGuideItem, otherwise the cast throws ClassCastException.
            bindTo((CSUserGuideItem) item);
        }
    }
}
