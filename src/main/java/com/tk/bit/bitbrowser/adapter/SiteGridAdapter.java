package com.tk.bit.bitbrowser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tk.bit.bitface.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Cells of a home page site grid, one per entry: its picture and its name. An entry is a JSON
 * object with "name", "value" (the address a tap opens) and "image".
 */
public class SiteGridAdapter extends BaseAdapter {
    private Context context;
    private List<JSONObject> items;

    /**
     * The adapter shows the list it is given, so changes to that list show after
     * notifyDataSetChanged. The grid's column count is set by its layout.
     */
    public SiteGridAdapter(Context context, List<JSONObject> items, int columns) {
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
        JSONObject item = items.get(position);
        ((TextView) convertView.findViewById(R.id.siteName)).setText(item.optString("name"));
        showImage((ImageView) convertView.findViewById(R.id.siteIcon), item.optString("image"),
                R.drawable.ic_home_site);
        return convertView;
    }

    /**
     * A picture given as a web address, or as a bare file name of the assets' sites folder, is
     * loaded into the view; nothing, or a picture that fails, shows the placeholder.
     */
    static void showImage(ImageView view, String image, int placeholder) {
        if (image != null && image.endsWith(".png") && !image.contains("://")) {
            image = "assets://sites/" + image;
        }
        if (image != null && (image.startsWith("http://") || image.startsWith("https://")
                || image.startsWith("assets://"))) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(placeholder)
                    .showImageOnFail(placeholder)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
            ImageLoader.getInstance().displayImage(image, view, options);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(view);
            view.setImageResource(placeholder);
        }
    }
}
