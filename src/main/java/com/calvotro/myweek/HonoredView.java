package com.calvotro.myweek;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.clover_app.models.HonoredModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cross-promotion block of the "More" page: the grids of the honored info, drawn by
 * SwitchRunnable kind 6 (titled rows of single apps, two-column app grids, goodies pictures).
 */
public class HonoredView extends LinearLayout {
    public final Context hostContext;
    public ImageLoader imageLoader;
    public List<HonoredModel.GridsEntity> grids;
    public List<HonoredModel.AppsEntity> apps;
    public final List<ImageView> bottomImages = new ArrayList<>();
    public final List<ImageView> leftImages = new ArrayList<>();
    public final List<ImageView> rightImages = new ArrayList<>();

    public HonoredView(Context context) {
        this(context, null);
    }

    public HonoredView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hostContext = context;
        setOrientation(VERTICAL);
    }

    /** The app with this id in the list, or null. */
    public static HonoredModel.AppsEntity findApp(List<HonoredModel.AppsEntity> apps, Integer id) {
        // No list or no id finds nothing.
        if (apps == null || id == null) {
            return null;
        }
        for (HonoredModel.AppsEntity app : apps) {
            if (app.getId() == id) {
                return app;
            }
        }
        return null;
    }

    /**
     * One app: icon, name and description, as a full-width row (style 0) or a grid cell with the
     * icon above the texts (style 1); null for no app. A tap opens the app, or its page.
     */
    public ViewGroup createAppView(HonoredModel.AppsEntity app, int style) {
        // No app gives no view, so callers must allow for null.
        if (app == null) {
            return null;
        }
        Context context = getContext();
        LinearLayout item = new LinearLayout(context);
        // Style 0 puts the icon beside the texts; any other style puts it above them.
        item.setOrientation(style == 0 ? HORIZONTAL : VERTICAL);
        // Each item gets 8 dp of padding and a 48 dp square icon.
        int padding = ScreenUtils.dpToPx(8.0f);
        item.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        int size = ScreenUtils.dpToPx(48.0f);
        item.addView(icon, new LinearLayout.LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // The texts are set off by 8 dp on the left only, in both styles.
        texts.setPadding(padding, 0, 0, 0);
        TextView name = new TextView(context);
        name.setText(app.getName());
        name.setTextSize(15.0f);
        TextView desc = new TextView(context);
        desc.setText(app.getDesc());
        desc.setTextSize(12.0f);
        desc.setTextColor(Color.GRAY);
        texts.addView(name);
        texts.addView(desc);
        item.addView(texts);
        // With no imageLoader the icon stays empty; the texts still show.
        if (imageLoader != null) {
            imageLoader.load(icon::setImageBitmap, app.getIcon());
        }
        item.setOnClickListener(v -> open(app.getSchemes(), app.getUrl()));
        return item;
    }

    /** Opens the app by its scheme when an app takes it, else the url (its store or web page). */
    public void open(String schemes, String url) {
        // The scheme is tried first; an empty one goes straight to the url.
        if (schemes != null && !schemes.isEmpty()) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(schemes)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } catch (ActivityNotFoundException e) {
                // Not installed: the url below.
            }
        }
        // With no url as well, the tap does nothing.
        if (url != null && !url.isEmpty()) {
            DateTimeUtils.openUri(getContext(), Uri.parse(url));
        }
    }
}
