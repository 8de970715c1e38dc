/*
 * One Parcelable.Creator serves many types, and the kind given at construction chooses both the
 * type createFromParcel rebuilds and the array type newArray allocates. Kinds 0 to 28 each have a
 * branch, and any other kind falls to the RatingCompat default in both methods, so the two
 * switches must keep the same mapping. Each branch reads values in a fixed order, which must match
 * the order in which that type's data was written to the parcel.
 */
package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat$MediaItem;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.RatingCompat;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.versionedparcelable.ParcelImpl;

import java.util.ArrayList;
import java.util.Locale;

public final class MultiParcelCreator implements android.os.Parcelable.Creator {
    /**
     * Chooses the branch in both methods; negative values and values above 28 select RatingCompat.
     */
    public final int kind;

    public MultiParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0:
                IntState intState = new IntState();
                // Kind 0 reads a single int into a new IntState.
                intState.value = parcel.readInt();
                return intState;
            case 1:
                // Kinds 1, 3, 4, 12, 17, 19, 20, 26 and 28 leave all reading to the target type's
                // Parcel constructor.
                return new ParcelState(parcel);
            case 2:
                // The constructor reads its own part of the parcel first; then one byte becomes
                // the flag, and any nonzero byte counts as true.
                BooleanSavedState booleanSavedState = new BooleanSavedState(parcel);
                booleanSavedState.flag = parcel.readByte() != 0;
                return booleanSavedState;
            case 3:
                return new androidx.fragment.app.BackStackRecordState(parcel);
            case 4:
                return new BackStackState(parcel);
            case 5:
                // Every default assigned here (alpha 255, the -2 counts and visibility true) is
                // overwritten by a later read in this branch.
                BadgeSavedState badgeState = new BadgeSavedState(0);
                badgeState.alpha = 255;
                badgeState.number = -2;
                badgeState.maxCharacterCount = -2;
                badgeState.maxNumber = -2;
                badgeState.isVisible = Boolean.TRUE;
                badgeState.badgeResId = parcel.readInt();
                // Values read with readSerializable are boxed and may come back null; the casts
                // throw if the parcel holds another type at that position.
                badgeState.backgroundColor = (Integer) parcel.readSerializable();
                badgeState.badgeTextColor = (Integer) parcel.readSerializable();
                badgeState.badgeTextAppearanceResId = (Integer) parcel.readSerializable();
                badgeState.badgeShapeAppearanceResId = (Integer) parcel.readSerializable();
                badgeState.badgeShapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                badgeState.badgeWithTextShapeAppearanceResId = (Integer) parcel.readSerializable();
                badgeState.badgeWithTextShapeAppearanceOverlayResId = (Integer) parcel.readSerializable();
                badgeState.alpha = parcel.readInt();
                badgeState.text = parcel.readString();
                badgeState.number = parcel.readInt();
                badgeState.maxCharacterCount = parcel.readInt();
                badgeState.maxNumber = parcel.readInt();
                badgeState.contentDescriptionForText = parcel.readString();
                badgeState.contentDescriptionNumberless = parcel.readString();
                badgeState.contentDescriptionQuantityStrings = parcel.readInt();
                badgeState.badgeGravity = (Integer) parcel.readSerializable();
                badgeState.badgeHorizontalPadding = (Integer) parcel.readSerializable();
                badgeState.badgeVerticalPadding = (Integer) parcel.readSerializable();
                badgeState.horizontalOffsetWithoutText = (Integer) parcel.readSerializable();
                badgeState.verticalOffsetWithoutText = (Integer) parcel.readSerializable();
                badgeState.horizontalOffsetWithText = (Integer) parcel.readSerializable();
                badgeState.verticalOffsetWithText = (Integer) parcel.readSerializable();
                badgeState.largeFontVerticalOffsetAdjustment = (Integer) parcel.readSerializable();
                badgeState.additionalHorizontalOffset = (Integer) parcel.readSerializable();
                badgeState.additionalVerticalOffset = (Integer) parcel.readSerializable();
                badgeState.isVisible = (Boolean) parcel.readSerializable();
                // The Locale is also read with readSerializable, the same way as the boxed values.
                badgeState.numberLocale = (Locale) parcel.readSerializable();
                badgeState.autoAdjustToWithinGrandparentBounds = (Boolean) parcel.readSerializable();
                // offsetX is the last value read, so it must be the last value written.
                badgeState.offsetX = parcel.readInt();
                return badgeState;
            case 6:
                Intrinsics.checkNotNullParameter(parcel, "parcel");
                // The two strings are read before the two ints, but the constructor takes the ints
                // first, so the arguments are reordered relative to the read order.
                String firstText = parcel.readString();
                String secondText = parcel.readString();
                int firstNumber = parcel.readInt();
                int secondNumber = parcel.readInt();
                return new IntStringRecord(firstNumber, secondNumber, firstText, secondText);
            case 7:
                // Three months and a validator are read in that order, but the validator is passed
                // third and the third month fourth.
                CalendarMonth firstMonth = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                CalendarMonth secondMonth = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                CalendarMonth thirdMonth = (CalendarMonth) parcel.readParcelable(CalendarMonth.class.getClassLoader());
                PointDateValidator validator =
                        (PointDateValidator) parcel.readParcelable(PointDateValidator.class.getClassLoader());
                int number = parcel.readInt();
                return new CalendarConstraints(firstMonth, secondMonth, validator, thirdMonth, number);
            case 8:
                // Kinds 8, 13 and 25 let the saved-state constructor read first and then read
                // their own int fields.
                IntSavedState intSavedState = new IntSavedState(parcel);
                intSavedState.value = parcel.readInt();
                return intSavedState;
            case 9:
                // Kind 9 is a validator built from one long.
                return new PointDateValidator(parcel.readLong());
            case 10:
                LaunchedFragmentInfo launchedFragmentInfo = new LaunchedFragmentInfo();
                // Kind 10 reads the who string, then the request code.
                launchedFragmentInfo.who = parcel.readString();
                launchedFragmentInfo.requestCode = parcel.readInt();
                return launchedFragmentInfo;
            case 11:
                FragmentManagerState managerState = new FragmentManagerState();
                // The empty lists and the null value assigned here are all overwritten by the
                // reads below.
                managerState.primaryNavActiveWho = null;
                managerState.backStackStateKeys = new ArrayList();
                managerState.backStackStates = new ArrayList();
                managerState.active = parcel.createStringArrayList();
                managerState.added = parcel.createStringArrayList();
                // Nested records are rebuilt with their own CREATORs, in the same order as the
                // plain lists around them.
                managerState.backStack = parcel.createTypedArray(androidx.fragment.app.BackStackRecordState.CREATOR);
                managerState.backStackIndex = parcel.readInt();
                managerState.primaryNavActiveWho = parcel.readString();
                managerState.backStackStateKeys = parcel.createStringArrayList();
                managerState.backStackStates = parcel.createTypedArrayList(BackStackState.CREATOR);
                managerState.launchedFragments = parcel.createTypedArrayList(LaunchedFragmentInfo.CREATOR);
                return managerState;
            case 12:
                return new androidx.fragment.app.FragmentState(parcel);
            case 13:
                IntPairSavedState intPairSavedState = new IntPairSavedState(parcel);
                intPairSavedState.first = parcel.readInt();
                intPairSavedState.second = parcel.readInt();
                return intPairSavedState;
            case 14:
                Intrinsics.checkNotNullParameter(parcel, "inParcel");
                Parcelable parcelable = parcel.readParcelable(IntentSender.class.getClassLoader());
                // The IntentSender must be present, or checkNotNull throws NullPointerException.
                // Java evaluates constructor arguments left to right, so the Intent, which may be
                // null, is read before the two ints.
                Intrinsics.checkNotNull(parcelable);
                return new IntentSenderRequest((IntentSender) parcelable,
                        (Intent) parcel.readParcelable(Intent.class.getClassLoader()),
                        parcel.readInt(), parcel.readInt());
            case 15:
                IntPairFlagState intPairFlagState = new IntPairFlagState();
                intPairFlagState.first = parcel.readInt();
                intPairFlagState.second = parcel.readInt();
                // The flag is stored as an int, and only exactly 1 counts as true.
                intPairFlagState.flag = parcel.readInt() == 1;
                return intPairFlagState;
            case 16:
                IntegerSavedState integerSavedState = new IntegerSavedState(parcel);
                // readValue gives a boxed Integer or null.
                integerSavedState.value = (Integer) parcel.readValue(IntegerSavedState.class.getClassLoader());
                return integerSavedState;
            case 17:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 18:
                // Reads a framework MediaDescription and converts it to the compat type. A media
                // URI may be carried inside the extras under the MEDIA_URI key. When it is found,
                // the two helper keys are removed; extras that held only those two keys become
                // null. So extras holding just MEDIA_URI and NULL_BUNDLE_FLAG become null, while
                // extras with one other key keep that key.
                int sdkInt = Build.VERSION.SDK_INT;
                Object frameworkDescription = MediaDescription.CREATOR.createFromParcel(parcel);
                MediaDescriptionCompat mediaDescriptionCompat = null;
                if (frameworkDescription != null) {
                    MediaDescription mediaDescription = (MediaDescription) frameworkDescription;
                    String mediaId = mediaDescription.getMediaId();
                    CharSequence title = mediaDescription.getTitle();
                    CharSequence subtitle = mediaDescription.getSubtitle();
                    CharSequence description = mediaDescription.getDescription();
                    Bitmap iconBitmap = mediaDescription.getIconBitmap();
                    Uri iconUri = mediaDescription.getIconUri();
                    Bundle extras = mediaDescription.getExtras();
                    Uri uri = null;
                    if (extras != null) {
                        extras.setClassLoader(MediaSessionSupport.class.getClassLoader());
                        uri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                    }
                    // This is reached only when extras is non-null, because uri can only be set
                    // from extras.
                    if (uri != null) {
                        if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                                && extras.size() == 2) {
                            extras = null;
                        } else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI");
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                        }
                    }
                    if (uri == null) {
                        // Without a URI in the extras, API 23 and later fall back to the framework
                        // getMediaUri; earlier levels keep null.
                        if (sdkInt >= 23) {
                            uri = mediaDescription.getMediaUri();
                        } else {
                            uri = null;
                        }
                    }
                    mediaDescriptionCompat = new MediaDescriptionCompat(mediaId, title, subtitle, description,
                            iconBitmap, iconUri, extras, uri);
                    // Keeps the framework object that the compat object was built from.
                    mediaDescriptionCompat.mDescriptionFwk = frameworkDescription;
                }
                // Null when the framework creator returned null.
                return mediaDescriptionCompat;
            case 19:
                return new MediaMetadataCompat(parcel);
            case 20:
                return new MediaSessionCompat$QueueItem(parcel);
            case 21:
                MediaSessionCompat$ResultReceiverWrapper resultReceiverWrapper = new MediaSessionCompat$ResultReceiverWrapper();
                // The wrapper's receiver is rebuilt with ResultReceiver's own creator.
                resultReceiverWrapper.mResultReceiver = ResultReceiver.CREATOR
                        .createFromParcel(parcel);
                return resultReceiverWrapper;
            case 22:
                // A null loader makes readParcelable use the default class loader.
                return new MediaSessionCompat$Token(parcel.readParcelable(null));
            case 23:
                // Two ints are read and passed in read order.
                return CalendarMonth.create(parcel.readInt(), parcel.readInt());
            case 24:
                ItemSavedState itemSavedState = new ItemSavedState();
                itemSavedState.value = parcel.readInt();
                // Kind 24 reads the int before the nested item, which uses ItemSavedState's class
                // loader.
                itemSavedState.item = (SavedItem) parcel.readParcelable(ItemSavedState.class.getClassLoader());
                return itemSavedState;
            case 25:
                IntValueSavedState intValueSavedState = new IntValueSavedState(parcel);
                intValueSavedState.value = parcel.readInt();
                return intValueSavedState;
            case 26:
                return new ParcelImpl(parcel);
            case 27:
                ParcelableVolumeInfo parcelableVolumeInfo = new ParcelableVolumeInfo();
                // Five ints are read in a fixed order: volume type, control type, maximum, current
                // and stream.
                parcelableVolumeInfo.volumeType = parcel.readInt();
                parcelableVolumeInfo.controlType = parcel.readInt();
                parcelableVolumeInfo.maxVolume = parcel.readInt();
                parcelableVolumeInfo.currentVolume = parcel.readInt();
                parcelableVolumeInfo.audioStream = parcel.readInt();
                return parcelableVolumeInfo;
            case 28:
                return new PlaybackStateCompat(parcel);
            default:
                // Left-to-right evaluation reads the int before the float.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
        }
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the type that createFromParcel builds for the same kind. The size is
        // used as given, so a negative size throws NegativeArraySizeException.
        switch (kind) {
            case 0:
                return new IntState[size];
            case 1:
                return new ParcelState[size];
            case 2:
                return new BooleanSavedState[size];
            case 3:
                return new androidx.fragment.app.BackStackRecordState[size];
            case 4:
                return new BackStackState[size];
            case 5:
                return new BadgeSavedState[size];
            case 6:
                return new IntStringRecord[size];
            case 7:
                return new CalendarConstraints[size];
            case 8:
                return new IntSavedState[size];
            case 9:
                return new PointDateValidator[size];
            case 10:
                return new LaunchedFragmentInfo[size];
            case 11:
                return new FragmentManagerState[size];
            case 12:
                return new androidx.fragment.app.FragmentState[size];
            case 13:
                return new IntPairSavedState[size];
            case 14:
                return new IntentSenderRequest[size];
            case 15:
                return new IntPairFlagState[size];
            case 16:
                return new IntegerSavedState[size];
            case 17:
                return new MediaBrowserCompat$MediaItem[size];
            case 18:
                return new MediaDescriptionCompat[size];
            case 19:
                return new MediaMetadataCompat[size];
            case 20:
                return new MediaSessionCompat$QueueItem[size];
            case 21:
                return new MediaSessionCompat$ResultReceiverWrapper[size];
            case 22:
                return new MediaSessionCompat$Token[size];
            case 23:
                return new CalendarMonth[size];
            case 24:
                return new ItemSavedState[size];
            case 25:
                return new IntValueSavedState[size];
            case 26:
                return new ParcelImpl[size];
            case 27:
                return new ParcelableVolumeInfo[size];
            case 28:
                return new PlaybackStateCompat[size];
            default:
                // Matches the RatingCompat default in createFromParcel.
                return new RatingCompat[size];
        }
    }
}
