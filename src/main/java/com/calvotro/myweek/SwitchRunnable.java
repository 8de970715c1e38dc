/*
 * Runs one of three deferred UI jobs chosen by caseIndex, with target and argument cast to the
 * types that job needs. Index 1 applies an effect from a hybrid ad model to a view. Index 2 shows
 * a popup centred over an activity's window. Index 6 rebuilds a HonoredView from a HonoredModel.
 * That rebuild walks the model's grid entries in order and appends, for each one, an optional grey
 * title followed by a view chosen by the entry's type: 0 is one app row, 1 is a two-column app
 * grid, 2 is one bottom image, and 3 is a left/right image pair. Any other caseIndex does nothing.
 */
package com.calvotro.myweek;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;




import com.calvotro.clover_app.models.HonoredModel;
import com.calvotro.clover_app.models.presentaion.CSAdBaseHybridModel;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class SwitchRunnable implements Runnable {
    public final int caseIndex;
    public final Object target;
    public final Object argument;

    public SwitchRunnable(int caseIndex, Object target, Object argument) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Indices not listed (0, 3 to 5, and 7 or above) fall out of the switch without doing
        // anything.
        switch (this.caseIndex) {
            case 1:
                CSAdBaseHybridModel.Companion.applyEffect((CSAdBaseHybridModel) this.target, (View) this.argument);
                return;
            case 2:
                HybridPopupWindow popWindow = (HybridPopupWindow) this.target;
                Activity activity = (Activity) this.argument;
                // The popup is anchored to the activity's decor view with zero offsets, so the
                // activity must already have a window.
                popWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                return;
            case 6:
                HonoredView honoredView = (HonoredView) this.target;
                honoredView.setVisibility(View.VISIBLE);
                // An image loader is assigned here if none was set, because the type 2 and type 3
                // entries call it below.
                if (honoredView.imageLoader == null) {
                    honoredView.imageLoader = ImageLoader.DEFAULT;
                }
                // Clearing first makes a repeated run rebuild the view rather than append a second
                // copy.
                honoredView.removeAllViews();
                HonoredModel honoredModel = (HonoredModel) this.argument;
                if (honoredModel != null) {
                    List<HonoredModel.GridsEntity> grids = honoredModel.getGrids();
                    // The grid list and the app list are stored on the view. findApp resolves app
                    // ids against that app list.
                    honoredView.grids = grids;
                    honoredView.apps = honoredModel.getApps();
                    if (honoredView.grids != null) {
                        for (HonoredModel.GridsEntity gridsEntity : grids) {
                            if (gridsEntity.getTitle() != null) {
                                TextView textView = new TextView(honoredView.getContext());
                                textView.setText(gridsEntity.getTitle());
                                textView.setTextSize(13.0f);
                                textView.setTextColor(Color.GRAY);
                                textView.setPadding(ScreenUtils.dpToPx(8.0f), ScreenUtils.dpToPx(8.0f), 0, ScreenUtils.dpToPx(4.0f));
                                honoredView.addView(textView);
                            }
                            // The type checks are separate ifs rather than else-ifs, but each
                            // entry has one type, so at most one branch adds content.
                            if (gridsEntity.getType() == 0) {
                                // A null app list returns from the whole run, so grid entries
                                // after this one are not rendered.
                                if (gridsEntity.getApps() == null) {
                                    return;
                                }
                                // With shuffle set to 1, a random id from the entry's list is
                                // used; otherwise the first id is used. An empty list throws in
                                // either case, from nextInt(0) or from get(0).
                                HonoredModel.AppsEntity app = gridsEntity.isIs_shuffle() == 1 ? HonoredView.findApp(honoredView.apps, (Integer) gridsEntity.getApps().get(new Random().nextInt(gridsEntity.getApps().size()))) : HonoredView.findApp(honoredView.apps, (Integer) gridsEntity.getApps().get(0));
                                ViewGroup appView = honoredView.createAppView(app, 0);
                                if (appView != null) {
                                    honoredView.addView(appView);
                                }
                            }
                            if (gridsEntity.getType() == 1) {
                                if (gridsEntity.getApps() == null) {
                                    return;
                                }
                                // Apps are laid out two per row. Filling vertically with two
                                // columns is paired with explicit row and column specs for each
                                // cell below.
                                GridLayout gridLayout = new GridLayout(honoredView.getContext());
                                gridLayout.setColumnCount(2);
                                gridLayout.setOrientation(GridLayout.VERTICAL);
                                int margin = ScreenUtils.dpToPx(6.0f);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                layoutParams.leftMargin = margin;
                                layoutParams.rightMargin = margin;
                                gridLayout.setLayoutParams(layoutParams);
                                GridLayout.LayoutParams rowParams = null;
                                for (int i = 0; i < gridsEntity.getApps().size(); i++) {
                                    GridLayout.LayoutParams cellParams;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // Cell i goes to row i / 2 and column i % 2; for example,
                                        // i = 3 lands in row 1, column 1. A column weight of 1.0
                                        // with zero width splits the row equally.
                                        cellParams = new GridLayout.LayoutParams(GridLayout.spec(i / 2), GridLayout.spec(i % 2, 1.0f));
                                        cellParams.width = 0;
                                    } else {
                                        cellParams = new GridLayout.LayoutParams(GridLayout.spec(i / 2), GridLayout.spec(i % 2));
                                        // Without the weighted spec, the width is set directly to
                                        // half the view's width minus the side margin.
                                        cellParams.width = (honoredView.getWidth() / 2) - margin;
                                    }
                                    // Each cell stretches to the row height set below.
                                    cellParams.setGravity(Gravity.FILL_VERTICAL);
                                    View appView = honoredView.createAppView(HonoredView.findApp(honoredView.apps, (Integer) gridsEntity.getApps().get(i)), 1);
                                    if (appView != null) {
                                        // Measuring at exactly the cell width with an unspecified
                                        // height gives the view's natural height for that width.
                                        // If the HonoredView has not been laid out yet, getWidth()
                                        // is 0.
                                        appView.measure(View.MeasureSpec.makeMeasureSpec((honoredView.getWidth() / 2) - margin, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                                        Log.d("appsView", "height: " + appView.getMeasuredHeight());
                                        cellParams.height = appView.getMeasuredHeight();
                                        appView.setLayoutParams(cellParams);
                                        // Both cells of a row take the taller of the two heights
                                        if (i % 2 == 0) {
                                            rowParams = cellParams;
                                        } else if (rowParams != null) {
                                            // rowParams is the same params object already set on
                                            // the even cell, so raising its height also resizes
                                            // that cell. For example, heights 120 and 150 both
                                            // become 150.
                                            cellParams.height = rowParams.height = Math.max(rowParams.height, cellParams.height);
                                        }
                                        gridLayout.addView(appView);
                                    } else {
                                        // An app with no view is removed from the model's own
                                        // list, and i is decremented so the element that shifts
                                        // into slot i is not skipped. This keeps the remaining
                                        // cells in contiguous row and column positions.
                                        gridsEntity.getApps().remove(i);
                                        i--;
                                    }
                                }
                                honoredView.addView(gridLayout);
                            }
                            if (gridsEntity.getType() == 2) {
                                if (gridsEntity.getGoodies() == null) {
                                    return;
                                }
                                // With shuffle set to 1, nextInt gives an index from 0 to size -
                                // 1, and taking it modulo size + 1 leaves it unchanged. An empty
                                // goodies list makes either path throw.
                                int goodsIndex = gridsEntity.isIs_shuffle() == 1 ? new Random().nextInt(gridsEntity.getGoodies().size()) % (gridsEntity.getGoodies().size() + 1) : 0;
                                String pic_2x = gridsEntity.getGoodies().get(goodsIndex).getPic_2x();
                                String url = gridsEntity.getGoodies().get(goodsIndex).getUrl();
                                String schemes = gridsEntity.getGoodies().get(goodsIndex).getSchemes();
                                // Inflating with honoredView as root but without attaching gives
                                // the image layout params from that parent, which the next line
                                // casts to LinearLayout.LayoutParams.
                                ImageView bottomImage = (ImageView) LayoutInflater.from(honoredView.hostContext.getApplicationContext()).inflate(R.layout.cs_include_honored_bottom, honoredView, false);
                                LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomImage.getLayoutParams();
                                bottomParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                bottomParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                bottomImage.setLayoutParams(bottomParams);
                                honoredView.bottomImages.add(bottomImage);
                                // The callback receives the target image, the scheme and url of
                                // the chosen item, and the index 2, while the item's pic_2x value
                                // is what gets loaded.
                                honoredView.imageLoader.load(new HonoredImageCallback(honoredView, bottomImage, schemes, url, 2), pic_2x);
                                honoredView.addView(bottomImage);
                            }
                            if (gridsEntity.getType() == 3) {
                                if (gridsEntity.getGoodies() == null) {
                                    return;
                                }
                                // The picked index is the right-hand item, and the one before it
                                // is the left-hand item, so the two shown are always neighbours.
                                // For example, with 4 goodies it yields 1 to 3, giving the pairs
                                // (0,1), (1,2) or (2,3). Fewer than 2 goodies makes this throw.
                                int rightIndex = gridsEntity.isIs_shuffle() == 1 ? 1 + new Random().nextInt(gridsEntity.getGoodies().size() - 1) : 1;
                                String leftPic = gridsEntity.getGoodies().get(rightIndex - 1).getPic_2x();
                                String leftUrl = gridsEntity.getGoodies().get(rightIndex - 1).getUrl();
                                String rightPic = gridsEntity.getGoodies().get(rightIndex).getPic_2x();
                                String rightUrl = gridsEntity.getGoodies().get(rightIndex).getUrl();
                                View leftRightView = LayoutInflater.from(honoredView.hostContext.getApplicationContext()).inflate(R.layout.cs_include_honored_leftright, honoredView, false);
                                ImageView leftImage = (ImageView) leftRightView.findViewById(R.id.image_left);
                                ImageView rightImage = (ImageView) leftRightView.findViewById(R.id.image_right);
                                // Each image gets an ImageViewTask tagged 0 or 1, queued to run
                                // later on that view's message queue.
                                leftImage.post(new ImageViewTask(leftImage, 0));
                                rightImage.post(new ImageViewTask(rightImage, 1));
                                honoredView.leftImages.add(leftImage);
                                honoredView.rightImages.add(rightImage);
                                honoredView.imageLoader.load(new HonoredImageCallback(honoredView, leftImage, leftUrl, 0), leftPic);
                                honoredView.imageLoader.load(new HonoredImageCallback(honoredView, rightImage, rightUrl, 1), rightPic);
                                honoredView.addView(leftRightView);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
