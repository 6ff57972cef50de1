/*
 * Shows a list of strings, one row per string. Each row inflates the layout given to the
 * constructor and writes the string into its text view; rows are recycled through a ViewHolder
 * stored in the view tag.
 */
package com.tk.bit.bitbrowser.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tk.bit.bitface.R;

import java.util.List;

public class DialogItemAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layoutResId;
    /**
     * This is the same list object the ArrayAdapter holds, so changes to it show after
     * notifyDataSetChanged.
     */
    private List<String> items;

    /**
     * The layout given as layoutId must contain a TextView with id dialog_text_item, or setText
     * fails on a null view.
     */
    public DialogItemAdapter(Context context, int layoutId, List<String> items) {
        super(context, layoutId, items);
        this.context = context;
        this.layoutResId = layoutId;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();

            holder.textView = (TextView) convertView.findViewById(R.id.dialog_text_item);
            convertView.setTag(holder);
        } else {
            holder = (DialogItemAdapter.ViewHolder) convertView.getTag();
        }
        holder.textView.setText(items.get(position));

        return convertView;
    }

    private static class ViewHolder {
        TextView textView;
    }
}
