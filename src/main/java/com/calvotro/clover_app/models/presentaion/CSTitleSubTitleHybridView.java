package com.calvotro.clover_app.models.presentaion;

import java.util.List;

/**
 * Title/subtitle card with a header image: like CSTitleSubTitleBannerHybridView without the
 * pretitle. Colours are hex without '#'; insets are [top, left, bottom, right] in dp.
 */
public class CSTitleSubTitleHybridView extends CSAdBaseHybridModel {
    public static final String STYLE_NAME = "title_subtitle";
    private String header;
    private String title;
    private String subtitle;
    /**
     * These defaults hold when the JSON omits the key, since Gson builds through the no-argument
     * constructor. An explicit null still replaces them.
     */
    private String title_color = "000000";
    private String subtitle_color = "666666";
    private float title_size = 19;
    private float subtitle_size = 16;
    /**
     * Null when absent; no default inset is set.
     */
    private List<Integer> insets;
    /**
     * Both containers are null when the JSON leaves them out.
     */
    private CSContainerHybridView main_container;
    private CSContainerHybridView bottom_container;

    public CSTitleSubTitleHybridView() { super(STYLE_NAME); }

    public String getHeader() { return header; }
    public String getTitle() { return title; }
    public String getSubtitle() { return subtitle; }
    public String getTitle_color() { return title_color; }
    public String getSubtitle_color() { return subtitle_color; }
    public float getTitle_size() { return title_size; }
    public float getSubtitle_size() { return subtitle_size; }
    public List<Integer> getInsets() { return insets; }
    public CSContainerHybridView getMain_container() { return main_container; }
    public CSContainerHybridView getBottom_container() { return bottom_container; }
}
