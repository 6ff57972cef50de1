/*
 * Shows menu items in a four-column grid and passes the type of each tapped item to a listener.
 * onCreate fills the list from the arguments when needed, and onAttach can take the host as the
 * listener. onCreateView builds the adapter, then retitles the items when the language has
 * changed. A tap goes to the listener first and then back into the adapter to update that item.
 */
package com.tk.bit.bitbrowser.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tk.bit.bitbrowser.adapter.MenuGridAdapter;
import com.tk.bit.bitbrowser.adapter.MenuItemClickHandler;
import com.tk.bit.bitbrowser.model.MenuItem;
import com.tk.bit.bitbrowser.util.ConfigLoader;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The system recreates fragments with the no-argument constructor. A fragment rebuilt that way
 * takes its menu list from the arguments, and reports taps to the screen that shows it.
 */
@SuppressLint("ValidFragment")
public class GridMenuFragment extends Fragment {
    RecyclerView recyclerView;

    GridLayoutManager layoutManager;

    MenuGridAdapter adapter;

    /**
     * Set by setOnMenuItemClickListener, or in onAttach from the host while it is still null.
     * Without it, taps do nothing.
     */
    private OnMenuItemClickListener listener;

    List<MenuItem> menuItems;

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts with an empty list so that onCreate knows to read the menu from the arguments.
     */
    public GridMenuFragment() {
        menuItems = new ArrayList<>();
    }

    public GridMenuFragment(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
        Bundle arguments = new Bundle();
        // A copy goes into the arguments as an ArrayList, which is Serializable, so the list comes
        // back with the arguments when the fragment is recreated.
        arguments.putSerializable("menuItems", new ArrayList<>(menuItems));
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = inflater.inflate(R.layout.fragment_grid_menu, container, false);
        recyclerView = (RecyclerView) inflated.findViewById(R.id.gridMenuRecyclerView);
        // The click callback reports the type first and then asks the adapter to update the tapped
        // item. Both steps are skipped while no listener is set.
        adapter = new MenuGridAdapter(getActivity(), menuItems, new MenuItemClickHandler.MenuItemClickListener() {
            @Override
            public void onItemClick(MenuItem item) {
                if (listener != null) {
                    listener.onMenuItemClick(item.getType());
                    adapter.updateItem(item);
                }
            }
        });
        // This must run after the adapter is built, because refreshMenuTitles calls
        // adapter.refresh for every item it retitles.
        refreshMenuTitles();
        recyclerView.setHasFixedSize(true);
        // The grid always has four columns, whatever the orientation.
        layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return inflated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only an empty list is replaced. A fragment built with a list keeps the one it was given,
        // and one rebuilt through the no-argument constructor reads the serialized copy.
        if (menuItems.isEmpty() && getArguments() != null) {
            menuItems = (List<MenuItem>) getArguments().getSerializable("menuItems");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set before attach takes priority over the host activity.
        if (listener == null && context instanceof OnMenuItemClickListener) {
            listener = (OnMenuItemClickListener) context;
        }
    }

    /**
     * Does nothing unless the settings report a language change. Then each item's title is rebuilt
     * from the string resources of the current language, one case per type.
     */
    public void refreshMenuTitles(){
        if(SettingsStore.getInstance(getActivity()).isChangeLanguage()){
            for(int i=0;i<menuItems.size();i++){
                MenuItem item=menuItems.get(i);
                String newTitle="";
                // Types without a case here take ConfigLoader's label; 11 has none and gets "".
                switch (item.getType()){
                    case 1:
                        newTitle=getString(R.string.menu_item_bookmarks);
                        break;
                    case 2:
                        newTitle=getString(R.string.menu_item_history);
                        break;
                    case 3:
                        newTitle=getString(R.string.menu_item_refresh);
                        break;
                    case 4:
                        // Type 4's title follows the fullscreen setting: the fullscreen text while
                        // it is off, the exit-fullscreen text while it is on.
                        if(!SettingsStore.getInstance(getActivity()).isFullScreen())
                            newTitle=getString(R.string.menu_item_fullscreen);
                        else
                            newTitle=getString(R.string.menu_item_exitfullscreen);
                        break;
                    case 5:
                        newTitle=getString(R.string.menu_item_addons);
                        break;
                    case 6:
                        newTitle=getString(R.string.menu_item_video);
                        break;
                    case 7:
                        newTitle=getString(R.string.menu_item_download);
                        break;
                    case 8:
                        newTitle=getString(R.string.menu_item_exit);
                        break;
                    case 9:
                        newTitle=getString(R.string.menu_item_setting);
                        break;
                    case 10:
                        // Type 10 always takes the same text; no setting is checked for it here.
                        newTitle=getString(R.string.menu_item_incognito_on);
                        break;
                    case 12:
                        newTitle=getString(R.string.menu_item_night);
                        break;
                    case 13:
                        newTitle=getString(R.string.menu_item_clear_data);
                        break;
                    case 14:
                        newTitle=getString(R.string.menu_item_adblock);
                        break;
                    case 15:
                        newTitle=getString(R.string.menu_item_notification);
                        break;
                    case 16:
                        newTitle=getString(R.string.menu_item_support);
                        break;
                    case 17:
                        newTitle=getString(R.string.menu_item_themes);
                        break;
                    case 18:
                        newTitle=getString(R.string.menu_item_security);
                        break;
                    case 19:
                        newTitle=getString(R.string.menu_item_datausage);
                        break;
                    case 20:
                        newTitle=getString(R.string.menu_item_brightness);
                        break;
                    case 21:
                        newTitle=getString(R.string.menu_item_text_size);
                        break;
                    case 22:
                        newTitle=getString(R.string.menu_item_feedback);
                        break;
                    case 23:
                        newTitle=getString(R.string.menu_item_no_image);
                        break;
                    case 24:
                        newTitle=getString(R.string.menu_item_screen_shot);
                        break;
                    case 25:
                        newTitle=getString(R.string.menu_item_follow_us);
                        break;
                    case 26:
                        newTitle=getString(R.string.menu_item_gift);
                        break;
                    default:
                        newTitle=ConfigLoader.buildMenuItem(getActivity(),item).getTitle();
                }
                // The item is changed in place and set back at the same index. The adapter is
                // refreshed after each item, not once after the loop.
                item.setTitle(newTitle);
                menuItems.set(i,item);
                adapter.refresh();
            }
        }

    }

    /**
     * Implemented by the host or passed in, to receive the type number of each tapped menu item.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int type);
    }
}
