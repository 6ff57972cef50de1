/*
 * Builds one album tile from the album layout and hands its gestures to a BrowserCallback for the
 * BrowserController it holds. A click shows the album, a long click copies the tile's title to the
 * clipboard, and a touch gesture through GridTouchListener removes the album. The tile starts with
 * the untitled string as its title. Callers then set the cover and title, and switch the
 * background between the selected and unselected shapes with select and unselect.
 */
package com.tk.bit.bitbrowser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.browser.BrowserCallback;
import com.tk.bit.bitbrowser.browser.BrowserController;
import com.tk.bit.bitbrowser.helper.Cleaner;
import com.tk.bit.bitface.R;

public class AlbumItem {

    private Context context;
    private View rootView;
    /**
     * This is the album the tile stands for; it is passed unchanged to every callback call.
     */
    private BrowserController album;

    // Views
    private ImageView coverView;
    private TextView titleView;

    public View getView() {
        return rootView;
    }

    public void setCover(Bitmap bitmap) {
        coverView.setImageBitmap(bitmap);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The listeners read this field when an event fires, not when they are created, so setCallback
     * redirects later gestures without rebuilding the view.
     */
    private BrowserCallback callback;
    public void setCallback(BrowserCallback callback) {
        this.callback = callback;
    }

    public AlbumItem(Context context, BrowserController album, BrowserCallback callback) {
        this.context = context;
        this.album = album;
        this.callback = callback;
        // initView needs context to inflate the layout, so context must be assigned before this
        // call.
        initView();
    }

    private void initView() {

        // The layout is inflated with no parent, so the caller must add rootView to a container
        // itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.album, null, false);

        // A gesture accepted by onStart removes the album when it ends. A plain click opens it
        // instead.
        rootView.setOnTouchListener(new GridTouchListener(rootView, null, new GridTouchListener.Callback() {
            @Override
            public boolean onStart(Object data) {
                // Returning true accepts every gesture, with no check on the data passed in.
                return true;
            }

            @Override
            public void onEnd(View view, Object data) {

                callback.removeAlbum(album);
            }
        }));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callback.showAlbum(album, false, false, false);
            }
        });

        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                Cleaner.copyToClipboard(context, titleView.getText().toString());
                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });

        coverView = (ImageView) rootView.findViewById(R.id.album_cover);
        titleView = (TextView) rootView.findViewById(R.id.album_title);

        titleView.setText(context.getString(R.string.album_untitled));
    }

    public void select() {
        rootView.setBackgroundResource(R.drawable.album_shape_blue);
    }

    public void unselect() {
        rootView.setBackgroundResource(R.drawable.album_shape_dark);
    }
}
