/*
 * Loads the native CityEncrypt library when the object is first accessed, and exposes its native
 * getPassword function.
 */
package com.calvotro.myweek.jni

object CityEncrypt {
    init {
        System.loadLibrary("CityEncrypt")
    }
    external fun getPassword(): String
}
