/*
 * Builds the two grids of the home screen: pinned sites from the Realm database, where a long
 * press starts edit mode, and an app exchange list. The app exchange list is read from a
 * downloaded JSON file, with ConfigLoader's list as the fallback. Call setup before the view is
 * created so both loaders have a context; without it they use the application context. Tapping a
 * pin sends its URL to the select listener, and tapping an app exchange entry opens it in the Play
 * Store. Each loader catches and reports its own exceptions.
 */
package com.tk.bit.bitbrowser.fragment.home;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tk.bit.bitbrowser.adapter.AppExchangeAdapter;
import com.tk.bit.bitbrowser.app.ProjectApplication;
import com.tk.bit.bitbrowser.model.AppExchangeItem;
import com.tk.bit.bitbrowser.database.HomeGridItem;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.dynamicgrid.DynamicGridView;
import com.tk.bit.bitbrowser.service.upgrade.UpgradeDownloader;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.ConfigLoader;
import com.tk.bit.bitbrowser.view.BitRelativeLayout;
import com.tk.bit.bitbrowser.view.grid.PinnedSiteAdapter;
import com.tk.bit.bitface.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePinsFragment extends Fragment {
    protected LayoutManagerType layoutManagerType;

    Context context;

    BitRelativeLayout rootLayout;

    DynamicGridView pinGrid;

    List<HomeGridItem> pins;

    GridView appExchangeGrid;

    /**
     * Filled by loadAppExchange and read again by the click handler when a tap happens, so the
     * handler sees whatever list the field holds at that moment.
     */
    List<AppExchangeItem> appExchangeItems = new LinkedList<>();

    /**
     * Receives the URL of a tapped pin. While it is null, pin taps are ignored.
     */
    private AlbumFragment.SelectListener listener;

    public void setListener(AlbumFragment.SelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    /**
     * A null context falls back to the application context, so the loaders have one unless that is
     * null too.
     */
    public void setup(Context context, BitRelativeLayout rootLayout) {
        if (context != null)
            this.context = context;
        else
            this.context = ProjectApplication.getAppContext();
        this.rootLayout = rootLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflated = inflater.inflate(R.layout.fragment_home_pins, container, false);
        inflated.setTag("HomePins");

        // Pins load before the app exchange. Each loader has its own try block, so a failure in
        // one does not stop the other.
        loadPins(inflated);
        loadAppExchange(inflated);
        return inflated;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("pinLayoutManager", layoutManagerType);
        super.onSaveInstanceState(outState);
    }

    public void loadPins(View rootView) {
        try {
            if (context == null) {
                AppLogger.reportException(new Exception("Init app exchange but mContext null, try to get from ProjectApplication"));
                context = ProjectApplication.getAppContext();
            }
            if (context != null) {
                pins = RealmManager.getInstance().getHomeGridItems();

                pinGrid = ((DynamicGridView) rootView.findViewById(R.id.home_grid));

                PinnedSiteAdapter pinAdapter;
                // Landscape gets six pin columns and portrait gets four.
                if (getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    pinAdapter = new PinnedSiteAdapter(context, pins, 6);
                } else {
                    pinAdapter = new PinnedSiteAdapter(context, pins, 4);
                }
                pinGrid.setAdapter(pinAdapter);
                pinAdapter.notifyDataSetChanged();

                pinGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The bounds and null-URL checks ignore clicks on positions beyond the
                        // current pin list. The pin is read from the grid, which has it in the
                        // place it was dragged to.
                        HomeGridItem pin = (HomeGridItem) parent.getItemAtPosition(position);
                        if (listener != null && pins.size() > position && pin.getSiteURL() != null)
                            listener.onSelected(pin.getSiteURL());
                    }
                });

                pinGrid.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press puts the pin grid into edit mode. Returning false marks the
                        // long click as not consumed.
                        pinGrid.startEditMode();
                        return false;
                    }
                });
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    public void loadAppExchange(View rootView) {
        try {
            // The file is read from the app's private storage. openFileInput throws if the file
            // does not exist; the catch below reports that, and the fallback then runs.
            FileInputStream inputStream = context.openFileInput(UpgradeDownloader.appExchangeFileName);
            if (inputStream != null || inputStream.available() > 0) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String fileContent = "";
                String lineData = "";
                while ((lineData = bufferedReader.readLine()) != null) {
                    // Lines are joined with no separator and then trimmed, so a file that holds
                    // only whitespace counts as empty.
                    fileContent += lineData;
                }
                fileContent = fileContent.trim();
                bufferedReader.close();
                inputStream.close();
                if (!fileContent.isEmpty() && fileContent.length() > 0) {
                    // The expected shape is an object whose AppExchange object holds a values
                    // array. getJSONObject and getJSONArray throw when a key is missing, which
                    // leaves the list as it was.
                    JSONObject jsonObject = new JSONObject(fileContent).getJSONObject("AppExchange");
                    if (jsonObject != null && jsonObject.getJSONArray("values") != null) {
                        JSONArray values = jsonObject.getJSONArray("values");
                        // The list is cleared only after the values array is found, so a failure
                        // earlier keeps the previous entries.
                        appExchangeItems.clear();
                        for (int i = 0; i < values.length(); i++) {
                            JSONObject item = values.getJSONObject(i);
                            // For a missing key, optString returns an empty string and optInt
                            // returns 0, so one incomplete entry does not stop the loop.
                            appExchangeItems.add(new AppExchangeItem(item.optString("name"), item.optString("nameVi"), item.optString("des"), item.optString("desVi"), item.optString("value")
                                    , item.optString("image"), item.optInt("pin"), item.optInt("priority")));
                        }
                    }
                }
            }

        } catch (Exception e) {
            AppLogger.reportException(e);
        }

        try {
            // When nothing was read from the file, the list comes from ConfigLoader instead.
            if (appExchangeItems == null || appExchangeItems.size() == 0)
                appExchangeItems = ConfigLoader.loadAppExchangeItems(getActivity());
            if (context == null) {
                AppLogger.reportException(new Exception("Init app exchange but mContext null, try to get from ProjectApplication"));
                context = ProjectApplication.getAppContext();
            }
            if (appExchangeItems != null && context != null) {
                appExchangeGrid = ((GridView) rootView.findViewById(R.id.gridViewAppExchangeCollection));
                // The app exchange grid uses three columns.
                AppExchangeAdapter appExchangeAdapter = new AppExchangeAdapter(context, appExchangeItems, 3);
                appExchangeGrid.setAdapter(appExchangeAdapter);
                appExchangeAdapter.notifyDataSetChanged();

                appExchangeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The bounds check skips taps on positions past the list, and an entry
                        // with a null package name is not opened.
                        if (appExchangeItems.size() > position && appExchangeItems.get(position).getPackageName() != null)
                            CommonUtils.openAppInPlayStore(context, appExchangeItems.get(position).getPackageName());
                    }
                });

            } else {
                AppLogger.reportException(new Exception("Init app exchange in home pin failed because mContext or listAppExchange null"));
            }

        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }
}
