package com.calvotro.myweek;

import android.view.LayoutInflater;
import android.view.View;

import com.calvotro.myweek.ui.view.MenuItemView;

/** Binding of activity_lock_setting. */
public final class LockSettingBinding implements ActivityBinding {
    public final View root;
    public final ToolbarBinding toolbar;
    public final MenuItemView menuUseGesture;
    public final MenuItemView menuEditGesture;
    public final MenuItemView menuUseFingerprint;

    private LockSettingBinding(View root) {
        this.root = root;
        // The toolbar is an included layout with its own binding.
        this.toolbar = ToolbarBinding.bind(root.findViewById(R.id.toolbar));
        this.menuUseGesture = root.findViewById(R.id.menuUseGesture);
        this.menuEditGesture = root.findViewById(R.id.menuEditGesture);
        // A missing id leaves its field null; no lookup here throws.
        this.menuUseFingerprint = root.findViewById(R.id.menuUseFingerprint);
    }

    public static LockSettingBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent; the activity attaches the root as its content.
        return new LockSettingBinding(inflater.inflate(R.layout.activity_lock_setting, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
