/*
 * Holds a layout template as a tree of plain objects that Gson fills from JSON: a template id, a
 * wallpaper flag and one root ElementEntity whose bg_elms and sub_elms lists nest further elements
 * to any depth. Each element keeps numbers as primitives, colours and ids as strings, and geometry
 * in nested font, insets, size and shadow-offset objects. Several keys can also be read under a
 * "~android" spelling, while writing uses only the plain key. The classes check nothing: they hold
 * whatever was parsed or set, absent primitives read as 0 or false, and most setters return the
 * object so calls can chain.
 */
package com.calvotro.clover_app.models;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CLTemplateModel {
    /**
     * These codes reuse small numbers across groups: 1 is THIN, RIGHT, HORIZONTAL, FIT_CONTENT,
     * IMAGE_ASPECT_FIT, IMAGE_RESIZING_STRETCH and PUNCH_MODE_OPAQUE alike. A value therefore
     * means something only relative to the int field that holds it, and nothing in this class ties
     * a field to one group. The weight codes run from ULTRA_LIGHT 0 to BLACK 8 with no gaps, so
     * comparing two weight codes orders them.
     */
    public static final int BLACK = 8;
    public static final int BOLD = 6;
    public static final int BOTTOM = 3;
    public static final int CENTER = 4;
    public static final int FIT_CONTENT = 1;
    public static final int HEAVY = 7;
    public static final int HORIZONTAL = 1;
    public static final int IMAGE_ASPECT_FILL = 2;
    public static final int IMAGE_ASPECT_FIT = 1;
    public static final int IMAGE_RESIZING_STRETCH = 1;
    public static final int IMAGE_RESIZING_TILE = 0;
    public static final int IMAGE_SCALE_TO_FILL = 0;
    public static final int LEFT = 0;
    public static final int LIGHT = 2;
    public static final int MEDIUM = 4;
    public static final int OVERLAP = 2;
    public static final int PUNCH_MODE_MASK = 2;
    public static final int PUNCH_MODE_NONE = 0;
    public static final int PUNCH_MODE_OPAQUE = 1;
    public static final int REGULAR = 3;
    public static final int RELATIVE_TO_CONTAINER = 0;
    public static final int RIGHT = 1;
    public static final int SEMIBOLD = 5;
    public static final int THIN = 1;
    public static final int TOP = 2;
    public static final int ULTRA_LIGHT = 0;
    public static final int VERTICAL = 0;
    /**
     * Root of the element tree; stays null when the JSON has no element key, so readers must check
     * it before walking the tree.
     */
    private ElementEntity element;
    /**
     * A primitive, so a missing key reads as false and cannot be told apart from an explicit
     * false.
     */
    private boolean is_wallpaper;
    private String template_id;

    public ElementEntity getElement() {
        return this.element;
    }

    public boolean getIs_wallpaper() {
        return this.is_wallpaper;
    }

    public String getTemplate_id() {
        return this.template_id;
    }

    public void setElement(ElementEntity element) {
        this.element = element;
    }

    /**
     * Only this setter returns the model; setElement and setTemplate_id return void, so a chain on
     * the outer class can start here but cannot continue after either of those.
     */
    public CLTemplateModel setIs_wallpaper(boolean is_wallpaper) {
        this.is_wallpaper = is_wallpaper;
        return this;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    /**
     * Pairs a template id with a list of root elements rather than the single element the outer
     * class holds. The list is stored and returned as the same reference, so edits made through
     * the caller's list or through getElement show up on both sides.
     */
    public static class ContainerEntity {
        private List<ElementEntity> element;
        private String template_id;

        public List<ElementEntity> getElement() {
            return this.element;
        }

        public String getTemplate_id() {
            return this.template_id;
        }

        public ContainerEntity setElement(List<ElementEntity> element) {
            this.element = element;
            return this;
        }

        public ContainerEntity setTemplate_id(String template_id) {
            this.template_id = template_id;
            return this;
        }
    }

    /**
     * One node of the layout tree, reached recursively through bg_elms and sub_elms. Either list
     * is null when its key is absent, so a walk must check both before iterating. Primitive fields
     * without a key keep their Java defaults, which makes an absent value look the same as an
     * explicit zero or false.
     */
    public static class ElementEntity {
        /**
         * Starts at 2 rather than 0. Gson builds these objects through the implicit no-arg
         * constructor, so this initializer runs and an element without an align key keeps 2, while
         * int fields with no initializer stay 0.
         */
        private int align = 2;
        private int anchor;
        private int axis;
        private String bg_color;
        /**
         * When reading, Gson accepts either bg_elms or bg_elms~android; if one object carries
         * both, the key read last wins. Writing always uses plain bg_elms, so a round trip drops
         * the ~android spelling.
         */
        @SerializedName(alternate = {"bg_elms~android"}, value = "bg_elms")
        private List<ElementEntity> bg_elms;
        private int blur_radius;
        /**
         * Same dual-key reading as bg_elms. Here it is a single InsetsEntity, whereas ImageEntity
         * keeps a list of insets under the same name.
         */
        @SerializedName(alternate = {"cap_insets~android"}, value = "cap_insets")
        private InsetsEntity cap_insets;
        private String checked_img_id;
        private String content_id;
        private int corner_radius;
        private String date_color;
        private FontEntity date_font;
        private String date_format;
        /**
         * Kept exactly as parsed or set, including order and duplicates; null when the key is
         * absent.
         */
        private List<String> depend_ids;
        private boolean disable_quote_color;
        private String floaString_color;
        private FontEntity font;
        /**
         * Has the same default of 2 as align and keeps it when the key is missing; the two are
         * separate fields, and no code here copies one into the other.
         */
        private int forceAlign = 2;
        private int highlight_appearance;
        @SerializedName(alternate = {"insets~android"}, value = "insets")
        private InsetsEntity insets;
        private boolean is_blur;
        private boolean is_pattern;
        private double min_scale;
        private String note_color;
        private FontEntity note_font;
        /**
         * A missing key leaves 0, which equals PUNCH_MODE_NONE, so an element without punch cannot
         * be told from one set to that code.
         */
        private int punch;
        /**
         * Defaults to 0 when absent, the same number as IMAGE_RESIZING_TILE.
         */
        private int resizing_mode;
        private float rotation;
        private String ruled_line_color;
        private float ruled_line_height;
        private int ruled_line_spacing;
        /**
         * Reads scale_mode or scale_mode~android; when both keys are missing it stays 0, equal to
         * IMAGE_SCALE_TO_FILL.
         */
        @SerializedName(alternate = {"scale_mode~android"}, value = "scale_mode")
        private int scale_mode;
        private String shadow_color;
        private ShadowOffsetEntity shadow_offset;
        private int shadow_radius;
        private boolean single_line;
        /**
         * Has no ~android alternate, unlike target_size below, so only the plain size key fills
         * it.
         */
        private SizeEntity size;
        private List<ElementEntity> sub_elms;
        @SerializedName(alternate = {"target_size~android"}, value = "target_size")
        private SizeEntity target_size;
        private String text_color;
        private String tint_color;
        private String type_id;
        /**
         * Without either key it stays 0, the same number as RELATIVE_TO_CONTAINER.
         */
        @SerializedName(alternate = {"width_mode~android"}, value = "width_mode")
        private int width_mode;

        public int getAlign() {
            return this.align;
        }

        public int getAnchor() {
            return this.anchor;
        }

        public int getAxis() {
            return this.axis;
        }

        public String getBg_color() {
            return this.bg_color;
        }

        /**
         * Returns the live list, not a copy; adding to it or removing from it changes this
         * element's tree directly.
         */
        public List<ElementEntity> getBg_elms() {
            return this.bg_elms;
        }

        public int getBlur_radius() {
            return this.blur_radius;
        }

        public InsetsEntity getCap_insets() {
            return this.cap_insets;
        }

        public String getChecked_img_id() {
            return this.checked_img_id;
        }

        public String getContent_id() {
            return this.content_id;
        }

        public int getCorner_radius() {
            return this.corner_radius;
        }

        public String getDate_color() {
            return this.date_color;
        }

        public FontEntity getDate_font() {
            return this.date_font;
        }

        public String getDate_format() {
            return this.date_format;
        }

        public List<String> getDepend_ids() {
            return this.depend_ids;
        }

        public String getFloaString_color() {
            return this.floaString_color;
        }

        public FontEntity getFont() {
            return this.font;
        }

        public int getForceAlign() {
            return this.forceAlign;
        }

        public int getHighlight_appearance() {
            return this.highlight_appearance;
        }

        public InsetsEntity getInsets() {
            return this.insets;
        }

        public double getMin_scale() {
            return this.min_scale;
        }

        public String getNote_color() {
            return this.note_color;
        }

        public FontEntity getNote_font() {
            return this.note_font;
        }

        public int getPunch() {
            return this.punch;
        }

        public int getResizing_mode() {
            return this.resizing_mode;
        }

        public float getRotation() {
            return this.rotation;
        }

        public String getRuled_line_color() {
            return this.ruled_line_color;
        }

        public float getRuled_line_height() {
            return this.ruled_line_height;
        }

        public int getRuled_line_spacing() {
            return this.ruled_line_spacing;
        }

        public int getScale_mode() {
            return this.scale_mode;
        }

        public String getShadow_color() {
            return this.shadow_color;
        }

        public ShadowOffsetEntity getShadow_offset() {
            return this.shadow_offset;
        }

        public int getShadow_radius() {
            return this.shadow_radius;
        }

        public SizeEntity getSize() {
            return this.size;
        }

        public List<ElementEntity> getSub_elms() {
            return this.sub_elms;
        }

        public SizeEntity getTarget_size() {
            return this.target_size;
        }

        public String getText_color() {
            return this.text_color;
        }

        public String getTint_color() {
            return this.tint_color;
        }

        public String getType_id() {
            return this.type_id;
        }

        public int getWidth_mode() {
            return this.width_mode;
        }

        public boolean isDisable_quote_color() {
            return this.disable_quote_color;
        }

        public boolean isIs_blur() {
            return this.is_blur;
        }

        public boolean isIs_pattern() {
            return this.is_pattern;
        }

        public boolean isSingle_line() {
            return this.single_line;
        }

        /**
         * Most setters return this so calls chain, as in new
         * ElementEntity().setAlign(CENTER).setAxis(VERTICAL). setBg_color, setInsets and
         * setSub_elms return void, so they can only end a chain or stand alone.
         */
        public ElementEntity setAlign(int align) {
            this.align = align;
            return this;
        }

        public ElementEntity setAnchor(int anchor) {
            this.anchor = anchor;
            return this;
        }

        public ElementEntity setAxis(int axis) {
            this.axis = axis;
            return this;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        /**
         * Stores the caller's list itself, so later edits to that list also change this element.
         */
        public ElementEntity setBg_elms(List<ElementEntity> bg_elms) {
            this.bg_elms = bg_elms;
            return this;
        }

        public ElementEntity setBlur_radius(int blur_radius) {
            this.blur_radius = blur_radius;
            return this;
        }

        public ElementEntity setCap_insets(InsetsEntity insetsEntity) {
            this.cap_insets = insetsEntity;
            return this;
        }

        public ElementEntity setChecked_img_id(String checked_img_id) {
            this.checked_img_id = checked_img_id;
            return this;
        }

        public ElementEntity setContent_id(String content_id) {
            this.content_id = content_id;
            return this;
        }

        public ElementEntity setCorner_radius(int corner_radius) {
            this.corner_radius = corner_radius;
            return this;
        }

        public ElementEntity setDate_color(String date_color) {
            this.date_color = date_color;
            return this;
        }

        public ElementEntity setDate_font(FontEntity fontEntity) {
            this.date_font = fontEntity;
            return this;
        }

        public ElementEntity setDate_format(String date_format) {
            this.date_format = date_format;
            return this;
        }

        public ElementEntity setDepend_ids(List<String> depend_ids) {
            this.depend_ids = depend_ids;
            return this;
        }

        public ElementEntity setDisable_quote_color(boolean disable_quote_color) {
            this.disable_quote_color = disable_quote_color;
            return this;
        }

        public ElementEntity setFloaString_color(String floaString_color) {
            this.floaString_color = floaString_color;
            return this;
        }

        public ElementEntity setFont(FontEntity fontEntity) {
            this.font = fontEntity;
            return this;
        }

        public ElementEntity setForceAlign(int forceAlign) {
            this.forceAlign = forceAlign;
            return this;
        }

        public ElementEntity setHighlight_appearance(int highlight_appearance) {
            this.highlight_appearance = highlight_appearance;
            return this;
        }

        public void setInsets(InsetsEntity insetsEntity) {
            this.insets = insetsEntity;
        }

        public ElementEntity setIs_blur(boolean is_blur) {
            this.is_blur = is_blur;
            return this;
        }

        public ElementEntity setIs_pattern(boolean is_pattern) {
            this.is_pattern = is_pattern;
            return this;
        }

        public ElementEntity setMin_scale(double min_scale) {
            this.min_scale = min_scale;
            return this;
        }

        public ElementEntity setNote_color(String note_color) {
            this.note_color = note_color;
            return this;
        }

        public ElementEntity setNote_font(FontEntity fontEntity) {
            this.note_font = fontEntity;
            return this;
        }

        public ElementEntity setPunch(int punch) {
            this.punch = punch;
            return this;
        }

        public ElementEntity setResizing_mode(int resizing_mode) {
            this.resizing_mode = resizing_mode;
            return this;
        }

        public ElementEntity setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public ElementEntity setRuled_line_color(String ruled_line_color) {
            this.ruled_line_color = ruled_line_color;
            return this;
        }

        public ElementEntity setRuled_line_height(float ruled_line_height) {
            this.ruled_line_height = ruled_line_height;
            return this;
        }

        public ElementEntity setRuled_line_spacing(int ruled_line_spacing) {
            this.ruled_line_spacing = ruled_line_spacing;
            return this;
        }

        public ElementEntity setScale_mode(int scale_mode) {
            this.scale_mode = scale_mode;
            return this;
        }

        public ElementEntity setShadow_color(String shadow_color) {
            this.shadow_color = shadow_color;
            return this;
        }

        public ElementEntity setShadow_offset(ShadowOffsetEntity shadowOffsetEntity) {
            this.shadow_offset = shadowOffsetEntity;
            return this;
        }

        public ElementEntity setShadow_radius(int shadow_radius) {
            this.shadow_radius = shadow_radius;
            return this;
        }

        public ElementEntity setSingle_line(boolean single_line) {
            this.single_line = single_line;
            return this;
        }

        public ElementEntity setSize(SizeEntity sizeEntity) {
            this.size = sizeEntity;
            return this;
        }

        public void setSub_elms(List<ElementEntity> sub_elms) {
            this.sub_elms = sub_elms;
        }

        public ElementEntity setTarget_size(SizeEntity sizeEntity) {
            this.target_size = sizeEntity;
            return this;
        }

        public ElementEntity setText_color(String text_color) {
            this.text_color = text_color;
            return this;
        }

        public ElementEntity setTint_color(String tint_color) {
            this.tint_color = tint_color;
            return this;
        }

        public ElementEntity setType_id(String type_id) {
            this.type_id = type_id;
            return this;
        }

        public ElementEntity setWidth_mode(int width_mode) {
            this.width_mode = width_mode;
            return this;
        }
    }

    /**
     * Font description. Size is a double, so fractional sizes such as 12.5 survive parsing. Only
     * setName returns the object, so setSize and setWeight can only end a chain.
     */
    public static class FontEntity {
        private String name;
        /**
         * Reads size or size~android. It is unrelated to ElementEntity's size field, which holds a
         * SizeEntity.
         */
        @SerializedName(alternate = {"size~android"}, value = "size")
        private double size;
        /**
         * A missing key leaves 0, the same number as ULTRA_LIGHT.
         */
        private int weight;

        public String getName() {
            return this.name;
        }

        public double getSize() {
            return this.size;
        }

        public int getWeight() {
            return this.weight;
        }

        public FontEntity setName(String name) {
            this.name = name;
            return this;
        }

        public void setSize(double size) {
            this.size = size;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }
    }

    /**
     * Groups the image settings that ElementEntity also carries (cap_insets, is_pattern,
     * resizing_mode, scale_mode, tint_color), but holds cap_insets as a list and has no ~android
     * alternate keys, so only the plain keys are read.
     */
    public static class ImageEntity {
        private List<InsetsEntity> cap_insets;
        private boolean is_pattern;
        private int resizing_mode;
        private int scale_mode;
        private String tint_color;

        public List<InsetsEntity> getCap_insets() {
            return this.cap_insets;
        }

        public int getResizing_mode() {
            return this.resizing_mode;
        }

        public int getScale_mode() {
            return this.scale_mode;
        }

        public String getTint_color() {
            return this.tint_color;
        }

        public boolean isIs_pattern() {
            return this.is_pattern;
        }

        public ImageEntity setCap_insets(List<InsetsEntity> cap_insets) {
            this.cap_insets = cap_insets;
            return this;
        }

        public ImageEntity setIs_pattern(boolean is_pattern) {
            this.is_pattern = is_pattern;
            return this;
        }

        public ImageEntity setResizing_mode(int resizing_mode) {
            this.resizing_mode = resizing_mode;
            return this;
        }

        public ImageEntity setScale_mode(int scale_mode) {
            this.scale_mode = scale_mode;
            return this;
        }

        public ImageEntity setTint_color(String tint_color) {
            this.tint_color = tint_color;
            return this;
        }
    }

    /**
     * Four edge values as doubles, each readable under its plain or ~android key, plus two integer
     * lists that have only a plain key.
     */
    public static class InsetsEntity {
        /**
         * Kept as given, with no check on length or order; null when absent.
         */
        private List<Integer> android_range_x;
        private List<Integer> android_range_y;
        @SerializedName(alternate = {"bottom~android"}, value = "bottom")
        private double bottom;
        @SerializedName(alternate = {"left~android"}, value = "left")
        private double left;
        @SerializedName(alternate = {"right~android"}, value = "right")
        private double right;
        @SerializedName(alternate = {"top~android"}, value = "top")
        private double top;

        public List<Integer> getAndroid_range_x() {
            return this.android_range_x;
        }

        public List<Integer> getAndroid_range_y() {
            return this.android_range_y;
        }

        public double getBottom() {
            return this.bottom;
        }

        public double getLeft() {
            return this.left;
        }

        public double getRight() {
            return this.right;
        }

        public double getTop() {
            return this.top;
        }

        public InsetsEntity setAndroid_range_x(List<Integer> android_range_x) {
            this.android_range_x = android_range_x;
            return this;
        }

        public InsetsEntity setAndroid_range_y(List<Integer> android_range_y) {
            this.android_range_y = android_range_y;
            return this;
        }

        /**
         * The four edge setters return void while the two list setters chain, so set the lists
         * first when building an instance in one expression.
         */
        public void setBottom(double bottom) {
            this.bottom = bottom;
        }

        public void setLeft(double left) {
            this.left = left;
        }

        public void setRight(double right) {
            this.right = right;
        }

        public void setTop(double top) {
            this.top = top;
        }
    }

    /**
     * Width and height are ints, unlike the doubles in SizeEntity. A fractional JSON number under
     * these keys cannot be read into an int, and Gson then fails the parse.
     */
    public static class ShadowOffsetEntity {
        private int height;
        private int width;

        public int getHeight() {
            return this.height;
        }

        public int getWidth() {
            return this.width;
        }

        public ShadowOffsetEntity setHeight(int height) {
            this.height = height;
            return this;
        }

        public ShadowOffsetEntity setWidth(int width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Width and height as doubles, each read under its plain or ~android key; both setters chain,
     * and a missing key leaves 0.
     */
    public static class SizeEntity {
        @SerializedName(alternate = {"height~android"}, value = "height")
        private double height;
        @SerializedName(alternate = {"width~android"}, value = "width")
        private double width;

        public double getHeight() {
            return this.height;
        }

        public double getWidth() {
            return this.width;
        }

        public SizeEntity setHeight(double height) {
            this.height = height;
            return this;
        }

        public SizeEntity setWidth(double width) {
            this.width = width;
            return this;
        }
    }

    /**
     * Text settings with a list of fonts, rather than the single font an ElementEntity holds, and
     * with no ~android keys. baseline_offset and min_scale stay 0 when absent.
     */
    public static class TextEntity {
        private double baseline_offset;
        private List<FontEntity> font;
        private double min_scale;
        private String text_color;

        public double getBaseline_offset() {
            return this.baseline_offset;
        }

        public List<FontEntity> getFont() {
            return this.font;
        }

        public double getMin_scale() {
            return this.min_scale;
        }

        public String getText_color() {
            return this.text_color;
        }

        public TextEntity setBaseline_offset(double baseline_offset) {
            this.baseline_offset = baseline_offset;
            return this;
        }

        public TextEntity setFont(List<FontEntity> font) {
            this.font = font;
            return this;
        }

        public TextEntity setMin_scale(double min_scale) {
            this.min_scale = min_scale;
            return this;
        }

        public TextEntity setText_color(String text_color) {
            this.text_color = text_color;
            return this;
        }
    }

    /**
     * These annotations have SOURCE retention and no members. The compiler discards them, so they
     * are missing from class files and reflection, and they do not limit which ints a field
     * accepts.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Alignment {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Anchor {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Axis {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FontWeight {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageResizingMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageScaleMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PunchMode {
    }

    /**
     * Like the other annotations here, it is applied to no field in this class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeMode {
    }
}
