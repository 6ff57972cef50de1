/*
 * Builds a home screen of site shortcut grids, trending search tags and banner ads, and hands
 * whatever the user taps to a SelectListener as one string. Grid content starts as built-in lists,
 * with one set for the "vi" locale and another for every other locale. loadHomeData then replaces
 * those lists from a per-locale JSON file in app-private storage. Trend tags come from
 * comma-separated config strings in SettingsStore, shuffled and cut to ten. onCreateView loads the
 * data before it builds any grid, because each adapter wraps the same list object that loading
 * clears and refills in place. refreshContent reruns the load later, redraws the tags and notifies
 * every adapter.
 */
package com.tk.bit.bitbrowser.fragment.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;
import com.tk.bit.bitbrowser.adapter.HotSearchAdapter;
import com.tk.bit.bitbrowser.adapter.SiteGridAdapter;
import com.tk.bit.bitbrowser.adapter.SiteHistoryAdapter;
import com.tk.bit.bitbrowser.app.ProjectApplication;
import com.tk.bit.bitbrowser.callback.RemoteConfigListener;
import com.tk.bit.bitbrowser.database.MostViewedUrl;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.service.AdManager;
import com.tk.bit.bitbrowser.service.upgrade.UpgradeChecker;
import com.tk.bit.bitbrowser.service.upgrade.UpgradeDownloader;
import com.tk.bit.bitbrowser.util.AnalyticsLogger;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.BitRelativeLayout;
import com.tk.bit.bitface.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import me.kaede.tagview.OnTagClickListener;
import me.kaede.tagview.Tag;
import me.kaede.tagview.TagView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views, adapters and data lists are all fields, so the click handlers and refreshContent can
 * reach them after onCreateView returns. Every grid handler reads its list at tap time, not when
 * the handler was created.
 */
public class AlbumFragment extends Fragment {
    /**
     * Created in setupAds only when a context is available. It goes into the first ad holder.
     */
    private AdView adView;
    /**
     * Created only on devices that CommonUtils.isTablet reports as not tablets. On tablets this
     * stays null.
     */
    private AdView adView2;
    /**
     * Added to the first ad holder in a hidden state. The first AdMob listener reads this field to
     * hide it again.
     */
    Banner startAppBanner;
    protected LayoutManagerType layoutManagerType;
    /**
     * This can stay null if setup was not called or was passed null. setup, setupHotSearchGrid and
     * loadHomeData each replace a null value with the application context.
     */
    public Context context;
    /**
     * Null until setListener is called. Every tap handler checks for null first, so taps before
     * that do nothing.
     */
    private SelectListener selectListener;
    GridView hotPageGrid, bitCollectionGrid, entertainmentGrid, funnyGrid, mostViewGrid;
    /**
     * The same list object is passed to hotSearchAdapter and is never reassigned in this class. It
     * is only cleared and refilled, so a notifyDataSetChanged call shows the new contents.
     */
    List<JSONObject> hotPages = new LinkedList<>();
    /**
     * These three lists follow the same rule as hotPages: each is shared with its SiteGridAdapter
     * and is refilled in place, never replaced.
     */
    List<JSONObject> bitCollectionItems = new LinkedList<>();
    List<JSONObject> entertainmentItems = new LinkedList<>();
    List<JSONObject> funnyItems = new LinkedList<>();
    /**
     * Unlike the grid lists, this field gets a new list on every loadTrendTags call. No adapter
     * holds it, so the TagView must be rebuilt by hand after each reload.
     */
    List<String> trendTags = new LinkedList<>();
    /**
     * Assigned once in setupMostViewGrid from RealmManager. Nothing else in this class fetches it
     * again.
     */
    List<MostViewedUrl> mostViewedUrls;
    HotSearchAdapter hotSearchAdapter;
    SiteHistoryAdapter mostViewAdapter;
    SiteGridAdapter bitCollectionAdapter, entertainmentAdapter, funnyAdapter;
    ImageButton settingsButton;
    /**
     * Stored by setup.
     */
    BitRelativeLayout rootLayout;
    /**
     * Tags are added in the same order as trendTags, so a tag's click position is also its index
     * in trendTags.
     */
    TagView tagView;
    TextView titleHotSearch, titleBitCollection, titleEntertainment, titleFunny, titleMostView;

    /**
     * The listener receives the "value" field of a tapped grid entry, the site URL of a
     * most-viewed entry, or the text of a tapped trend tag.
     */
    public void setListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private enum LayoutManagerType {
        GRID_LAYOUT_MANAGER,
        LINEAR_LAYOUT_MANAGER
    }

    /**
     * Meant to be called before the view is created, so the view-building methods have a context.
     * A null context is replaced with the application context straight away.
     */
    public void setup(Context context, BitRelativeLayout rootLayout) {
        this.context = context;
        if (this.context == null) {
            this.context = ProjectApplication.getAppContext();
        }
        this.rootLayout = rootLayout;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home_news, container, false);
        // The same string is used as the key in onSaveInstanceState.
        rootView.setTag("HomeNews");
        // Title views must be bound first. setupHotSearchTags and setupEntertainmentGrid pass them
        // to FontHelper, and refreshContent sets their text.
        bindTitleViews(rootView);
        // Loading runs before the grids are built, so each adapter starts with filled lists and
        // the first tag loop has tags to draw. It also ensures context is non-null before setupAds
        // checks it.
        loadHomeData();
        // Ads go in before the grids, but each setup step only touches its own views, so the order
        // among them does not matter.
        setupAds(rootView);
        setupHotSearchGrid(rootView);
        setupHotSearchTags(rootView);
        setupBitCollectionGrid(rootView);
        setupEntertainmentGrid(rootView);
        setupFunnyGrid(rootView);
        setupMostViewGrid(rootView);
        return rootView;
    }

    public void bindTitleViews(View rootView) {
        // Each lookup depends on these ids existing in fragment_home_news. If one is missing, its
        // field is null and the later calls on it throw.
        titleHotSearch = (TextView) rootView.findViewById(R.id.tvTitleHotSearch);
        titleBitCollection = (TextView) rootView.findViewById(R.id.titleBitCollectionTextView);
        titleEntertainment = (TextView) rootView.findViewById(R.id.tvTitlePageEntertaiment);
        titleFunny = (TextView) rootView.findViewById(R.id.titleFunnyTextView);
        titleMostView = (TextView) rootView.findViewById(R.id.titleMostViewText);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // layoutManagerType is stored under the "HomeNews" key. Nothing in this class reads it
        // back from a restored bundle.
        savedInstanceState.putSerializable("HomeNews", layoutManagerType);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void setupHotSearchGrid(final View rootView) {
        // Repeats the fallback from setup, because this method reads context right away to build
        // the adapter.
        if (context == null) {
            context = ProjectApplication.getAppContext();
        }
        hotPageGrid = (GridView) rootView.findViewById(R.id.gridViewHotPage);
        // The adapter is given the hotPages list object itself, so later refills in loadHomeData
        // reach this grid without a new adapter.
        hotSearchAdapter = new HotSearchAdapter(context, hotPages, 5);
        hotPageGrid.setAdapter(hotSearchAdapter);
        // The adapter is created with the already loaded list, so this call only asks the grid to
        // redraw from it.
        hotSearchAdapter.notifyDataSetChanged();
        hotPageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The size check guards against a tap position that no longer exists after the
                // list was refilled with fewer entries. For example, position 12 is ignored once
                // the list holds 10 entries.
                if (selectListener != null && hotPages.size() > position && hotPages.get(position).optString("name") != null) {
                    // The "value" field, the site address, is sent rather than the display name.
                    // Only this grid also logs an analytics event.
                    selectListener.onSelected(hotPages.get(position).optString("value"));
                    AnalyticsLogger.logEvent("ACTION_CLICK_HOT_SEARCH");
                }
            }
        });
    }

    public void setupHotSearchTags(final View rootView) {
        // This button fetches trends. It redraws the tags twice: once right away from the stored
        // config, and again when the remote fetch reports success.
        settingsButton = (ImageButton) rootView.findViewById(R.id.imageButtonSettingHotSearch);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks run when UpgradeChecker finishes, so the rebuild just below this
                // call usually runs first.
                new UpgradeChecker(context).fetchTrends(context, new RemoteConfigListener() {

                    @Override
                    public void onSuccess() {
                        try {
                            // Reading the config again picks up whatever the fetch stored, then
                            // reshuffles it and cuts it to ten before redrawing.
                            loadTrendTags();
                            tagView.removeAllTags();
                            for (int i = 0; i < trendTags.size(); i++) {
                                Tag tag = new Tag(trendTags.get(i));
                                tag.tagTextColor = CommonUtils.getColorCompat(context, R.color.gray_900);
                                tag.layoutColor = CommonUtils.getColorCompat(context, R.color.transparent);
                                tag.layoutBorderColor = CommonUtils.getColorCompat(context, R.color.gray_400);
                                tag.radius = 50;
                                tag.layoutBorderSize = 1;
                                tagView.addTag(tag);
                            }
                        } catch (Exception ex) {
                            // A failure partway through the loop leaves the tags added up to that
                            // point in place.
                            AppLogger.reportException(ex);
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
                // Each press reshuffles, so with 25 stored trends each press shows a different
                // random 10, even before the fetch returns.
                loadTrendTags();
                // Old tags must be removed first. Otherwise the positions would no longer match
                // indexes in the new trendTags list.
                tagView.removeAllTags();
                for (int i = 0; i < trendTags.size(); i++) {
                    Tag tag = new Tag(trendTags.get(i));
                    tag.tagTextColor = CommonUtils.getColorCompat(context, R.color.gray_900);
                    tag.layoutColor = CommonUtils.getColorCompat(context, R.color.transparent);
                    tag.layoutBorderColor = CommonUtils.getColorCompat(context, R.color.gray_400);
                    tag.radius = 50;
                    tag.layoutBorderSize = 1;
                    tagView.addTag(tag);
                }
            }
        });
        // The title was bound in bindTitleViews, which onCreateView calls before this method.
        FontHelper.applyFontToView(titleHotSearch, 1);
        // The button handler above reads tagView only when clicked, so looking it up after setting
        // that listener does no harm.
        tagView = (TagView) rootView.findViewById(R.id.tagview);
        tagView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onTagClick(Tag tag, int position) {
                // The position indexes the current trendTags field. The list may have been
                // replaced since the tag was drawn, so the size check prevents an index past its
                // end.
                if (selectListener != null && trendTags.size() > position && trendTags.get(position) != null) {
                    selectListener.onSelected(trendTags.get(position));
                }
            }
        });
        // These are the initial tags from the list loadHomeData produced. The styling values here
        // are repeated in both rebuilds in the button handler and in refreshContent, and must be
        // kept in step with them.
        for (int i = 0; i < trendTags.size(); i++) {
            Tag tag = new Tag(trendTags.get(i));
            tag.tagTextColor = CommonUtils.getColorCompat(context, R.color.gray_900);
            tag.layoutColor = CommonUtils.getColorCompat(context, R.color.transparent);
            tag.layoutBorderColor = CommonUtils.getColorCompat(context, R.color.gray_400);
            tag.radius = 50;
            tag.layoutBorderSize = 1;
            tagView.addTag(tag);
        }
    }

    public void setupEntertainmentGrid(final View rootView) {
        // Wraps entertainmentItems and, like the other grids, sends the tapped entry's "value" to
        // the listener.
        entertainmentGrid = (GridView) rootView.findViewById(R.id.gridViewPageEntertainment);
        // Only the hot search and entertainment titles are styled here. The other titles keep
        // their layout font.
        FontHelper.applyFontToView(titleEntertainment, 1);
        entertainmentAdapter = new SiteGridAdapter(context, entertainmentItems, 4);
        entertainmentGrid.setAdapter(entertainmentAdapter);
        entertainmentAdapter.notifyDataSetChanged();
        entertainmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same guard as the hot search grid, but no analytics event is logged.
                if (selectListener != null && entertainmentItems.size() > position && entertainmentItems.get(position).optString("name") != null) {
                    selectListener.onSelected(entertainmentItems.get(position).optString("value"));
                }
            }
        });
    }

    public void setupFunnyGrid(final View rootView) {
        // Same pattern as the entertainment grid, bound to funnyItems.
        funnyGrid = (GridView) rootView.findViewById(R.id.gridViewFunnyPicture);
        funnyAdapter = new SiteGridAdapter(context, funnyItems, 4);
        funnyGrid.setAdapter(funnyAdapter);
        funnyAdapter.notifyDataSetChanged();
        funnyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stale positions beyond the current list size are ignored.
                if (selectListener != null && funnyItems.size() > position && funnyItems.get(position).optString("name") != null) {
                    selectListener.onSelected(funnyItems.get(position).optString("value"));
                }
            }
        });
    }

    public void setupBitCollectionGrid(final View rootView) {
        bitCollectionGrid = (GridView) rootView.findViewById(R.id.gridViewBitCollection);
        // Wraps bitCollectionItems, which holds up to 30 entries from the home file, or the full
        // built-in list when no file is read.
        bitCollectionAdapter = new SiteGridAdapter(context, bitCollectionItems, 3);
        bitCollectionGrid.setAdapter(bitCollectionAdapter);
        bitCollectionAdapter.notifyDataSetChanged();
        bitCollectionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same bounds and null checks as the other site grids.
                if (selectListener != null && bitCollectionItems.size() > position && bitCollectionItems.get(position).optString("name") != null) {
                    selectListener.onSelected(bitCollectionItems.get(position).optString("value"));
                }
            }
        });
    }

    public void setupMostViewGrid(final View rootView) {
        mostViewGrid = (GridView) rootView.findViewById(R.id.gridViewMostView);
        // This is the only place this class fetches the list. refreshContent notifies the adapter
        // but shows whatever this same list object holds at that time.
        mostViewedUrls = RealmManager.getInstance().getMostViewed();
        // The adapter reads MostViewedUrl objects, not JSON, so taps use getSiteURL rather than a
        // "value" field.
        mostViewAdapter = new SiteHistoryAdapter(context, mostViewedUrls, 1);
        mostViewGrid.setAdapter(mostViewAdapter);
        mostViewAdapter.notifyDataSetChanged();
        mostViewGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Entries with a null site URL are skipped instead of sending null to the
                // listener.
                if (selectListener != null && mostViewedUrls.size() > position && mostViewedUrls.get(position).getSiteURL() != null) {
                    selectListener.onSelected(mostViewedUrls.get(position).getSiteURL());
                }
            }
        });
    }

    private void loadHomeData() {
        // Defaults are filled first, so a missing, empty or unreadable home file still leaves
        // every grid and the tags populated.
        initDefaultData();
        FileInputStream inputStream = null;
        try {
            try {
                // The null check sits after initDefaultData, which has already passed context to
                // SettingsStore.getInstance.
                if (context == null) {
                    AppLogger.reportException(new Exception("Init initData but mContext null, try to get from ProjectApplication"));
                    context = ProjectApplication.getAppContext();
                }
                // Each branch asks SettingsStore for the locale again, passing "en", and compares
                // without regard to case. A locale with no branch, such as "tr", gets the English
                // home file.
                if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("vi")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageVietnamFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("ja")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageJapanFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("zh")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageChinaFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("de")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageGermanyFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("fr")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageFrenchFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("sv")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageSwedishFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("in")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageIndonesiaFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("ko")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageKoreaFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("pt")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePagePortugalFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("th")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageThailandFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("hi")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageIndiaFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("it")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageItalyFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("ru")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageRussianFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("ro")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageRomanianFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("hr")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageCroatianFileName);
                } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("ms")) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageMalaysiaFileName);
                } else {
                    // Every locale not listed above, including "en" itself, reads the English
                    // file.
                    inputStream = context.openFileInput(UpgradeDownloader.homePageEnglishFileName);
                }
                // fall back to the English file if no locale file was opened
                if (inputStream == null) {
                    inputStream = context.openFileInput(UpgradeDownloader.homePageEnglishFileName);
                }
            } catch (FileNotFoundException e) {
                AppLogger.reportException(e);
            } catch (Exception ex) {
                AppLogger.reportException(ex);
            }

            // An empty file is closed in the else branch below without parsing, so the defaults
            // stay.
            if (inputStream != null && inputStream.available() > 0) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line endings, so the JSON is joined into one line. Line breaks
                // between JSON tokens do not affect parsing.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }
                // Closing the reader also closes the stream below it. The second close covers the
                // stream directly.
                bufferedReader.close();
                inputStream.close();
                String homePageData = stringBuilder.toString();
                if (homePageData != null && !homePageData.isEmpty()) {
                    // The file must hold one object with the keys HotPage, BitCollection,
                    // PageEntertainment and FunnyPicture. Each maps to an object whose "values"
                    // array holds objects with at least "name" and "value".
                    JSONObject dataJsonObject = new JSONObject(homePageData);
                    // getJSONObject throws when a key is missing, so all four keys must exist
                    // before any list is changed. If one is absent, every list keeps its defaults.
                    JSONObject hotPageJSON = dataJsonObject.getJSONObject("HotPage");
                    JSONObject bitCollectionJSON = dataJsonObject.getJSONObject("BitCollection");
                    JSONObject entertainmentJSON = dataJsonObject.getJSONObject("PageEntertainment");
                    JSONObject funnyJSON = dataJsonObject.getJSONObject("FunnyPicture");

                    // getJSONArray throws instead of returning null. So if a later section lacks
                    // "values", the sections before it are already replaced and the rest keep
                    // their defaults.
                    if (hotPageJSON != null && hotPageJSON.getJSONArray("values") != null) {
                        JSONArray hotPageJSONArray = hotPageJSON.getJSONArray("values");
                        if (hotPageJSONArray != null) {
                            // The hot page list has no size cap, unlike the three sections below.
                            hotPages.clear();
                            for (int i = 0; i < hotPageJSONArray.length(); i++) {
                                JSONObject curPage = hotPageJSONArray.getJSONObject(i);
                                hotPages.add(curPage);
                            }
                        }
                    }
                    if (bitCollectionJSON != null && bitCollectionJSON.getJSONArray("values") != null) {
                        bitCollectionItems.clear();
                        JSONArray pageJSONArray = bitCollectionJSON.getJSONArray("values");
                        // At most 30 entries are copied. A 45-entry array gives 30 items, and a
                        // 12-entry array gives all 12.
                        int max = pageJSONArray.length() > 30 ? 30 : pageJSONArray.length();
                        for (int i = 0; i < max; i++) {
                            JSONObject curPage = pageJSONArray.getJSONObject(i);
                            bitCollectionItems.add(curPage);
                        }
                    }
                    if (entertainmentJSON != null && entertainmentJSON.getJSONArray("values") != null) {
                        entertainmentItems.clear();
                        JSONArray pageJSONArray = entertainmentJSON.getJSONArray("values");
                        // The same cap of 30 applies to the entertainment section.
                        int max = pageJSONArray.length() > 30 ? 30 : pageJSONArray.length();
                        for (int i = 0; i < max; i++) {
                            JSONObject curPage = pageJSONArray.getJSONObject(i);
                            entertainmentItems.add(curPage);
                        }
                    }
                    if (funnyJSON != null && funnyJSON.getJSONArray("values") != null) {
                        funnyItems.clear();
                        JSONArray pageJSONArray = funnyJSON.getJSONArray("values");
                        // The same cap of 30 applies to the funny section.
                        int max = pageJSONArray.length() > 30 ? 30 : pageJSONArray.length();
                        for (int i = 0; i < max; i++) {
                            JSONObject curPage = pageJSONArray.getJSONObject(i);
                            funnyItems.add(curPage);
                        }
                    }

                }
            } else if (inputStream != null) {
                inputStream.close();
            }

        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Each initDefault method refills the list its adapter shows, so a notify shows the new
     * contents. The trend tags are reloaded here as well, so they follow the current locale.
     */
    private void initDefaultData() {
        //init hot page
        initDefaultHotPages();
        //init bit collection
        initDefaultBitCollection();
        //init entertaiment
        initDefaultEntertainment();
        //init funny
        initDefaultFunny();
        //Trend tag
        loadTrendTags();
    }

    private void initDefaultHotPages() {
        // Clearing happens before the try, so a literal that failed to parse would leave only the
        // earlier entries.
        hotPages.clear();
        try {
            // Only "vi" has its own set. Every other locale, Japanese or German for example,
            // starts from the second list until a home file replaces it.
            if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("vi")) {
                hotPages.add(new JSONObject("{\"name\" : \"Facebook\", \"value\" : \"facebook.com\", \"image\" : \"facebook.png\" }"));
                hotPages.add(new JSONObject("{\"name\" : \"Google\", \"value\" : \"google.com.vn\" , \"image\" : \"google.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Youtube\", \"value\" : \"youtube.com\" , \"image\" : \"youtube.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Vnexpress\", \"value\" : \"vnexpress.net\" , \"image\" : \"vnexpress.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Dân trí\", \"value\" : \"dantri.com.vn\" , \"image\" : \"dantri.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Zing mp3\", \"value\" : \"mp3.zing.vn\" , \"image\" : \"zingmp3.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Bóng đá\", \"value\" : \"bongda.com.vn\" , \"image\" : \"bongda.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Nhaccuatui\", \"value\" : \"nhaccuatui.com\" , \"image\" : \"nhaccuatui.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"24h\", \"value\" : \"24h.com.vn\" , \"image\" : \"24h.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Zing news\", \"value\" : \"news.zing.vn\" , \"image\" : \"zingnew.png\"}"));
            } else {
                // The non-"vi" default has 15 entries, against 10 for "vi". No cap applies to
                // defaults.
                hotPages.add(new JSONObject("{\"name\" : \"Facebook\", \"value\" : \"m.facebook.com\", \"image\" : \"facebook.png\" }"));
                hotPages.add(new JSONObject("{\"name\" : \"Twitter\", \"value\" : \"mobile.twitter.com\" , \"image\" : \"twitter.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Google\", \"value\" : \"google.com\" , \"image\" : \"google.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"USAtoday\", \"value\" : \"USAtoday.com\" , \"image\" : \"usatoday.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"CNET\", \"value\" : \"cnet.com\" , \"image\" : \"cnet.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"CNN\", \"value\" : \"cnn.com\" , \"image\" : \"cnn.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"NY Times\", \"value\" : \"nytimes.com\" , \"image\" : \"nytimes.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Youtube\", \"value\" : \"youtube.com\" , \"image\" : \"youtube.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Vimeo\", \"value\" : \"vimeo.com\" , \"image\" : \"vimeo.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Myspace\", \"value\" : \"myspace.com\" , \"image\" : \"myspace.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"MTV\", \"value\" : \"mtv.com\" , \"image\" : \"mtv.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Amazon\", \"value\" : \"amazon.vn\" , \"image\" : \"amazon.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Ebay\", \"value\" : \"ebay.com\" , \"image\" : \"ebay.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"Walmart\", \"value\" : \"walmart.com\" , \"image\" : \"walmart.png\"}"));
                hotPages.add(new JSONObject("{\"name\" : \"ESPN\", \"value\" : \"espn.go.com\" , \"image\" : \"espn.png\"}"));
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    private void initDefaultBitCollection() {
        try {
            bitCollectionItems.clear();
            // The "vi" default has 30 entries and the other default has 37. The cap of 30 in
            // loadHomeData applies only to file data, so without a file all 37 are shown.
            if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("vi")) {
                // vietnam topsite data
                AppLogger.logDebug("initDefaultBitCollection VI ...");
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Youtube\", \"value\" : \"youtube.com\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Vnexpress\", \"value\" : \"vnexpress.net\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Dân trí\", \"value\" : \"dantri.com.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Zing mp3\", \"value\" : \"mp3.zing.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Bóng đá\", \"value\" : \"bongda.com.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Nhaccuatui\", \"value\" : \"nhaccuatui.com\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"24h\", \"value\" : \"24h.com.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Coc Coc\", \"value\" : \"coccoc.com\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Web Tre Tho\", \"value\" : \"Webtretho.com\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"CafeF\", \"value\" : \"cafef.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Kênh 14\", \"value\" : \"kenh14.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Nhà đất số\", \"value\" : \"nhadatso.com\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Em đẹp\", \"value\" : \"emdep.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"VTV\", \"value\" : \"vtv.vn\" , \"image\" : \"vtv.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Nhaccuatui\", \"value\" : \"nhaccuatui.com\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Phim mới\", \"value\" : \"phimmoi.net\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Yan TV\", \"value\" : \"yan.vn\" , \"image\" : \"yan.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"VOV\", \"value\" : \"vov.vn\" , \"image\" : \"vov.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Blogtamsu\", \"value\" : \"Blogtamsu.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Soha\", \"value\" : \"soha.vn\" , \"image\" : \"soha.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Vietnamnet\", \"value\" : \"Vietnamnet.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Nhac\", \"value\" : \"nhac.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Tuổi trẻ\", \"value\" : \"tuoitre.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Thanh niên\", \"value\" : \"thanhnien.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Xem\", \"value\" : \"xem.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Tinh tế\", \"value\" : \"tinhte.vn\" , \"image\" : \"g\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"ĐSPL\", \"value\" : \"Doisongphapluat.com\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Vật giá\", \"value\" : \"vatgia.com\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"GameK\", \"value\" : \"gamek.vn\" , \"image\" : \"\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Chợ tốt\", \"value\" : \"chotot.com\" , \"image\" : \"\"}"));
            } else {
                AppLogger.logDebug("initDefaultBitCollection EN ...");
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Yahoo\", \"value\" : \"Yahoo.com\", \"image\" : \"vnexpress.png\" }"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Wikipedia\", \"value\" : \"Wikipedia.org\" , \"image\" : \"soha.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Ebay\", \"value\" : \"Ebay.com\" , \"image\" : \"thanhnien.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Twitter\", \"value\" : \"Twitter.com\" , \"image\" : \"cafef.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Reddit\", \"value\" : \"Reddit.com\" , \"image\" : \"dantri.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Netflix\", \"value\" : \"Netflix.com\" , \"image\" : \"zingmp3.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Linkedin\", \"value\" : \"Linkedin.com\" , \"image\" : \"xahoi.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Pinterest\", \"value\" : \"Pinterest.com\" , \"image\" : \"tuoitre.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Go\", \"value\" : \"Go.com\" , \"image\" : \"24h.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Instagram\", \"value\" : \"instagram.com\" , \"image\" : \"zingnew.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Diply\", \"value\" : \"Diply.com\" , \"image\" : \"tinhte.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Paypal\", \"value\" : \"Paypal.com\" , \"image\" : \"baomoi.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Tumblr\", \"value\" : \"Tumblr.com\" , \"image\" : \"yan.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Msn\", \"value\" : \"Msn.com\" , \"image\" : \"kenh14.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Cnn\", \"value\" : \"Cnn.com\" , \"image\" : \"laodong.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Espn\", \"value\" : \"Espn.go.com\" , \"image\" : \"chinhphu.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Walmart\", \"value\" : \"Walmart.com\" , \"image\" : \"nguoiduatin.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Imdb\", \"value\" : \"Imdb.com\" , \"image\" : \"vietnamnet.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Nytimes\", \"value\" : \"Nytimes.com\" , \"image\" : \"vtv.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Yelp\", \"value\" : \"Yelp.com\" , \"image\" : \"blogtamsu.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Weather\", \"value\" : \"Weather.com\" , \"image\" : \"vnreview.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Apple\", \"value\" : \"Apple.com\" , \"image\" : \"tttd.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Aol\", \"value\" : \"Aol.com\" , \"image\" : \"vnexpress.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Wordpress.com\", \"value\" : \"Wordpress.com\" , \"image\" : \"dantri.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Etsy.com\", \"value\" : \"Etsy.com\" , \"image\" : \"bongda.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Fox news\", \"value\" : \"Foxnews.com\" , \"image\" : \"nhaccuatui.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Trip advisor\", \"value\" : \"Tripadvisor.com\" , \"image\" : \"webtretho.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Best buy\", \"value\" : \"Bestbuy.com\" , \"image\" : \"nhadatso.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Americanexpress\", \"value\" : \"Americanexpress.com\" , \"image\" : \"emdep.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Forbes\", \"value\" : \"Forbes.com\" , \"image\" : \"phimmoi.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Spotify\", \"value\" : \"Spotify.com\" , \"image\" : \"yan.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Businessinsider\", \"value\" : \"Businessinsider.co\" , \"image\" : \"Businessinsider.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Feedly\", \"value\" : \"Feedly.com\" , \"image\" : \"Feedly.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Airbnb\", \"value\" : \"Airbnb.com\" , \"image\" : \"Airbnb.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Vimeo\", \"value\" : \"Vimeo.com\" , \"image\" : \"Vimeo.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Alibaba.com\", \"value\" : \"Alibaba.com\" , \"image\" : \"Alibaba.png\"}"));
                bitCollectionItems.add(new JSONObject("{\"name\" : \"Ask.com\", \"value\" : \"Ask.com\" , \"image\" : \"Ask.png\"}"));
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Both locale sets hold 15 entries.
     */
    private void initDefaultEntertainment() {
        // The list is emptied before the try, so a literal that fails to parse leaves only the
        // entries added before it.
        entertainmentItems.clear();
        try {
            if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("vi")) {
                entertainmentItems.add(new JSONObject("{\"name\" : \"Youtube\", \"value\" : \"youtube.com\" , \"image\" : \"youtube.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Phim mới\", \"value\" : \"phimmoi.net\" , \"image\" : \"phimmoi.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"XEM\", \"value\" : \"xem.vn\" , \"image\" : \"xem.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Clip.vn\", \"value\" : \"Clip.vn\" , \"image\" : \"clipvn.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"FPT Play\", \"value\" : \"fptplay.net\" , \"image\" : \"fptplay.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"ChatVL\", \"value\" : \"chatvl.com\" , \"image\" : \"chatvl.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Yan TV\", \"value\" : \"yan.vn\" , \"image\" : \"yan.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Zing TV\", \"value\" : \"tv.zing.vn\" , \"image\" : \"zingtv.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Nhạc vàng\", \"value\" : \"24h.com.vn\" , \"image\" : \"24h.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Zing mp3\", \"value\" : \"mp3.zing.vn\" , \"image\" : \"zingmp3.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Nhaccuatui\", \"value\" : \"nhaccuatui.com\" , \"image\" : \"nhaccuatui.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Vtv1\", \"value\" : \"vtv.vn/truyen-hinh-truc-tuyen/vtv1.htm\" , \"image\" : \"vtv1.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Vtv3\", \"value\" : \"vtv.vn/truyen-hinh-truc-tuyen/vtv3.htm\" , \"image\" : \"vtv3.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Todat TV\", \"value\" : \"todaytv.vn\" , \"image\" : \"todaytv.png\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Vov\", \"value\" : \"vovtv.vov.vn\" , \"image\" : \"vov.png\"}"));
            } else {
                entertainmentItems.add(new JSONObject("{\"name\" : \"Time\", \"value\" : \"time.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Reddit\", \"value\" : \"reddit.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Netflix\", \"value\" : \"netflix.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Imdb\", \"value\" : \"imdb.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"9gag\", \"value\" : \"9gag.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Rolling Stone\", \"value\" : \"rollingstone.com/music\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Tumblr\", \"value\" : \"Tumblr.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Foxnews\", \"value\" : \"Foxnews.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"DeviantArt\", \"value\" : \"deviantart.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Flickr\", \"value\" : \"flickr.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"DailyMotion\", \"value\" : \"dailymotion.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Vimeo\", \"value\" : \"vimeo.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Spotify\", \"value\" : \"spotify.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"Mangafox\", \"value\" : \"mangafox.com\" , \"image\" : \"\"}"));
                entertainmentItems.add(new JSONObject("{\"name\" : \"SoundCloud\", \"value\" : \"soundcloud.com\" , \"image\" : \"\"}"));
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    /**
     * Both locale sets hold 6 entries.
     */
    private void initDefaultFunny() {
        // The list is emptied before the try, so a literal that fails to parse leaves only the
        // entries added before it.
        funnyItems.clear();
        try {
            if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("vi")) {
                funnyItems.add(new JSONObject("{\"name\" : \"Beat VN\", \"value\" : \"beatvn.com\" , \"image\" : \"youtube.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"Phim mới\", \"value\" : \"phimmoi.net\" , \"image\" : \"phimmoi.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"XEM\", \"value\" : \"xem.vn\" , \"image\" : \"xem.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"ChatVL\", \"value\" : \"chatvl.com\" , \"image\" : \"chatvl.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"9Gang\", \"value\" : \"9gag.com\" , \"image\" : \"9gang.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"Truyện Hay\", \"value\" : \"truyenhay24h.com\" , \"image\" : \"truyenhay24h.png\"}"));
            } else {
                funnyItems.add(new JSONObject("{\"name\" : \"College Humor\", \"value\" : \"collegehumor.com\" , \"image\" : \"youtube.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"Funny or Die\", \"value\" : \"funnyordie.com\" , \"image\" : \"phimmoi.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"Quick Meme\", \"value\" : \"quickmeme.com\" , \"image\" : \"xem.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"Cheez Burger\", \"value\" : \"cheezburger.com\" , \"image\" : \"chatvl.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"Break\", \"value\" : \"break.com\" , \"image\" : \"9gang.png\"}"));
                funnyItems.add(new JSONObject("{\"name\" : \"Funny Junk\", \"value\" : \"funnyjunk.com\" , \"image\" : \"truyenhay24h.png\"}"));
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }

    private void loadTrendTags() {
        // A new list is built rather than clearing the old one. So callers must redraw the
        // TagView, since nothing observes this field.
        trendTags = new LinkedList<String>();
        String trendConfig = "";
        // This locale chain differs from the home file chain. "ca" and "tr" have trend configs
        // here but no home file, while "ro", "hr", "ms", "it", "ru", "hi" and "th" have home files
        // but use the US trend config here.
        if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("vi")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendVn();
            AppLogger.logDebug("VIETNAM trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("ja")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendJapanese();
            AppLogger.logDebug("JAPANESE trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("zh")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendChina();
            AppLogger.logDebug("CHINA trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("de")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendGermany();
            AppLogger.logDebug("GERMANY trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("fr")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendFrench();
            AppLogger.logDebug("FRENCH trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("pt")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendPortugal();
            AppLogger.logDebug("PORTUGAL trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("in")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendIndonesia();
            AppLogger.logDebug("INDONESIA trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("ca")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendSpain();
            AppLogger.logDebug("SPAIN trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("ko")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendKorea();
            AppLogger.logDebug("KOREAN trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("sv")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendSwedish();
            AppLogger.logDebug("SWEDISH trend " + trendConfig);
        } else if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("tr")) {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendTurkey();
            AppLogger.logDebug("Turkey trend " + trendConfig);
        } else {
            trendConfig = SettingsStore.getInstance(context).getGoogleTrendUs();
        }
        // The config is split on commas with no trimming, and empty parts are dropped. For
        // example, "a,,b, c" yields "a", "b" and " c".
        if (trendConfig != null && trendConfig.length() > 0) {
            String parts[] = trendConfig.split(",");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i] != null && parts[i].length() > 0) {
                    trendTags.add(parts[i]);
                }
            }
            // After the shuffle, subList keeps the first ten. So 25 usable parts show 10 random
            // ones, and 3 show all 3 in random order. The result is a view backed by the shuffled
            // list.
            Collections.shuffle(trendTags);
            trendTags = trendTags.subList(0, Math.min(10, trendTags.size()));
        } else {
            // built-in Vietnamese tags for the vi locale
            if (SettingsStore.getInstance(context).getAppLocaleCode("en").equalsIgnoreCase("vi")) {
                trendTags.add("iPhone 6S");
                trendTags.add("Biển đông");
                trendTags.add("Quân sự");
                trendTags.add("Hoa khôi áo dài 2016");
                trendTags.add("Vtv6");
                trendTags.add("Tết đoan ngọ");
                trendTags.add("Thí sinh thi THPT quốc gia");
                trendTags.add("Danh sách đại biểu quốc hội khóa 14");
                trendTags.add("Người đẹp");
                trendTags.add("Phim chiếu rạp");
                trendTags.add("Vietnam vs singapore");
                trendTags.add("kỳ hân");
                trendTags.add("truc tiep bong da hom nay");
                trendTags.add("Truyền hình trực tiếp");
                trendTags.add("Đề thi vào lớp 10 môn toán");
                trendTags.add("stephen hawking");
                trendTags.add("Xem bong da");
            } else {

                // Any other locale with no config of its own falls back to the US config with the
                // same split, shuffle and limit of 10. If that is empty too, a single prompt tag
                // asks the user to refresh, and tapping it sends its text like any other tag.
                if (SettingsStore.getInstance(context).getGoogleTrendUs() != null && !SettingsStore.getInstance(context).getGoogleTrendUs().isEmpty()) {
                    String parts[] = SettingsStore.getInstance(context).getGoogleTrendUs().split(",");
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i] != null && parts[i].length() > 0) {
                            trendTags.add(parts[i]);
                        }
                    }
                    Collections.shuffle(trendTags);
                    trendTags = trendTags.subList(0, Math.min(10, trendTags.size()));
                } else {
                    trendTags.add("Press refresh button to update ->>");
                }
            }

        }
    }

    private void setupAds(View rootView) {
        // By the time onCreateView calls this, loadHomeData has replaced a null context with the
        // application context.
        if (context != null) {
            final RelativeLayout adLayout = (RelativeLayout) rootView.findViewById(R.id.homeNewAdHolder);
            adLayout.setVisibility(View.VISIBLE);
            // One LayoutParams object is shared by all three banners, each in its own holder. Each
            // places its banner centered along the bottom edge.
            final RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The StartApp banner is added hidden. The first AdMob listener hides it again
            // whenever its onAdLoaded() callback runs.
            startAppBanner = new Banner(context);
            startAppBanner.hideBanner();
            adLayout.addView(startAppBanner, adParams);
            //admod banner
            try {
                adView = new AdView(context);
                // SMART_BANNER lets the ad library size the banner to the screen width.
                adView.setAdSize(AdSize.SMART_BANNER);
                adView.setAdUnitId(AdManager.adUnitIdBanner);
                // Added after the hidden StartApp banner, in the same holder and with the same
                // bottom-center rules.
                adLayout.addView(adView, adParams);
                //load test thiết bị
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice(AdManager.testDeviceId)
                        .build();
                // Load the adView with the ad request.
                adView.loadAd(adRequest);
                // The listener is attached right after loadAd is called.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (startAppBanner != null) {
                            // The StartApp banner is already hidden from creation, so this call
                            // only keeps it hidden once this ad arrives.
                            startAppBanner.hideBanner();
                        }
                    }
                });
            } catch (Exception ex) {
                // A failure anywhere in the first banner's setup skips the rest of it but does not
                // stop the second banner.
                AppLogger.reportException(ex);
            }
            try {
                //admod 2, hidden on tablets
                final RelativeLayout adLayout2 = (RelativeLayout) rootView.findViewById(R.id.homeNewAdHolder2);
                // The second holder is removed from layout on tablets. It is shown and filled only
                // on other devices.
                if (CommonUtils.isTablet(context)) {
                    adLayout2.setVisibility(View.GONE);
                } else {
                    adLayout2.setVisibility(View.VISIBLE);
                    adView2 = new AdView(context);
                    adView2.setAdSize(AdSize.SMART_BANNER);

                    adView2.setAdUnitId(AdManager.adUnitIdBanner);
                    // Same unit id and shared layout params as the first banner, but placed in the
                    // second holder.
                    adLayout2.addView(adView2, adParams);

                    //load test thiết bị
                    AdRequest adRequest2 = new AdRequest.Builder()
                            .addTestDevice(AdManager.testDeviceId)
                            .build();
                    // Load the adView with the ad request.
                    adView2.loadAd(adRequest2);
                    // Both callbacks only call the default implementation, so load results for the
                    // second banner change nothing here.
                    adView2.setAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                }
            } catch (Exception ex) {
                AppLogger.reportException(ex);
            }
        }
    }

    /**
     * This needs onCreateView to have run, because the title views and adapters are assigned
     * there. The fragment must also be attached for getString. Titles are re-read for the current
     * language, the lists are rebuilt, the trend tags redrawn, and then every adapter is notified.
     */
    public void refreshContent() {
        // getString reads the current resources, so after a language change the titles switch
        // without rebuilding the view.
        titleFunny.setText(getString(R.string.home_funny_picture));
        titleBitCollection.setText(getString(R.string.home_bit_collection));
        titleHotSearch.setText(getString(R.string.home_hot_search));
        titleMostView.setText(getString(R.string.home_most_view));
        titleEntertainment.setText(getString(R.string.home_page_entertainment));
        // loadHomeData starts again from the defaults and the home file for the current locale,
        // refilling the shared lists in place.
        loadHomeData();
        // The trend tags were reloaded too, and a tap reads the new list, so they are redrawn
        tagView.removeAllTags();
        for (int i = 0; i < trendTags.size(); i++) {
            Tag tag = new Tag(trendTags.get(i));
            tag.tagTextColor = CommonUtils.getColorCompat(context, R.color.gray_900);
            tag.layoutColor = CommonUtils.getColorCompat(context, R.color.transparent);
            tag.layoutBorderColor = CommonUtils.getColorCompat(context, R.color.gray_400);
            tag.radius = 50;
            tag.layoutBorderSize = 1;
            tagView.addTag(tag);
        }
        // The adapters still hold the same list objects, now refilled, so a notify is enough for
        // each grid to redraw.
        bitCollectionAdapter.notifyDataSetChanged();
        entertainmentAdapter.notifyDataSetChanged();
        funnyAdapter.notifyDataSetChanged();
        hotSearchAdapter.notifyDataSetChanged();
        // The most-viewed list is not fetched again here. This only redraws what mostViewedUrls
        // already holds.
        mostViewAdapter.notifyDataSetChanged();
    }

    /**
     * Implemented by the host that calls setListener. onSelected gets a site address or a trend
     * tag's text, never the display name of a grid entry.
     */
    public interface SelectListener {
        void onSelected(String typedKey);
    }
}
