/*
 * Singleton that reads the installed version of a given SDK extension through
 * SdkExtensions.getExtensionVersion.
 */
package com.calvotro.myweek;

import android.os.ext.SdkExtensions;

public final class SdkExtensionsHelper {
    public static final SdkExtensionsHelper INSTANCE = new SdkExtensionsHelper();

    public final int extensionVersion(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}
