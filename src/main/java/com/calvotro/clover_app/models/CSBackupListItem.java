/*
 * Represents one backup in a list by title, file path and URI string, and binds it to a row whose
 * layout id also serves as its view type. Tapping the row opens a dialog offering share, export,
 * delete and use-backup. handleOptionSelected maps the chosen index to a BackupManager call or a
 * delete confirmation, then closes the dialog. Restoring reads through the content URI on Android
 * Q and later, and through the file path before that.
 */
package com.calvotro.clover_app.models;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.calvotro.myweek.AlertBuilder;
import com.calvotro.myweek.AlertParams;
import com.calvotro.myweek.BackupDeleteListener;
import com.calvotro.myweek.BackupItemClickListener;
import com.calvotro.myweek.BackupManager;
import com.calvotro.myweek.BaseListItem;
import com.calvotro.myweek.BaseViewHolder;
import com.calvotro.myweek.OkClickListener;
import com.calvotro.myweek.OnDeleteSuccessListener;
import com.calvotro.myweek.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class CSBackupListItem extends BaseListItem {
    private String mPath;
    private String mTitle;
    private String mUri;
    /**
     * getLayoutId returns this, so the layout resource id doubles as the item's view type.
     */
    public static final int VIEW_TYPE = R.layout.cs_item_backup_text;

    public static class BaseCategoryViewHolder extends BaseViewHolder {
        /**
         * Both are set by the constructor and shared by every item this holder binds.
         */
        OnDeleteSuccessListener mOnDeleteSuccessListener;
        BackupManager mBackUpHelper;

        // Entry points used by the click listener classes.
        public static void onItemClick(BaseCategoryViewHolder holder, CSBackupListItem item, Context context, View view) {
            holder.handleItemClick(item, context, view);
        }

        public static void onOptionSelected(BaseCategoryViewHolder holder, CSBackupListItem item, Context context, File file, Uri uri, DialogInterface dialog, int which) {
            holder.handleOptionSelected(item, context, file, uri, dialog, which);
        }

        public BaseCategoryViewHolder(View view, OnDeleteSuccessListener deleteListener, BackupManager backupManager) {
            super(view);
            mOnDeleteSuccessListener = deleteListener;
            mBackUpHelper = backupManager;
        }

        /**
         * Returns null if neither source is set or opening fails (then the user is told the import
         * failed), so callers must check before use. The cast assumes the resolver hands back a
         * FileInputStream; any other stream type throws ClassCastException.
         */
        private InputStream getCurrentInputStream(Context context, CSBackupListItem item) {
            File file;
            Uri uri;
            FileInputStream stream = null;
            try {
                if (item.getPath() != null) {
                    file = new File(item.getPath());
                } else {
                    file = null;
                }
                if (item.getUri() != null) {
                    uri = Uri.parse(item.getUri());
                } else {
                    uri = null;
                }
                // From Android Q on, prefer the content URI over the file path
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
                    stream = (FileInputStream) context.getContentResolver().openInputStream(uri);
                } else if (file != null) {
                    // Example: below Android Q, an item with both a path and a URI opens the path
                    // and ignores the URI; with only a URI it opens nothing and returns null, with
                    // no toast.
                    stream = new FileInputStream(file);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.backup_import_failed, Toast.LENGTH_SHORT).show();
            }
            return stream;
        }

        private void handleOptionSelected(CSBackupListItem item, Context context, File path, Uri uri, DialogInterface dialog, int which) {
            InputStream inputStream;
            // which indexes the options array built in handleItemClick (0 share, 1 export, 2
            // delete, 3 use backup), so reordering that array changes which action runs.
            if (which != 0) {
                if (which == 1) {
                    // This branch and the delete and restore branches cast context to Activity, so
                    // the row view's context must be an Activity.
                    this.mBackUpHelper.launchCreateDocument((Activity) context, path, uri, item.getTitle());
                } else if (which == 2) {
                    Activity activity = (Activity) context;
                    // Only asks for confirmation here; the delete itself is handed to
                    // BackupDeleteListener along with the delete-success listener.
                    new AlertDialog.Builder(activity).setTitle(R.string.delete_backup_title)
                            .setPositiveButton(R.string.delete,
                                    new BackupDeleteListener(path, item.getUri(), this.mBackUpHelper, this.mOnDeleteSuccessListener, activity))
                            .setNegativeButton(R.string.cancel, new OkClickListener(4)).show();
                } else if (which == 3 && (inputStream = getCurrentInputStream(context, item)) != null) {
                    // The stream is passed on and not closed here; when it is null, the restore is
                    // skipped but the dialog is still dismissed.
                    this.mBackUpHelper.restoreBackup((Activity) context, item.getTitle(), inputStream);
                }
            } else {
                this.mBackUpHelper.shareBackup(item.getUri());
            }
            // Runs for every index, including values outside 0 to 3, which do nothing else.
            dialog.dismiss();
        }

        /**
         * Rebuilds File and Uri from the item's current strings on each tap, so setPath or setUri
         * after binding take effect on the next tap; either can be null.
         */
        private void handleItemClick(CSBackupListItem item, Context context, View v) {
            File path = null;
            if (item.getPath() != null) {
                path = new File(item.getPath());
            }
            Uri fileUri = null;
            if (item.getUri() != null) {
                fileUri = Uri.parse(item.getUri());
            }
            String[] options = {context.getString(R.string.cs_share), context.getString(R.string.export_file), context.getString(R.string.delete), context.getString(R.string.use_backup)};
            AlertBuilder builder = new AlertBuilder(context);
            AlertParams params = builder.params;
            params.title = item.getTitle();
            params.items = options;
            params.onClickListener = new BackupDeleteListener(this, item, context, path, fileUri);
            builder.show();
        }

        /**
         * The click listener keeps the item object itself, not copies of its strings.
         */
        public void bindTo(CSBackupListItem item) {
            Context context = this.itemView.getContext();
            setText(R.id.title, item.getTitle());
            this.itemView.setOnClickListener(new BackupItemClickListener(this, item, context, 0));
        }

        @Override
        public void bindTo(BaseListItem item) {
            // The cast requires the adapter to pair this holder only with CSBackupListItem rows;
            // any other item throws ClassCastException.
            bindTo((CSBackupListItem) item);
        }
    }

    public CSBackupListItem() {
    }

    public CSBackupListItem(String title, String path, String uriStr) {
        this.mTitle = title;
        this.mPath = path;
        this.mUri = uriStr;
    }

    public String getPath() {
        return this.mPath;
    }

    public String getTitle() {
        return this.mTitle;
    }

    public String getUri() {
        return this.mUri;
    }

    @Override
    public int getLayoutId() {
        return VIEW_TYPE;
    }

    public CSBackupListItem setPath(String path) {
        this.mPath = path;
        return this;
    }

    public CSBackupListItem setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public CSBackupListItem setUri(String uri) {
        this.mUri = uri;
        return this;
    }
}
