package com.calvotro.myweek;

/** The backup list's presenter: after a backup is deleted, BackupDeleteListener reloads its view (the CSBackupFragment). */
public class OnDeleteSuccessListener extends BasePresenter {
    public OnDeleteSuccessListener(Object view) {
        // Kept as Object; readers cast it to the fragment.
        this.view = view;
    }
}
