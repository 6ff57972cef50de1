/*
 * Holds one menu row in a RecyclerView. The constructor finds the title and icon views and sets a
 * single click listener. That listener reports whichever MenuItem was bound most recently, so a
 * recycled row reports its current item. bind() fills the title, applies the night-mode text
 * colour and the font, and chooses between tinting and clearing the icon by item type before
 * setting the drawable.
 */
package com.tk.bit.bitbrowser.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.model.MenuItem;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

public class MenuItemClickHandler extends RecyclerView.ViewHolder {

    private ImageView iconView;
    private TextView titleView;

    /**
     * Replaced on every bind(); a click that arrives before the first bind passes null.
     */
    MenuItem item;
    MenuItemClickListener clickListener;

    public MenuItemClickHandler(View itemView, final MenuItemClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        titleView = (TextView) itemView.findViewById(R.id.titleTextView);
        iconView = (ImageView) itemView.findViewById(R.id.iconImageView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // item is read at click time rather than captured, so rebinding a recycled holder
                // changes what gets reported.
                clickListener.onItemClick(item);
            }
        });

    }

    public void bind(Context context, MenuItem item) {
        this.item = item;
        titleView.setText(item.getTitle());

        // The text colour is set only in night mode; otherwise the titleView keeps the colour it
        // already shows.
        if (SettingsStore.getInstance(context).isNightMode()) {
            titleView.setTextColor(item.getTextColor());
        }

        FontHelper.applyFontToView(titleView, 0);
        int type = item.getType();
        // these item types keep their original icon colours
        if (type != 25 && type != 26 && type != 29 && type != 28 && type != 27 && type != 31 && type != 32 && type != 33 && type != 34
                && type != 35 && type != 36) {
            iconView.setColorFilter(item.getIconColor());
        } else {
            iconView.clearColorFilter();
        }

        // With iconRes 0 or less, the ImageView keeps whatever drawable it already holds.
        if (item.getIconRes() > 0) {
            iconView.setImageDrawable(ContextCompat.getDrawable(context, item.getIconRes()));
        }
    }

    /**
     * Receives the bound MenuItem each time the row is clicked.
     */
    public interface MenuItemClickListener {
        void onItemClick(MenuItem menuItem);
    }
}
