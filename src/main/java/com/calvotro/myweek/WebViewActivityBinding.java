package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/** Binding of activity_web_view: the toolbar and the frame the web view is added to. */
public final class WebViewActivityBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final FrameLayout webViewContainer;

    private WebViewActivityBinding(View root) {
        this.root = root;
        // The layout must contain R.id.toolbar for the toolbar binding to find its views.
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.webViewContainer = root.findViewById(R.id.webViewContainer);
    }

    public static WebViewActivityBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the activity attaches the root itself.
        return new WebViewActivityBinding(inflater.inflate(R.layout.activity_web_view, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
