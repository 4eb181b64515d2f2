/*
 * Collects a row's swipe-menu items in the order they are added; the list view builds one button
 * per item in that order.
 */
package com.calsanor.app.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items a SwipeMenuCreator adds for one row.
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
