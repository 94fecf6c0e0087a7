/*
 * Immutable entry for a navigation drawer, holding a title and an int icon identifier. Both
 * getters log an info line on each read.
 */
package com.pelletix.chantix.models;

import com.pelletix.chantix.utils.LogUtil;

public class NavDrawerItem {

    private final String TAG = "NavDrawerItem";
    private final String title;
    private final int icon;

    public NavDrawerItem(String title, int icon) {
        super();
        this.title = title;
        this.icon = icon;

    }

    public String getTitle() {
        LogUtil.i(TAG, "getTitle");
        return title;
    }

    public int getIcon() {
        LogUtil.i(TAG, "getIcon");
        return icon;
    }

}
