package com.calvotro.clover_app.models.presentaion;

/**
 * Where a hybrid child sits in its parent: the edges it is pinned to (dp, null = free), its size
 * (dp, null = from content) and whether an image fills its parent container ("inside").
 */
public class CSHybridLayout {
    /**
     * Boxed, so a missing key stays null (free edge or size from content) instead of reading as 0
     * dp.
     */
    private Integer left;
    private Integer top;
    private Integer right;
    private Integer bottom;
    private Integer width;
    private Integer height;
    private Boolean inside;

    public Integer getLeft() { return left; }
    public Integer getTop() { return top; }
    public Integer getRight() { return right; }
    public Integer getBottom() { return bottom; }
    public Integer getWidth() { return width; }
    public Integer getHeight() { return height; }
    public Boolean getInside() { return inside; }
}
