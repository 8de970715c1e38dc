/*
 * Interface for objects that accept a tint colour list and a PorterDuff tint mode.
 */
package com.calvotro.myweek;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintTarget {
	public abstract void setTintList(ColorStateList colorStateList);

	public abstract void setTintMode(PorterDuff.Mode mode);
}
