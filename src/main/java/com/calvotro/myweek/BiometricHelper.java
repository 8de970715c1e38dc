/*
 * Static helpers around the platform biometric service: one fetches BiometricManager from a
 * context, and the other returns its canAuthenticate status code unchanged.
 */
package com.calvotro.myweek;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;

public abstract class BiometricHelper {
    public static int canAuthenticate(BiometricManager biometricManager) {
        return biometricManager.canAuthenticate();
    }

    public static BiometricManager getBiometricManager(Context context) {
        return context.getSystemService(BiometricManager.class);
    }
}
