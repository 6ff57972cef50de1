/*
 * Fills item_most_view rows from the MostViewedUrl at each position, reusing a recycled row when
 * one is passed in. The site's address stands in for a missing title.
 */
package com.tk.bit.bitbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tk.bit.bitbrowser.database.MostViewedUrl;
import com.tk.bit.bitface.R;

import java.util.List;

/**
 * Rows of the home page's most viewed list: each site's page title over its address.
 */
public class SiteHistoryAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept as given, so its changes show after notifyDataSetChanged.
     */
    private List<MostViewedUrl> items;

    /** The grid's column count is set by its layout. */
    public SiteHistoryAdapter(Context context, List<MostViewedUrl> items, int columns) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when none is recycled. A recycled row has both texts set
            // again below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_most_view, parent, false);
        }
        MostViewedUrl item = items.get(position);
        // A null or empty title falls back to the address. A site stored without a title shows its
        // URL on both lines.
        String title = item.getTitle();
        ((TextView) convertView.findViewById(R.id.mostViewTitle))
                .setText(title != null && !title.isEmpty() ? title : item.getSiteURL());
        ((TextView) convertView.findViewById(R.id.mostViewUrl)).setText(item.getSiteURL());
        return convertView;
    }
}
