/*
 * Wraps a Toast that shows a custom layout centred vertically on the screen. It keeps the most
 * recently shown instance in a static field, so by default a new message cancels the one still
 * showing. Both makeText overloads build the view and the Toast, one from text and one from a
 * string resource. show and the static helpers all go through showReplacing, which cancels the
 * previous instance before recording itself as current.
 */
package com.tk.bit.bitbrowser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tk.bit.bitface.R;

public class BitToast {
    private Toast toast;

    /**
     * volatile makes the latest assignment from showReplacing visible to other threads that read
     * it.
     */
    private static volatile BitToast current = null;

    private BitToast(Toast toast) {
        if (toast == null) {
            throw new NullPointerException("BitToast.BitToast(Toast) requires a non-null parameter.");
        }
        this.toast = toast;
    }

    /**
     * The lint check warns about a Toast that is created but never shown; here showing is left to
     * show or showReplacing.
     */
    @SuppressLint("ShowToast")
    public static BitToast makeText(Context context, CharSequence text, int duration) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);

        return new BitToast(toast);
    }

    @SuppressLint("ShowToast")
    public static BitToast makeText(Context context, int resId, int duration) throws Resources.NotFoundException {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(resId);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(duration);
        toast.setView(view);
        return new BitToast(toast);
    }

    public static void show(Context context, CharSequence text) {
        BitToast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showResId(Context context, int resId) throws Resources.NotFoundException {
        BitToast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void cancel() {
        toast.cancel();
    }

    public void show() {
        showReplacing(true);
    }

    /**
     * With false, the earlier toast stays queued, but this one still becomes current, so the next
     * default show cancels only this one.
     */
    public void showReplacing(boolean cancelCurrent) {
        if (cancelCurrent && current != null) {
            current.cancel();
        }

        current = this;
        toast.show();
    }
}
