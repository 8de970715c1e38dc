package com.calvotro.clover_app.models.presentaion;

/** Web page child of a hybrid view. */
public class CSWebHybridView extends CSAdBaseHybridModel {
    public static final String STYLE_NAME = "web";
    /**
     * The page address; null when the JSON has no url key.
     */
    private String url;

    public CSWebHybridView() { super(STYLE_NAME); }

    public String getUrl() { return url; }
}
