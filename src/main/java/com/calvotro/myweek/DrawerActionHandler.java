package com.calvotro.myweek;

import androidx.core.os.BundleKt;

import kotlin.Pair;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.calvotro.clover_common.CSShareHelper;
import com.calvotro.myweek.ui.activity.AddReminderActivity;
import com.calvotro.myweek.ui.activity.AddRoutineActivity;
import com.calvotro.myweek.ui.activity.ChooseWeekTableActivity;
import com.calvotro.myweek.ui.activity.MainActivity;
import com.calvotro.myweek.ui.activity.ReminderHistoryActivity;
import com.calvotro.myweek.ui.view.timetable.DayTimeView;
import com.calvotro.myweek.ui.view.timetable.WeekTimeView;
import com.calvotro.myweek.ui.view.timetable.WeekView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.LocalDate;

/**
 * Drawer and toolbar click handler; actionIndex picks one branch and every branch returns Unit.
 */
public final class DrawerActionHandler extends Lambda implements Function1 {
    public final int actionIndex;
    public final MainActivity activity;

    public DrawerActionHandler(MainActivity mainActivity, int actionIndex) {
        super(1);
        this.actionIndex = actionIndex;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.actionIndex) {
            case 0: {
                // The clicked view must be non-null even though this branch never reads it.
                Intrinsics.checkNotNullParameter((View) obj, "it");
                activity.logMessage("drawer.add");
                ((ActivityMainBinding) activity.getBinding()).drawerLayout.closeDrawers();
                CalendarFragment calendarFragment = activity.calendarFragment;
                if (calendarFragment != null) {
                    Context baseContext = activity.getBaseContext();
                    Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
                    // Without a stored table id the new routine is attached to "default".
                    Pair[] extras = {new Pair("MODE", 0), new Pair("WEEKTABLE_ID", AppContextProvider.getPrefs(baseContext).getString("WEEKTABLE_ID", "default"))};
                    // Starting an activity from a detached fragment would throw, so nothing
                    // happens until it is added.
                    if (calendarFragment.isAdded()) {
                        Intent intent = new Intent(calendarFragment.getContext(), AddRoutineActivity.class);
                        intent.putExtras(BundleKt.bundleOf(extras));
                        // Request code 4001 is shared with the later add-routine and table-chooser
                        // branches, so their results arrive in the same handler.
                        calendarFragment.startActivityForResult(intent, 4001);
                    }
                }
                return unit;
            }
            case 1: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                activity.logMessage("drawer.share");
                ((ActivityMainBinding) activity.getBinding()).drawerLayout.closeDrawers();
                CalendarFragment calendarFragment = activity.calendarFragment;
                if (calendarFragment != null && calendarFragment.isAdded()) {
                    WeekView weekView = ((WeekFragmentBinding) calendarFragment.getBinding()).weekView;
                    // Both overlays are removed before capture so they are not drawn into the
                    // shared image.
                    weekView.removeView(weekView.nowView);
                    weekView.removeView(weekView.indicatorLine);
                    float scale = ShareConfig.vPad;
                    Context context = calendarFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                    WeekView capturedWeekView = ((WeekFragmentBinding) calendarFragment.getBinding()).weekView;
                    Intrinsics.checkNotNullExpressionValue(capturedWeekView, "weekView");
                    DayTimeView dayTimeView = ((WeekFragmentBinding) calendarFragment.getBinding()).dayTimeView;
                    Intrinsics.checkNotNullExpressionValue(dayTimeView, "dayTimeView");
                    WeekTimeView weekTimeView = ((WeekFragmentBinding) calendarFragment.getBinding()).weekTimeView;
                    Intrinsics.checkNotNullExpressionValue(weekTimeView, "weekTimeView");
                    String tableName = calendarFragment.tableName;
                    // A null tableName means the fragment never set it and fails with an
                    // uninitialized-property error.
                    if (tableName != null) {
                        // Full content width is measured so columns scrolled off screen are also
                        // drawn.
                        int contentWidth = capturedWeekView.getContentWidth();
                        int weekViewHeight;
                        Bitmap bitmap = null;
                        // A zero width or height would make createBitmap throw, so the week bitmap
                        // stays null and nothing is shared.
                        if (!(contentWidth == 0 || (weekViewHeight = capturedWeekView.getHeight()) == 0)) {
                            // The view is laid out at full content width before drawing; otherwise
                            // only the visible part would render.
                            capturedWeekView.layout(0, 0, contentWidth, weekViewHeight);
                            Bitmap weekBitmap = Bitmap.createBitmap(contentWidth, weekViewHeight, Bitmap.Config.ARGB_8888);
                            capturedWeekView.draw(new Canvas(weekBitmap));
                            bitmap = weekBitmap;
                        }
                        Bitmap dayTimeBitmap = BitmapUtils.captureView(dayTimeView);
                        Bitmap weekTimeBitmap = BitmapUtils.captureView(weekTimeView);
                        // If any capture failed the share is skipped without a message.
                        if (!(bitmap == null || dayTimeBitmap == null || weekTimeBitmap == null)) {
                            Paint textPaint = new TextPaint();
                            textPaint.setAntiAlias(true);
                            textPaint.setColor(-1);
                            textPaint.setTextSize(ViewUtils.dpToPx(20.0f));
                            textPaint.setTextAlign(Paint.Align.RIGHT);
                            Paint paint = new Paint();
                            paint.setColor(ColorDotResolver.resolveColor(context, R.color.colorPrimary));
                            Bitmap headerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_share_header);
                            Bitmap footerBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_share_footer);
                            Bitmap qrCodeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_share_qr_code);
                            // Height is week grid plus footer plus 6 scale units; with scale 10, a
                            // 500 px grid and a 40 px footer give 600 px.
                            Bitmap shareBitmap = Bitmap.createBitmap(bitmap.getWidth(), (int) (((bitmap.getHeight() + footerBitmap.getHeight()) + (6 * ShareConfig.vPad))), Bitmap.Config.ARGB_8888);
                            Intrinsics.checkNotNullExpressionValue(shareBitmap, "createBitmap(...)");
                            // The header band is 4 scale units tall; the cast applies to scale
                            // before multiplying, so a fractional scale is truncated first.
                            Rect rect = new Rect(0, 0, bitmap.getWidth(), (int) ShareConfig.vPad * 4);
                            Canvas canvas = new Canvas(shareBitmap);
                            canvas.drawColor(-1);
                            canvas.drawRect(rect, paint);
                            // Subtracting half the font top and bottom centers the text vertically
                            // on the band's center line.
                            canvas.drawText(tableName, (float) rect.centerX(), ((float) rect.centerY()) - ((textPaint.getFontMetrics().top / ((float) 2)) + (textPaint.getFontMetrics().bottom / ((float) 2))), textPaint);
                            canvas.drawBitmap(headerBitmap, ((float) rect.centerX()) + ShareConfig.hPad, ((float) rect.centerY()) - ((float) (headerBitmap.getHeight() / 2)), (Paint) null);
                            // The grid and both time rulers share the y origin below the header
                            // band, so the rulers overlay the grid's left and top edges.
                            canvas.drawBitmap(bitmap, 0.0f, ShareConfig.vPad * 4, (Paint) null);
                            canvas.drawBitmap(dayTimeBitmap, 0.0f, ShareConfig.vPad * 4, (Paint) null);
                            canvas.drawBitmap(weekTimeBitmap, 0.0f, ShareConfig.vPad * 4, (Paint) null);
                            // The footer starts one scale unit below the grid, and the QR code
                            // half a unit lower still.
                            canvas.drawBitmap(footerBitmap, ShareConfig.hPad, (ShareConfig.vPad * 5) + ((float) bitmap.getHeight()), (Paint) null);
                            canvas.drawBitmap(qrCodeBitmap, (((float) bitmap.getWidth()) - ShareConfig.hPad) - ((float) qrCodeBitmap.getWidth()), ((float) bitmap.getHeight()) + (ShareConfig.vPad * 5.5f), (Paint) null);
                            canvas.save();
                            canvas.restore();
                            // Source bitmaps are recycled after composing; shareBitmap is not
                            // recycled because it is handed to the share helper.
                            bitmap.recycle();
                            dayTimeBitmap.recycle();
                            weekTimeBitmap.recycle();
                            headerBitmap.recycle();
                            qrCodeBitmap.recycle();
                            footerBitmap.recycle();
                            // The file provider authority must match the one declared for this
                            // app, or the image cannot be shared.
                            CSShareHelper.shareTextImage(context, context.getString(R.string.share), CommonViewUtils.appendText(context.getString(R.string.share_app_text), " https://share-app.example/android"), context.getString(R.string.app_name), shareBitmap, "com.calvotro.myweek.fileProvider");
                        }
                    } else {
                        Intrinsics.throwUninitializedProperty("tableName");
                        throw null;
                    }
                }
                return unit;
            }
            case 2: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ((ActivityMainBinding) activity.getBinding()).viewPager.setCurrentItem(1, false);
                activity.currentPage = 1;
                ((ActivityMainBinding) activity.getBinding()).bottomNavigation.getMenu().getItem(1).setChecked(true);
                activity.updateToolbarForPage(activity.currentPage);
                ((ActivityMainBinding) activity.getBinding()).drawerLayout.closeDrawers();
                activity.logMessage("drawer.reminder");
                activity.updateTodayBadge(activity.currentPage);
                return unit;
            }
            case 3: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ((ActivityMainBinding) activity.getBinding()).viewPager.setCurrentItem(2, false);
                activity.currentPage = 2;
                ((ActivityMainBinding) activity.getBinding()).bottomNavigation.getMenu().getItem(2).setChecked(true);
                activity.updateToolbarForPage(activity.currentPage);
                ((ActivityMainBinding) activity.getBinding()).drawerLayout.closeDrawers();
                activity.logMessage("drawer.calendar");
                activity.updateTodayBadge(activity.currentPage);
                return unit;
            }
            case 4: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ((ActivityMainBinding) activity.getBinding()).viewPager.setCurrentItem(3, false);
                activity.currentPage = 3;
                ((ActivityMainBinding) activity.getBinding()).bottomNavigation.getMenu().getItem(3).setChecked(true);
                activity.updateToolbarForPage(activity.currentPage);
                ((ActivityMainBinding) activity.getBinding()).drawerLayout.closeDrawers();
                activity.logMessage("drawer.routine");
                activity.updateTodayBadge(activity.currentPage);
                return unit;
            }
            case 5: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                ((ActivityMainBinding) activity.getBinding()).viewPager.setCurrentItem(4, false);
                activity.currentPage = 4;
                ((ActivityMainBinding) activity.getBinding()).bottomNavigation.getMenu().getItem(4).setChecked(true);
                activity.updateToolbarForPage(activity.currentPage);
                ((ActivityMainBinding) activity.getBinding()).drawerLayout.closeDrawers();
                BottomNavigationView bottomNavigationView = ((ActivityMainBinding) activity.getBinding()).bottomNavigation;
                Intrinsics.checkNotNullExpressionValue(bottomNavigationView, "bottomNavigation");
                // Only the "more" page updates nav state and stores a timestamp, presumably to
                // clear its badge.
                DateTimeUtils.hideBadge(bottomNavigationView, 4);
                SharedPreferences.Editor edit = AppContextProvider.getPrefs(activity).edit();
                edit.putLong("SP_TIME_STAMP", System.currentTimeMillis());
                edit.apply();
                activity.logMessage("drawer.more");
                activity.updateTodayBadge(activity.currentPage);
                return unit;
            }
            case 6: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                if (activity.currentPage == 0) {
                    DrawerLayout drawerLayout = ((ActivityMainBinding) activity.getBinding()).drawerLayout;
                    // The drawer at Gravity.START (8388611); it opens only on page 0.
                    View drawerView = drawerLayout.findViewById(R.id.drawer);
                    if (drawerView != null) {
                        drawerLayout.openDrawer(drawerView);
                    } else {
                        // Throws when the layout has no start drawer, instead of failing silently.
                        throw new IllegalArgumentException(CommonViewUtils.buildMessage("No drawer view found with gravity ", "LEFT"));
                    }
                }
                return unit;
            }
            case 7: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                // The meaning of this toolbar action depends on the page: history on page 1, jump
                // to today on page 2, otherwise nothing.
                int page = activity.currentPage;
                if (page == 1) {
                    Fragment fragment = activity.reminderFragment;
                    if (fragment != null && fragment.isAdded()) {
                        fragment.startActivityForResult(new Intent(fragment.getContext(), ReminderHistoryActivity.class), 9001);
                    }
                } else if (page == 2) {
                    CalendarPresenter calendarPresenter = activity.routineFragment;
                    if (calendarPresenter != null && calendarPresenter.isAdded()) {
                        CalendarBinding binding = (CalendarBinding) calendarPresenter.getBinding();
                        LocalDate today = LocalDate.now();
                        Intrinsics.checkNotNullExpressionValue(today, "now(...)");
                        binding.calendarView.scrollToDate(today);
                    }
                }
                return unit;
            }
            case 8: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                int page = activity.currentPage;
                // Pages 0 and 3 fall through to add routine, pages 1 and 2 add a reminder, and any
                // other page does nothing.
                if (page != 0) {
                    if (page == 1 || page == 2) {
                        activity.logMessage("action.add_reminder");
                        Fragment fragment = activity.reminderFragment;
                        if (fragment != null) {
                            Pair[] extras = {new Pair("MODE", 0)};
                            if (!fragment.isAdded()) {
                                // When the reminder fragment is detached nothing happens, but the
                                // event was already logged.
                                return unit;
                            }
                            Intent intent = new Intent(fragment.getContext(), AddReminderActivity.class);
                            intent.putExtras(BundleKt.bundleOf(extras));
                            fragment.startActivityForResult(intent, 3001);
                        }
                        return unit;
                    } else if (page != 3) {
                        return unit;
                    }
                }
                activity.logMessage("action.add_routine");
                CalendarFragment calendarFragment = activity.calendarFragment;
                if (calendarFragment != null) {
                    Context baseContext = activity.getBaseContext();
                    Intrinsics.checkNotNullExpressionValue(baseContext, "getBaseContext(...)");
                    Pair[] extras = {new Pair("MODE", 0), new Pair("WEEKTABLE_ID", AppContextProvider.getPrefs(baseContext).getString("WEEKTABLE_ID", "default"))};
                    if (calendarFragment.isAdded()) {
                        Intent intent = new Intent(calendarFragment.getContext(), AddRoutineActivity.class);
                        intent.putExtras(BundleKt.bundleOf(extras));
                        calendarFragment.startActivityForResult(intent, 4001);
                    }
                }
                return unit;
            }
            // Any index above 8 opens the week-table chooser, and only from page 0.
            default: {
                Intrinsics.checkNotNullParameter((View) obj, "it");
                activity.logMessage("action.select_weektable");
                if (activity.currentPage == 0) {
                    CalendarFragment calendarFragment = activity.calendarFragment;
                    if (calendarFragment != null && calendarFragment.isAdded()) {
                        calendarFragment.startActivityForResult(new Intent(calendarFragment.getContext(), ChooseWeekTableActivity.class), 4001);
                    }
                }
                return unit;
            }
        }
    }
}
