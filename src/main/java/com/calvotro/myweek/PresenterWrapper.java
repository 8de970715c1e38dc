package com.calvotro.myweek;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.os.BundleKt;

import android.app.ActivityManager;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LifecycleOwner;
import androidx.profileinstaller.ProfileInstallReceiver;

import com.calvotro.myweek.ui.activity.ReminderDetailActivity;
import com.calvotro.myweek.ui.activity.ReminderHistoryActivity;



import java.io.File;
import java.io.Serializable;
import java.util.Collection;

/**
 * Multi-purpose callback holder; {@code kind} selects the behaviour and {@code target} holds the
 * object it acts on.
 */
public final class PresenterWrapper implements ItemClickListener {
  /**
   * Fixed at construction. Each method casts target to the type its own role needs, so a method
   * called on an instance of another kind fails with ClassCastException.
   */
  public final int kind;

  public Object target;

  public PresenterWrapper(
      Object target,
      int kind) {
    this.kind = kind;
    this.target = target;
  }

  /**
   * Opens the reminder detail screen for the clicked history item.
   */
  @Override
  public void onItemClick(View view, int position) {
    // Does nothing while the reminder list is null or empty. Otherwise it opens the position in mode
    // 0 and waits for a result under request code 3001.
    Intrinsics.checkNotNullParameter(view, "view");
    ReminderHistoryActivity activity = (ReminderHistoryActivity) this.target;
    Collection value = activity.reminders;
    if (value != null && !value.isEmpty()) {
      activity.logMessage("reminder_history.item");
      Pair[] pairs = new Pair[]{new Pair("REMINDER_POSITION", Integer.valueOf(position)), new Pair("MODE", Integer.valueOf(0))};
      Intent intent = new Intent(activity, ReminderDetailActivity.class);
      intent.putExtras(BundleKt.bundleOf(pairs));
      activity.startActivityForResult(intent, 3001);
    }
  }

  /**
   * Leaves target null; it must be assigned before any method that reads it is called.
   */
  public PresenterWrapper(int kind) {
    this.kind = kind;
  }

  /** The screen a presenter kind (27 detail pager, 29 history) serves: its target. */
  public LifecycleOwner getView() {
    return (LifecycleOwner) this.target;
  }

  public void setView(LifecycleOwner view) {
    this.target = view;
  }
}
