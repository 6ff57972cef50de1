/*
 * Lists whitelisted domains, one row per WhiteDomain, showing its site URL and a cancel button.
 * Pressing cancel removes the site from the AdBlocker, drops the entry from the list the adapter
 * shows, refreshes the rows and shows a toast.
 */
package com.tk.bit.bitbrowser.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tk.bit.bitbrowser.browser.AdBlocker;
import com.tk.bit.bitbrowser.database.WhiteDomain;
import com.tk.bit.bitface.R;

import java.util.List;

public class WhitelistAdapter extends ArrayAdapter<WhiteDomain> {

    private Context context;
    private int itemLayout;
    /**
     * This is the same list object passed to the superclass, so removing from it changes what the
     * adapter displays.
     */
    private List<WhiteDomain> items;

    public WhitelistAdapter(Context context, int itemLayout, List<WhiteDomain> items) {
        super(context, itemLayout, items);
        this.context = context;
        this.itemLayout = itemLayout;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(itemLayout, parent, false);
            holder = new ViewHolder();

            holder.domainView = (TextView) convertView.findViewById(R.id.whilelist_item_domain);
            holder.cancelButton = (ImageButton) convertView.findViewById(R.id.whilelist_item_cancel);
            convertView.setTag(holder);
        } else {
            holder = (WhitelistAdapter.ViewHolder) convertView.getTag();
        }
        holder.domainView.setText(items.get(position).getSiteURL());
        // The listener is set again on every bind because a recycled row is reused for another
        // position, and the captured position must match the row now shown.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdBlocker adBlocker = AdBlocker.getInstance(context);
                // The URL is read before the entry is removed, because afterwards the position
                // points at the next item.
                adBlocker.removeSite(items.get(position).getSiteURL());
                items.remove(position);
                notifyDataSetChanged();
                ToastHelper.showToast(context, R.string.toast_delete_successful);
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView domainView;
        ImageButton cancelButton;
    }
}
