package com.calvotro.clover_app.models.presentaion;

/** Video child of a hybrid view; the url's query holds autorepeat/mute/gravity/control flags. */
public class CSVideoPlayerHybridView extends CSAdBaseHybridModel {
    public static final String STYLE_NAME = "video";
    /**
     * One string carries both the video address and its play flags.
     */
    private String url;

    public CSVideoPlayerHybridView() { super(STYLE_NAME); }

    public String getUrl() { return url; }
}
