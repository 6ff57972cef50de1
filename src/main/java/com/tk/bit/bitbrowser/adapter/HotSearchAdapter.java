package com.tk.bit.bitbrowser.adapter;

import android.content.Context;

import org.json.JSONObject;

import java.util.List;

/**
 * Cells of the home page's hot pages grid: the same picture and name cells as the site grids.
 */
public class HotSearchAdapter extends SiteGridAdapter {

    public HotSearchAdapter(Context context, List<JSONObject> items, int columns) {
        super(context, items, columns);
    }
}
