/*
 * Dialog click listener with two behaviours, chosen by the constructor used. Mode 0 forwards the
 * click, with its captured holder, item, context, file and URI, to the backup list holder's
 * onOptionSelected. Mode 1 deletes a backup through the File on API levels below 29, or through
 * its content URI on 29 and later, then asks the backup fragment to reload its list. The Object
 * fields hold different types in each mode.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.calvotro.clover_app.models.CSBackupListItem;

import java.io.File;

public final class BackupDeleteListener implements DialogInterface.OnClickListener {
    /**
     * 0 for the view-holder constructor, 1 for the BackupManager constructor; onClick treats any
     * nonzero value as mode 1.
     */
    public final int mode;
    public final Object target;
    public final Object owner;
    public final Object callback;
    public final File file;
    public final Object extra;

    public BackupDeleteListener(CSBackupListItem.BaseCategoryViewHolder baseCategoryViewHolder,
                                CSBackupListItem item, Context context, File file, Uri uri) {
        this.mode = 0;
        this.target = baseCategoryViewHolder;
        this.owner = item;
        this.callback = context;
        this.file = file;
        this.extra = uri;
    }

    public BackupDeleteListener(File file, String uriString, BackupManager backupManager,
                                OnDeleteSuccessListener listener, Activity activity) {
        this.mode = 1;
        this.file = file;
        this.target = uriString;
        this.owner = backupManager;
        this.callback = listener;
        this.extra = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (mode) {
            case 0:
                CSBackupListItem.BaseCategoryViewHolder.onOptionSelected((CSBackupListItem.BaseCategoryViewHolder) this.target,
                        (CSBackupListItem) this.owner, (Context) this.callback, this.file,
                        (Uri) this.extra, dialogInterface, which);
                return;
            default:
                BackupManager backupManager = (BackupManager) this.owner;
                Intrinsics.checkNotNullParameter(backupManager, "this$0");
                // Below API 29 the File is deleted directly. The boolean result is ignored, so the
                // list still reloads after a failed delete.
                if (Build.VERSION.SDK_INT < 29) {
                    if (this.file != null) {
                        this.file.delete();
                    }
                } else {
                    String uriString = (String) this.target;
                    // With no URI string, no context or no resolver, nothing is deleted but the
                    // list still reloads.
                    if (uriString != null && backupManager.context != null) {
                        ContentResolver contentResolver = backupManager.context.getContentResolver();
                        if (contentResolver != null) {
                            Uri uri = Uri.parse(uriString);
                            try {
                                contentResolver.delete(uri, null, null);
                            } catch (Exception unused) {
                                Toast.makeText((Activity) this.extra, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                }
                // A null listener skips the reload. Otherwise the listener must be a BasePresenter
                // whose view is a CSBackupFragment, or the casts throw ClassCastException.
                OnDeleteSuccessListener listener = (OnDeleteSuccessListener) this.callback;
                if (listener == null) {
                    return;
                }
                ((CSBackupFragment) ((BasePresenter) listener).view).loadBackups();
                return;
        }
    }
}
