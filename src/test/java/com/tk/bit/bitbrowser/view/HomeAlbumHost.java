/*
 * Shows the home album view, set up from its layout, in a Robolectric activity and records what it
 * reports: show and remove calls to its browser host go to controllerCalls, and news selections go
 * to selected. The constructor wires everything before the first refresh and ends with layout().
 * cells() and tap() read and click a grid's laid-out children, so call layout() again after any
 * change.
 */
package com.tk.bit.bitbrowser.view;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tk.bit.bitbrowser.browser.BrowserController;
import com.tk.bit.bitbrowser.browser.BrowserHost;
import com.tk.bit.bitface.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The home album set up the way BrowserActivity sets it up, shown in a plain fragment activity,
 * with what it hands on to the listener and the controller recorded.
 */
public class HomeAlbumHost {
    public final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    public final BitRelativeLayout home;
    public final List<String> selected = new ArrayList<>();
    /**
     * One entry per showAlbum or removeAlbum call, telling by identity whether the controller
     * passed was the home view itself or some other one.
     */
    public final List<String> controllerCalls = new ArrayList<>();

    public HomeAlbumHost() {
        home = (BitRelativeLayout) activity.getLayoutInflater().inflate(R.layout.bit_relative_layout, null, false);
        home.setBrowserHost(new Controller() {
            @Override
            public void showAlbum(BrowserController controller, boolean animate, boolean hideSwitcher,
                                  boolean recreateCover) {
                controllerCalls.add(controller == home ? "show home" : "show other");
            }

            @Override
            public void removeAlbum(BrowserController controller) {
                controllerCalls.add(controller == home ? "remove home" : "remove other");
            }
        });
        home.setHomeNewsSelectListener(selected::add);
        // The host, listener and fragment manager are all set before refreshHomeContent, so that
        // first refresh already sees them.
        home.setFragmentManager(activity.getSupportFragmentManager());
        home.refreshHomeContent();
        activity.setContentView(home);
        layout();
    }

    /** Runs what is posted and lays the screen out, as the next frame would. */
    public void layout() {
        // Runs pending main-looper tasks first so the views they change get measured; the second
        // idle runs whatever the layout pass itself posted.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        // The cast is unchecked, so a view of the wrong type fails only where the caller assigns
        // it, with a ClassCastException.
        return (T) activity.findViewById(id);
    }

    /** The texts shown in the cells of a grid, each cell's text views joined with "|". */
    public List<String> cells(int gridId) {
        AdapterView<?> grid = find(gridId);
        List<String> cells = new ArrayList<>();
        // Only the grid's current children are read, so cells not laid out on screen are not
        // listed, and index 0 is the first visible cell.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(texts(grid.getChildAt(i)));
        }
        return cells;
    }

    /**
     * A TextView, including subclasses such as buttons, gives its own text; a group gives its
     * children's texts joined in child order; any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String part = texts(group.getChildAt(i));
                // Empty parts are skipped so no doubled separators appear: texts "News", "" and
                // "Today" give "News|Today".
                if (!part.isEmpty()) {
                    text.append(text.length() > 0 ? "|" : "").append(part);
                }
            }
        }
        return text.toString();
    }

    /** A tap on the cell at position, as the grid reports it. */
    public void tap(int gridId, int position) {
        AdapterView<?> grid = find(gridId);
        // The adapter position becomes a child index by taking away the first visible position:
        // with position 6 and position 4 first visible, child 2 is clicked.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position,
                grid.getItemIdAtPosition(position));
    }

    /** A controller that ignores a page's windows, full-screen views and file choosers. */
    static class Controller implements BrowserHost {
        /**
         * The file chooser callback is never called and no window is created; both custom-view
         * overloads return false.
         */
        @Override
        public void onFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        }

        @Override
        public void onCreateWindow(WebView view, Message resultMsg) {
        }

        @Override
        public boolean onShowCustomView(View view, int orientation, WebChromeClient.CustomViewCallback callback) {
            return false;
        }

        @Override
        public boolean onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            return false;
        }
    }
}
