/*
 * Binds pinned home-grid sites to the cells of a drag-reorderable grid. Each cell shows the item's
 * title, a cover bitmap that Cleaner loads from the item's file name, and an elevation. Cells are
 * recycled through a ViewHolder stored in the view's tag.
 */
package com.tk.bit.bitbrowser.view.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.database.HomeGridItem;
import com.tk.bit.bitbrowser.dynamicgrid.DynamicGridAdapter;
import com.tk.bit.bitbrowser.helper.Cleaner;
import com.tk.bit.bitbrowser.helper.ElevationUtils;
import com.tk.bit.bitface.R;

import java.util.List;

public class PinnedSiteAdapter extends DynamicGridAdapter {
    private Context context;
    private List<HomeGridItem> items;

    /**
     * columnCount is passed on to the superclass grid.
     */
    public PinnedSiteAdapter(Context context, List<HomeGridItem> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
        // The superclass keeps its own copy of this list, in the order the cells are dragged to,
        // and getView reads the items from that copy.
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.grid_item, parent, false);
            holder = new ViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.grid_item_title);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.grid_item_cover);
            holder.closeButton = (ImageView) convertView.findViewById(R.id.buttonClose);
            convertView.setTag(holder);
        } else {
            holder = (PinnedSiteAdapter.ViewHolder) convertView.getTag();
        }
        HomeGridItem homeGridItem = (HomeGridItem) getItem(position);
        holder.titleText.setText(homeGridItem.getTitle());
        // The bitmap is loaded again every time a cell is bound, including recycled cells.
        holder.coverImage.setImageBitmap(Cleaner.loadBitmap(context, homeGridItem.getFileName()));
        // Applied again on every bind, using the 1dp elevation dimension converted to pixels.
        ElevationUtils.applyElevation(convertView, context.getResources().getDimensionPixelSize(R.dimen.elevation_1dp));
        return convertView;
    }

    private static class ViewHolder {
        TextView titleText;
        ImageView coverImage;
        ImageView closeButton;
    }
}
