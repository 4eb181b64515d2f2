/*
 * Holds the look of one swipe-menu button; the list view reads these values once, when it builds
 * the row that carries the button.
 */
package com.calsanor.app.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: a background, a width in pixels and a title.
 */
public class SwipeMenuItem {

    /**
     * Stays null until set, which leaves the button without a background.
     */
    private Drawable background;
    /**
     * Given in pixels, it becomes the button's layout width and adds to the menu's total width, so
     * an item left at 0 takes no room.
     */
    private int width;
    private String title;
    private int titleSize;
    private int titleColor;

    /** The context is not kept: the list view makes the item's view with its own. */
    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return background;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    /** Size in sp. */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
