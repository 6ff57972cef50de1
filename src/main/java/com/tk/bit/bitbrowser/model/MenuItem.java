/*
 * Plain data holder for one menu cell. Being Serializable, it can be put whole into an Intent or
 * Bundle extra.
 */
package com.tk.bit.bitbrowser.model;

import java.io.Serializable;

/**
 * One cell of the slide-up grid menu: its type (the id in menu_items.json), title and icon.
 */
public class MenuItem implements Serializable {

    private int type;
    private String title;
    private int iconRes;
    private int iconColor;
    private int textColor;
    /**
     * Stored as hidden but read only through isVisible, which negates it. A new item is therefore
     * visible, because a boolean starts as false.
     */
    private boolean hidden;
    /**
     * Set and read as it is; nothing here keeps it in step with the item's place in any list.
     */
    private int index;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconColor() {
        return iconColor;
    }

    public void setIconColor(int iconColor) {
        this.iconColor = iconColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isVisible() {
        return !hidden;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
