package com.calvotro.myweek;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.calvotro.myweek.ui.view.NoScrollViewPager;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Binding of activity_main: the drawer layout holding the toolbar, the pages, the bottom bar and the drawer. */
public final class ActivityMainBinding implements ActivityBinding {
    public final DrawerLayout root;
    public final BottomNavigationView bottomNavigation;
    public final DrawerBinding drawer;
    public final DrawerLayout drawerLayout;
    public final MainToolbarBinding toolbar;
    public final NoScrollViewPager viewPager;

    /**
     * Takes views that were already found; nothing is inflated here. root and drawerLayout are
     * passed separately; getRoot returns root.
     */
    public ActivityMainBinding(DrawerLayout root, BottomNavigationView bottomNavigation, DrawerBinding drawer,
                               DrawerLayout drawerLayout, MainToolbarBinding toolbar, NoScrollViewPager viewPager) {
        this.root = root;
        this.bottomNavigation = bottomNavigation;
        this.drawer = drawer;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
