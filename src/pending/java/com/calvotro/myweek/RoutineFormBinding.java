package com.calvotro.myweek;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.myweek.ui.view.ListItemView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds one of three unrelated shapes, chosen by type. Type 1 is the form's views, type 0 is
 * drawable-id tables for getTintList, and type 2 is a request. Each method casts the fields to the
 * shape it expects, so using it on another type throws ClassCastException.
 */
public final class RoutineFormBinding implements ActivityBinding {
    public final int type;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final Object quaternary;
    public final Object tags;
    public Object extra;

    /**
     * Type 1 holds the root layout, three list items and two recycler views.
     */
    public RoutineFormBinding(LinearLayout linearLayout, ListItemView listItemView, ListItemView listItemView2, ListItemView listItemView3, RecyclerView recyclerView, RecyclerView recyclerView2) {
        this.type = 1;
        this.primary = linearLayout;
        this.secondary = listItemView;
        this.tertiary = listItemView2;
        this.quaternary = listItemView3;
        this.tags = recyclerView;
        this.extra = recyclerView2;
    }

    /**
     * Type 0. Of these tables, getTintList reads only secondary, tags and extra.
     */
    public RoutineFormBinding() {
        this.type = 0;
        this.primary = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
        this.secondary = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        this.tertiary = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl, R.drawable.abc_text_select_handle_middle_mtrl, R.drawable.abc_text_select_handle_right_mtrl};
        this.quaternary = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        this.tags = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        this.extra = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }

    /**
     * A linear scan. An empty array gives false.
     */
    public static boolean containsId(int[] iArr, int i) {
        for (int i2 : iArr) {
            if (i2 == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * ColorStateList takes the first matching state set. Disabled must come before pressed and
     * focused, and the empty set goes last as the fallback. Pressed and focused both composite the
     * highlight over the base color.
     */
    public static ColorStateList createColorStateList(Context context, int i) {
        int[] iArr = new int[4];
        int highlight = ThemeAttrs.getThemeAttrColor(context, R.attr.colorControlHighlight);
        iArr[0] = ThemeAttrs.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
        iArr[1] = ColorUtils.compositeColors(highlight, i);
        iArr[2] = ColorUtils.compositeColors(highlight, i);
        iArr[3] = i;
        return new ColorStateList(new int[][]{ThemeAttrs.DISABLED_STATE_SET, ThemeAttrs.PRESSED_STATE_SET, ThemeAttrs.FOCUSED_STATE_SET, ThemeAttrs.EMPTY_STATE_SET}, iArr);
    }

    /**
     * Builds a rating-bar drawable with background, secondary and progress layers, using star
     * images at the pixel size of dimension resource i.
     */
    public static LayerDrawable createRatingDrawable(DrawableLoader drawableLoader, Context context, int i) {
        BitmapDrawable bitmapDrawable;
        BitmapDrawable bitmapDrawable2;
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(i);
        Drawable starDrawable = drawableLoader.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable halfStarDrawable = drawableLoader.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        // A star that is not already a bitmap of exactly size × size is redrawn into a square
        // ARGB_8888 bitmap.
        if (!(starDrawable instanceof BitmapDrawable) || starDrawable.getIntrinsicWidth() != dimensionPixelSize || starDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            starDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            starDrawable.draw(canvas);
            bitmapDrawable = new BitmapDrawable(createBitmap);
            // Two drawables share one bitmap, so the tile mode set on the progress layer does not
            // touch the background layer.
            bitmapDrawable2 = new BitmapDrawable(createBitmap);
        } else {
            bitmapDrawable = (BitmapDrawable) starDrawable;
            // A second drawable over the same bitmap keeps the repeat tiling off the background
            // layer.
            bitmapDrawable2 = new BitmapDrawable(bitmapDrawable.getBitmap());
        }
        // The progress layer repeats horizontally, so one star tiles across the bar's width.
        bitmapDrawable2.setTileModeX(Shader.TileMode.REPEAT);
        if (!(halfStarDrawable instanceof BitmapDrawable) || halfStarDrawable.getIntrinsicWidth() != dimensionPixelSize || halfStarDrawable.getIntrinsicHeight() != dimensionPixelSize) {
            Bitmap createBitmap2 = Bitmap.createBitmap(dimensionPixelSize, dimensionPixelSize, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            halfStarDrawable.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
            halfStarDrawable.draw(canvas2);
            halfStarDrawable = new BitmapDrawable(createBitmap2);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable, halfStarDrawable, bitmapDrawable2});
        // These layer ids are how a progress or rating bar finds its background,
        // secondary-progress and progress layers.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    public static void tintDrawable(Drawable drawable, int i) {
        // Mutate first, so the color filter does not spread to other drawables that share the same
        // constant state.
        drawable.mutate().setColorFilter(TintModes.getColorFilter(i, TintModes.DEFAULT_MODE));
    }

    /**
     * Returns null when the id has no tint. The checks run in order, and the first match wins.
     */
    public ColorStateList getTintList(Context context, int i) {
        if (i == R.drawable.abc_edit_text_material) {
            return ColorDotResolver.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (i == R.drawable.abc_switch_track_mtrl_alpha) {
            return ColorDotResolver.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        if (i == R.drawable.abc_switch_thumb_material) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColors = ThemeAttrs.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // With no stateful thumb list, the disabled and normal colors come from the attribute.
            // Otherwise they are read from the list itself.
            if (thumbColors == null || !thumbColors.isStateful()) {
                states[0] = ThemeAttrs.DISABLED_STATE_SET;
                colors[0] = ThemeAttrs.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = ThemeAttrs.CHECKED_STATE_SET;
                colors[1] = ThemeAttrs.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = ThemeAttrs.EMPTY_STATE_SET;
                colors[2] = ThemeAttrs.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            } else {
                states[0] = ThemeAttrs.DISABLED_STATE_SET;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeAttrs.CHECKED_STATE_SET;
                colors[1] = ThemeAttrs.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = ThemeAttrs.EMPTY_STATE_SET;
                colors[2] = thumbColors.getDefaultColor();
            }
            return new ColorStateList(states, colors);
        } else if (i == R.drawable.abc_btn_default_mtrl_shape) {
            return createColorStateList(context, ThemeAttrs.getThemeAttrColor(context, R.attr.colorButtonNormal));
        } else {
            if (i == R.drawable.abc_btn_borderless_material) {
                return createColorStateList(context, 0);
            }
            if (i == R.drawable.abc_btn_colored_material) {
                return createColorStateList(context, ThemeAttrs.getThemeAttrColor(context, R.attr.colorAccent));
            }
            if (i == R.drawable.abc_spinner_mtrl_am_alpha || i == R.drawable.abc_spinner_textfield_background_material) {
                return ColorDotResolver.getColorStateList(context, R.color.abc_tint_spinner);
            }
            if (containsId((int[]) this.secondary, i)) {
                return ThemeAttrs.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
            }
            if (containsId((int[]) this.tags, i)) {
                return ColorDotResolver.getColorStateList(context, R.color.abc_tint_default);
            }
            if (containsId((int[]) this.extra, i)) {
                return ColorDotResolver.getColorStateList(context, R.color.abc_tint_btn_checkable);
            }
            if (i == R.drawable.abc_seekbar_thumb_material) {
                return ColorDotResolver.getColorStateList(context, R.color.abc_tint_seek_thumb);
            }
            return null;
        }
    }

    @Override
    public View getRoot() {
        return (LinearLayout) this.primary;
    }

    /**
     * Only valid for type 2. The tags are copied into a new map and the headers are turned into a
     * builder, so editing the result leaves this request unchanged.
     */
    public ItemViewBindings toRequest() {
        ItemViewBindings itemViewBindings = new ItemViewBindings(false);
        itemViewBindings.tags = new LinkedHashMap();
        itemViewBindings.url = (HttpUrl) this.primary;
        itemViewBindings.method = (String) this.secondary;
        itemViewBindings.body = (PingRequest) this.quaternary;
        Map map = (Map) this.tags;
        itemViewBindings.tags = map.isEmpty() ? new LinkedHashMap() : new LinkedHashMap(map);
        itemViewBindings.headers = ((Headers) this.tertiary).newBuilder();
        return itemViewBindings;
    }

    @Override
    public String toString() {
        // Only type 2 is formatted, as Request{method=GET, url=…, headers=[Accept:text/plain],
        // tags={…}}. Empty headers and empty tags are left out.
        switch (this.type) {
            case 2:
                StringBuilder sb = new StringBuilder();
                sb.append("Request{method=");
                sb.append((String) this.secondary);
                sb.append(", url=");
                sb.append(this.primary);
                Headers headers = (Headers) this.tertiary;
                if (headers.size() != 0) {
                    sb.append(", headers=[");
                    Iterator it = headers.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        Object next = it.next();
                        int i2 = i + 1;
                        // Guards the pair counter against int overflow.
                        if (i < 0) {
                            ListUtils.throwIndexOverflow();
                            throw null;
                        }
                        KeyValuePair pair = (KeyValuePair) next;
                        String str = (String) pair.b;
                        String str2 = (String) pair.c;
                        // The separator goes before every pair except the first.
                        if (i > 0) {
                            sb.append(", ");
                        }
                        sb.append(str);
                        sb.append(':');
                        sb.append(str2);
                        i = i2;
                    }
                    sb.append(']');
                }
                Map map = (Map) this.tags;
                if (!map.isEmpty()) {
                    sb.append(", tags=");
                    sb.append((Object) map);
                }
                sb.append('}');
                String sb2 = sb.toString();
                Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder().apply(builderAction).toString()");
                return sb2;
            default:
                return super.toString();
        }
    }

    /**
     * Type 2. Only url and method are checked for null here, and extra stays null.
     */
    public RoutineFormBinding(HttpUrl httpUrl, String str, Headers headers, PingRequest pingRequest, Map map) {
        this.type = 2;
        Intrinsics.checkNotNullParameter(httpUrl, "url");
        Intrinsics.checkNotNullParameter(str, "method");
        this.primary = httpUrl;
        this.secondary = str;
        this.tertiary = headers;
        this.quaternary = pingRequest;
        this.tags = map;
    }
}
