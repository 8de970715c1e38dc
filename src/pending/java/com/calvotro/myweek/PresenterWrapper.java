package com.calvotro.myweek;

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
import androidx.profileinstaller.ProfileInstallReceiver;

import com.calvotro.myweek.ui.activity.ReminderDetailActivity;
import com.calvotro.myweek.ui.activity.ReminderHistoryActivity;

import io.realm.internal.OsCollectionChangeSet;
import io.realm.internal.RealmNotifier;

import j$.util.Optional;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;

/**
 * Multi-purpose callback holder; {@code kind} selects the behaviour and {@code target} holds the
 * object it acts on.
 */
public final class PresenterWrapper
    implements ObserverPairCallback,
        FragmentFinisher,
        DrawerViewCloser,
        MenuCallback,
        DiagnosticsCallback,
        OptionalFinder,
        ValueSupplier,
        ItemClickListener {
  /**
   * Fixed at construction. Each method casts target to the type its own role needs, so a method
   * called on an instance of another kind fails with ClassCastException.
   */
  public final int kind;

  public Object target;

  public PresenterWrapper(
      Object obj,
      int kind) {
    this.kind = kind;
    this.target = obj;
  }

  public PresenterWrapper() {
    // Kind 8 has no target and suits only methods that never read it.
    this.kind = 8;
    target = null;
  }


  public PresenterWrapper(Uri uri, ClipDescription description, Uri uri2) {
    this.kind = 9;
    // Uses the content-info type on API 25 and later; older versions get a fallback object built
    // from the same URIs and description.
    target = Build.VERSION.SDK_INT >= 25 ? new ContentInfoApi25(uri, description, uri2) : new ItemSettingBaseBinding(uri, description, uri2, 12);
  }

  @Override
  public boolean closeDrawerView(View drawerView) {
    DrawerLayout drawerLayout = (DrawerLayout) this.target;
    // Closes only when both layout checks pass. The return value tells the caller whether anything
    // was closed.
    if (DrawerLayout.k(drawerView) && drawerLayout.g(drawerView) != 2) {
      drawerLayout.b(drawerView);
      return true;
    }
    return false;
  }

  @Override
  public Object apply() {
    return (SuppliedValue) target;
  }

  @Override
  public void ignoreEvent(MenuModel menu) {

  }

  /*
   * Logs the profile installer result code and forwards it to the receiver.
   */
  @Override
  public void onResultCode(int code, Serializable d) {
    String profileDumpResultCodeToString;
    switch (code) {
      case 1:
        profileDumpResultCodeToString = "RESULT_INSTALL_SUCCESS";
        break;
      case 2:
        profileDumpResultCodeToString = "RESULT_ALREADY_INSTALLED";
        break;
      case 3:
        profileDumpResultCodeToString = "RESULT_UNSUPPORTED_ART_VERSION";
        break;
      case 4:
        profileDumpResultCodeToString = "RESULT_NOT_WRITABLE";
        break;
      case 5:
        profileDumpResultCodeToString = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
        break;
      case 6:
        profileDumpResultCodeToString = "RESULT_BASELINE_PROFILE_NOT_FOUND";
        break;
      case 7:
        profileDumpResultCodeToString = "RESULT_IO_EXCEPTION";
        break;
      case 8:
        profileDumpResultCodeToString = "RESULT_PARSE_EXCEPTION";
        break;
      case 10:
        profileDumpResultCodeToString = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
        break;
      case 11:
        profileDumpResultCodeToString = "RESULT_DELETE_SKIP_FILE_SUCCESS";
        break;
      default:
        profileDumpResultCodeToString = "";
        break;
    }
    // Codes 6, 7 and 8 are failures and log at error level with d as the cause, so d must then be
    // a Throwable or null. Other codes log at debug level, and an unknown code logs an empty
    // message. The code is forwarded to the receiver in every case.
    if (code == 6 || code == 7 || code == 8) {
      Log.e("ProfileInstaller", profileDumpResultCodeToString, (Throwable) d);
    } else {
      Log.d("ProfileInstaller", profileDumpResultCodeToString);
    }
    ((ProfileInstallReceiver) target).setResultCode(code);
  }

  @Override
  public void dispatchEvent(ListenerPair observableList, Object obj) {
    // Kind 18 accepts either a wrapped listener or a plain change listener and throws for anything
    // else. Other kinds deliver only while the notifier's shared realm is set and not closed, so
    // events after close are dropped.
    switch (this.kind) {
      case 18:
        Object obj2 = ((CollectionListenerPair) observableList).listener;
        if (obj2 instanceof ListenerWrapper) {
          ((ListenerWrapper) obj2).listener.onChange(obj);
          break;
        } else {
          if (!(obj2 instanceof ChangeListener)) {
            throw new RuntimeException("Unsupported listener type: " + obj2);
          }
          ((ChangeListener) obj2).onChange(obj);
          break;
        }
      default:
        ListenerPair pair = (NotifierListenerPair) observableList;
        RealmNotifier realmNotifier = (RealmNotifier) this.target;
        if (realmNotifier.sharedRealm != null && !realmNotifier.sharedRealm.isClosed()) {
          ((ChangeListener) pair.listener).onChange(obj);
        }
        break;
    }
  }

  @Override
  public Object findOptional(Object obj) {
    // Wraps the inner finder's result, so a null result becomes an empty Optional. obj must be a
    // LookupKey.
    return Optional.ofNullable(((OptionalFinder) target).findOptional((LookupKey) obj));
  }

  /**
   * Opens the reminder detail screen for the clicked history item.
   */
  @Override
  public void openReminderDetail(View view, int i) {
    // Does nothing while the reminder list is null or empty. Otherwise it opens position i in mode
    // 0 and waits for a result under request code 3001.
    Intrinsics.checkNotNullParameter(view, "view");
    ReminderHistoryActivity activity = (ReminderHistoryActivity) this.target;
    Collection value = (Collection) activity.reminders;
    if (value != null && !value.isEmpty()) {
      activity.trackEvent("reminder_history.item");
      HeaderPair[] pairs = new HeaderPair[]{new HeaderPair("REMINDER_POSITION", Integer.valueOf(i)), new HeaderPair("MODE", Integer.valueOf(0))};
      Intent intent = new Intent(activity, ReminderDetailActivity.class);
      intent.putExtras(BundleUtils.bundleOf(pairs));
      activity.startActivityForResult(intent, 3001);
    }
  }

  @Override
  public void onDialogContentReady(Object obj) {
    // Acts only for a non-null argument while i is true. The root view must have no parent yet,
    // and it becomes the content view only when m is non-null.
    if (((FragmentContract) obj) != null) {
      androidx.fragment.app.g fragment = (androidx.fragment.app.g) this.target;
      if (fragment.i) {
        View rootView = fragment.requireView();
        if (rootView.getParent() != null) {
          throw new IllegalStateException("DialogFragment can not be attached to a container view");
        }
        if (fragment.m != null) {
          if (Log.isLoggable("FragmentManager", 3)) {
            Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + fragment.m);
          }
          fragment.m.setContentView(rootView);
        }
      }
    }
  }

  /**
   * Dispatches a navigation item click to the reselected or selected listener.
   */
  @Override
  public boolean onNavItemSelected(MenuModel menu, MenuItem menuItem) {
    NavigationBar navigationBar = (NavigationBar) this.target;
    ItemReselectedListener reselected = navigationBar.reselectedListener;
    // Clicking the already-selected item goes only to the reselect listener and counts as handled.
    if (reselected != null && menuItem.getItemId() == navigationBar.getSelectedItemId()) {
      navigationBar.reselectedListener.onNavigationItemReselected(menuItem);
      return true;
    }
    // Returns true only when a selected listener exists and returns false for the item. Having no
    // listener, or a listener that accepts the item, gives false.
    return (navigationBar.selectedListener == null || navigationBar.selectedListener.onNavigationItemSelected(menuItem)) ? false : true;
  }

  @Override
  public void onProfileCompressed() {
    Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
  }

  public void flushPending() {
    ((PendingHolder) target).pending.flush();
  }

  /**
   * Leaves target null; it must be assigned before any method that reads it is called.
   */
  public PresenterWrapper(int kind) {
    this.kind = kind;
  }

  public PresenterWrapper(Context context, int i) {
    this.kind = i;
    switch (i) {
      case 19:
        StringBuilder builder = CacheUtils.keyBuilder;
        // Disk cache in the app cache directory, sized at 2% of the volume and clamped to between
        // 5 MiB and 50 MiB. If StatFs throws, the 5 MiB default stands. For example, a 64 GiB
        // volume gives about 1.28 GiB, which is clamped to 50 MiB.
        File file = new File(context.getApplicationContext().getCacheDir(), "picasso-cache");
        if (!file.exists()) {
          file.mkdirs();
        }
        long size = 5242880;
        try {
          StatFs statFs = new StatFs(file.getAbsolutePath());
          size = (statFs.getBlockCountLong() * statFs.getBlockSizeLong()) / 50;
        } catch (IllegalArgumentException ignored) {
        }
        long maxSize = Math.max(Math.min(size, 52428800L), 5242880L);
        ClientBuilder clientBuilder = new ClientBuilder();
        clientBuilder.cache = new DiskCache(file, maxSize);
        target = new HttpClient(clientBuilder);
        break;
      default:
        StringBuilder builder2 = CacheUtils.keyBuilder;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        // Any kind other than 19 builds a memory cache of one seventh of the per-app memory class
        // in bytes. It uses the large class when the large-heap flag is set. For example, a 256 MB
        // class gives 268435456 / 7, about 38.3 MB.
        target = new MemoryCache((int) (((context.getApplicationInfo().flags & 1048576) != 0 ? activityManager.getLargeMemoryClass() : activityManager.getMemoryClass()) * 1048576L / 7L), 0);
        break;
    }
  }

  public PresenterWrapper(EditText editText) {
    this.kind = 2;
    ArrayIterators.checkNotNull(editText, "editText cannot be null");
    target = new ImageLoader(editText);
  }

  public PresenterWrapper(TextView textView) {
    this.kind = 3;
    ArrayIterators.checkNotNull(textView, "textView cannot be null");
    target = new TextViewHelperImpl(textView);
  }
}
