package com.calvotro.myweek;

import android.database.sqlite.SQLiteDatabase;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Completable sources selected by kind. Kind 0 (DatabaseHolder.createCityCompletable) makes the
 * city database ready before a lookup: on first use the "Cities" asset is decrypted to a temp file
 * and opened read-only; any failure ends the lookup with that error.
 */
public final class IndexedCallback implements CompletableOnSubscribe {
    public final int kind;

    public IndexedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        switch (kind) {
            // Every kind runs this.
            default:
                try {
                    // The database is opened once; later lookups complete at once.
                    if (DatabaseHolder.database == null) {
                        DatabaseHolder.decryptCitiesToTempFile();
                        DatabaseHolder.database = SQLiteDatabase.openDatabase(DatabaseHolder.decryptedFile.getPath(), null,
                                SQLiteDatabase.OPEN_READONLY);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // A failure leaves database null, so the next lookup tries the decrypt and the
                    // open again.
                    emitter.onError(e);
                }
        }
    }
}
