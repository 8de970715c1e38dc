package com.calvotro.clover_app.models;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * The cross-promotion ("honored") info of the promotion server, read by Gson: the "new" badge
 * time, banner alerts for other apps, the "More" page grids, the apps they show and the
 * in-app popups ("banner_popups", read separately by BannerPopupManager from the cached info).
 */
public class HonoredModel {
    /**
     * Carries only the server's timestamp; the comparison with SP_TIME_STAMP is made by its
     * reader.
     */
    public static class BadgeEntity {
        /** Seconds since the epoch of the latest news; newer than SP_TIME_STAMP shows the badge. */
        public long timestamp;
    }

    public static class BannerAlertEntity {
        public String alert_id;
        /** 2 = card popup, otherwise a banner with icon and button. */
        public int style;
        public String name;
        public String desc;
        public String url;
        public String bundle_id;
        public String icon_3x;
        public String alert_confirm;
        /** Shown on every alert_times-th app open, at least alert_delay seconds apart. */
        public int alert_times = 1;
        public int alert_delay;
        public String card_title;
        public String card_desc;
        public String card_confirm;
        public String card_pic;
        public String card_url;
    }

    public static class AppsEntity {
        private int id;
        private String name;
        private String desc;
        private String icon;
        private String url;
        private String schemes;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getDesc() { return desc; }
        public String getIcon() { return icon; }
        public String getUrl() { return url; }
        public String getSchemes() { return schemes; }
    }

    public static class GoodiesEntity {
        private String pic_2x;
        private String url;
        private String schemes;

        public String getPic_2x() { return pic_2x; }
        public String getUrl() { return url; }
        public String getSchemes() { return schemes; }
    }

    public static class GridsEntity {
        private String title;
        /** 0 = one app, 1 = two-column app grid, 2 = one picture, 3 = two pictures side by side. */
        private int type;
        /**
         * An int as read from the JSON, not a boolean; 0 when the key is absent.
         */
        private int is_shuffle;
        /**
         * Integer app ids, not app entries.
         */
        private List<Integer> apps;
        private List<GoodiesEntity> goodies;

        public String getTitle() { return title; }
        public int getType() { return type; }
        public int isIs_shuffle() { return is_shuffle; }
        public List<Integer> getApps() { return apps; }
        public List<GoodiesEntity> getGoodies() { return goodies; }
    }

    /**
     * Not null when the JSON has no "badge" key; its timestamp is then 0. An explicit "badge":
     * null still sets it to null.
     */
    public BadgeEntity badge = new BadgeEntity();
    public List<BannerAlertEntity> banner_alert;
    /** Kept as the server wrote it, so the cached info still holds it for BannerPopupManager. */
    public JsonArray banner_popups;
    private List<GridsEntity> grids;
    private List<AppsEntity> apps;

    /**
     * Null, not an empty list, when the JSON has no "grids" key; the same holds for getApps.
     */
    public List<GridsEntity> getGrids() { return grids; }
    public List<AppsEntity> getApps() { return apps; }
}
