package com.tk.bit.bitbrowser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tk.bit.bitbrowser.model.MenuItem;
import com.tk.bit.bitbrowser.util.ConfigLoader;
import com.tk.bit.bitface.R;

import java.util.List;

/**
 * The cells of one grid menu page; a tap on a cell goes to the listener with its item.
 */
public class MenuGridAdapter extends RecyclerView.Adapter<MenuItemClickHandler> {

    private Context context;
    private List<MenuItem> items;
    private MenuItemClickHandler.MenuItemClickListener listener;

    public MenuGridAdapter(Context context, List<MenuItem> items, MenuItemClickHandler.MenuItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public MenuItemClickHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_menu, parent, false);
        return new MenuItemClickHandler(view, listener);
    }

    @Override
    public void onBindViewHolder(MenuItemClickHandler holder, int position) {
        holder.bind(context, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds the item's label, icon and colours from the current settings (a tap may have
     * toggled one) and redraws its cell.
     */
    public void updateItem(MenuItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            ConfigLoader.buildMenuItem(context, item);
            notifyItemChanged(position);
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
