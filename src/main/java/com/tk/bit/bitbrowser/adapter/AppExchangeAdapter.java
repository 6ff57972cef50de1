package com.tk.bit.bitbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.model.AppExchangeItem;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.util.List;

/**
 * Cells of the home page's app grid: each app's picture and its name, the Vietnamese one when
 * the app's language is Vietnamese and the entry has one.
 */
public class AppExchangeAdapter extends BaseAdapter {
    private Context context;
    private List<AppExchangeItem> items;

    /** The grid's column count is set by its layout. */
    public AppExchangeAdapter(Context context, List<AppExchangeItem> items, int columns) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_site, parent, false);
        }
        AppExchangeItem item = items.get(position);
        boolean vietnamese = SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("vi");
        String name = vietnamese && item.getNameVi() != null && !item.getNameVi().isEmpty()
                ? item.getNameVi() : item.getName();
        ((TextView) convertView.findViewById(R.id.siteName)).setText(name);
        SiteGridAdapter.showImage((ImageView) convertView.findViewById(R.id.siteIcon), item.getImage(),
                R.drawable.ic_home_app);
        return convertView;
    }
}
