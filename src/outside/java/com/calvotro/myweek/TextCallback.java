/*
 * Callback contract: receive an authentication result, or show a message given as a code with
 * text.
 */
package com.calvotro.myweek;

public abstract class TextCallback {
    public abstract void handleResult(AuthResult result);
    public abstract void showMessage(int code, CharSequence charSequence);
}
