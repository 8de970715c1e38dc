/*
 * Holds a badge's appearance settings as public mutable fields and flattens them into a Parcel.
 * Reading them back goes through CREATOR, a MultiParcelCreator built with 5, so the field order in
 * writeToParcel is the wire format, and any reader must consume values in exactly that sequence.
 * Nullable Integer, Boolean and Locale fields go through writeSerializable so that a null survives
 * the round trip.
 */
package com.calvotro.myweek;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class BadgeState implements Parcelable {

    /**
     * Reading back is done by the shared creator selected with 5, which has to read the fields in
     * the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<BadgeState> CREATOR =
            new MultiParcelCreator(5);
    public int resourceId;
    public int alpha;
    public CharSequence contentDescription;
    public CharSequence contentDescriptionPlural;
    public Integer maxCharacterCount;
    public Integer maxNumber;
    public int layoutWidth;
    public int layoutHeight;
    public int layoutSize;
    public int padding;
    public Locale locale;
    public Integer badgeTextAppearance;
    public int offsetX;
    public Integer backgroundColor;
    public Integer textColor;
    public Integer borderColor;
    public Integer badgeGravity;
    public Integer horizontalOffset;
    public Integer verticalOffset;
    public Integer badgeOffsetY;
    public Integer badgeWidth;
    public Integer badgeHeight;
    public Integer badgeRadius;
    public Integer badgeStrokeWidth;
    public Integer badgeShapeAppearance;
    public Integer badgeBorderWidth;
    public Integer badgeSize;
    public String text;

    public Boolean visible;
    public Boolean autoVisible;

    public BadgeState() {
        // Fully opaque, wrap-content sized and visible by default
        alpha = 255;
        layoutWidth = -2;
        layoutHeight = -2;
        layoutSize = -2;
        visible = Boolean.TRUE;
    }

    /**
     * Unlike the no-argument constructor, this one leaves every field at its Java default: 0 for
     * the ints, and null for objects, including visible.
     */
    public BadgeState(int ignored) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Adding, removing or reordering a write here changes the format and must be matched on
        // the reading side.
        dest.writeInt(this.resourceId);
        dest.writeSerializable(this.backgroundColor);
        dest.writeSerializable(this.textColor);
        dest.writeSerializable(this.borderColor);
        dest.writeSerializable(this.badgeGravity);
        dest.writeSerializable(this.horizontalOffset);
        dest.writeSerializable(this.verticalOffset);
        dest.writeSerializable(this.maxCharacterCount);
        dest.writeInt(this.alpha);
        dest.writeString(this.text);
        dest.writeInt(this.layoutWidth);
        dest.writeInt(this.layoutHeight);
        dest.writeInt(this.layoutSize);
        // The description is stored as a plain String, so any spans or styling in the CharSequence
        // are dropped; a null stays null.
        dest.writeString(this.contentDescription != null ? this.contentDescription.toString() : null);
        dest.writeString(this.contentDescriptionPlural != null ? this.contentDescriptionPlural.toString() : null);
        dest.writeInt(this.padding);
        dest.writeSerializable(this.badgeOffsetY);
        dest.writeSerializable(this.badgeWidth);
        dest.writeSerializable(this.badgeHeight);
        dest.writeSerializable(this.badgeRadius);
        dest.writeSerializable(this.badgeStrokeWidth);
        dest.writeSerializable(this.badgeSize);
        dest.writeSerializable(this.maxNumber);
        dest.writeSerializable(this.badgeShapeAppearance);
        dest.writeSerializable(this.badgeTextAppearance);
        dest.writeSerializable(this.badgeBorderWidth);
        dest.writeSerializable(this.visible);
        // Locale is Serializable, so it travels whole. A null locale is written as null.
        dest.writeSerializable(this.locale);
        dest.writeSerializable(this.autoVisible);
        // offsetX is written last, after every nullable field.
        dest.writeInt(this.offsetX);
    }
}
