/*
 * Handles a click in one of three dialogs, chosen by kind, with owner, context and payload read as
 * different types for each kind. Kind 0 runs a string through an RxJava Single, kind 1 starts
 * creating a backup document, and any other kind saves the chosen first day of the week. Each
 * branch casts its fields, so the constructor's arguments must match the kind they are given with,
 * or the cast throws.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calvotro.myweek.ui.activity.SettingActivity;


import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;

public final class SettingDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object context;
    public final Serializable payload;

    public SettingDialogClickListener(Object owner, Object context, Serializable payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The int click argument is used only in the default branch, where it is the index of the
        // picked item.
        switch (this.kind) {
            case 0:
                AppBackupManager appBackupManager = (AppBackupManager) this.owner;
                Intrinsics.checkNotNullParameter(appBackupManager, "this$0");
                Context appContext = (Context) this.context;
                Intrinsics.checkNotNullParameter(appContext, "$context");
                String decryptingString = (String) this.payload;
                Intrinsics.checkNotNullParameter(decryptingString, "$decryptingString");
                // The string is handled on an io thread by the doOnSuccess step, then passed to
                // the handler on the main thread; an error goes to the second callback instead.
                Disposable subscribe = Single.just(decryptingString).subscribeOn(Schedulers.io()).doOnSuccess(new ErrorCallback(12)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionHandler(appContext, 3)::invoke, new ErrorCallback(13));
                Intrinsics.checkNotNullExpressionValue(subscribe, "subscribe(...)");
                return;
            case 1:
                BackupManager backupManager = (BackupManager) this.owner;
                Intrinsics.checkNotNullParameter(backupManager, "this$0");
                final Activity parent = (Activity) this.context;
                Intrinsics.checkNotNullParameter(parent, "$parentToShow");
                final String fileName = (String) this.payload;
                Intrinsics.checkNotNullParameter(fileName, "$fileName");
                // The backup manager supplies its own file and uri; only the file name comes from
                // the dialog.
                backupManager.launchCreateDocument(parent, backupManager.backupFile, backupManager.backupUri, fileName);
                return;
            default:
                final SettingActivity settingActivity = (SettingActivity) this.owner;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                final String[] strArr = (String[]) this.context;
                Intrinsics.checkNotNullParameter(strArr, "$stringArray");
                final Integer[] numArr = (Integer[]) this.payload;
                Intrinsics.checkNotNullParameter(numArr, "$valueArray");
                Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
                SharedPreferences.Editor edit = AppContextProvider.getPreferences(settingActivity).edit();
                // The labels and values are parallel arrays: picking index 2 stores numArr[2] and
                // shows strArr[2], so both need at least as many entries as the dialog has items.
                edit.putInt("SETTINGS_FIRST_DAY_OF_WEEK", numArr[i].intValue());
                // apply writes the preference asynchronously and does not report failure.
                edit.apply();
                SettingActivityBinding binding = settingActivity.getBinding();
                String str = strArr[i];
                Intrinsics.checkNotNullExpressionValue(str, "get(...)");
                binding.menuFirstDayOfWeek.setSummary(str);
                // RESULT_OK together with the MAIN_ACTION_REDRAW intent goes back to the activity
                // that started this one.
                settingActivity.setResult(Activity.RESULT_OK, new Intent("MAIN_ACTION_REDRAW"));
                dialogInterface.dismiss();
                return;
        }
    }
}
