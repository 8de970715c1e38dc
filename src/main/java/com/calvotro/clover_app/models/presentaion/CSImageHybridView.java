package com.calvotro.clover_app.models.presentaion;

/** Image child of a hybrid view: the picture url and its width in dp (0 = from the bitmap). */
public class CSImageHybridView extends CSAdBaseHybridModel {
    public static final String STYLE_NAME = "image";
    private String url;
    /**
     * An int, so a missing width reads as 0, and the bitmap's width applies.
     */
    private int width;

    public CSImageHybridView() { super(STYLE_NAME); }

    public String getUrl() { return url; }
    public int getWidth() { return width; }
}
