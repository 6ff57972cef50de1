/*
 * Home page view of a browser tab: it shows the date, a clock, a day or night banner and a
 * two-page pager whose first page is an album fragment and whose second is a pins fragment. The
 * browser-controller calls are handed on to an AlbumItem helper. A caller must set the fragment
 * manager, browser host and select listener before refreshHomeContent, which needs the inflated
 * child views; updateDateText works only after a refresh. Both fragments and the page count are
 * static, so every instance and the pager adapter share whatever the latest refresh created.
 */
package com.tk.bit.bitbrowser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import com.tk.bit.bitbrowser.browser.BrowserController;
import com.tk.bit.bitbrowser.browser.BrowserHost;
import com.tk.bit.bitbrowser.fragment.home.AlbumFragment;
import com.tk.bit.bitbrowser.fragment.home.HomePinsFragment;
import com.tk.bit.bitbrowser.util.AnalyticsLogger;
import com.tk.bit.bitbrowser.util.DeviceInfo;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.homepager.WrapContentHeightViewPager;
import com.tk.bit.bitface.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BitRelativeLayout extends RelativeLayout implements BrowserController {
    /**
     * Static so that the static HomePagerAdapter can return them; each refresh of any instance
     * replaces them.
     */
    static AlbumFragment albumFragment;
    static HomePinsFragment newsFragment;
    /**
     * Starts at 1, and refreshHomeContent raises it to 2; getCount returns it.
     */
    private static int pageCount = 1;
    private String tabId;
    FragmentManager fragmentManager;

    /**
     * Both home fragments forward selected URLs here; while it is null, selections are dropped.
     */
    public void setHomeNewsSelectListener(AlbumFragment.SelectListener listener) {
        this.newsSelectListener = listener;
    }
    private com.tk.bit.bitbrowser.fragment.home.AlbumFragment.SelectListener newsSelectListener ;

    public BitRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // browserHost is still null at this point. The real callback arrives later through
        // setBrowserHost.
        albumHelper = new AlbumItem(context,this,browserHost);
        // Sets the callback once more, still to null, because browserHost has not been assigned
        // yet.
        initAlbumView();
    }

    public void setBrowserHost(BrowserHost browserHost) {
        this.browserHost = browserHost;
        // Passes the host on to the album helper, replacing the null callback given during
        // construction.
        albumHelper.setCallback(browserHost);
    }

    private BrowserHost browserHost;

    private HomePagerAdapter pagerAdapter;
    private AlbumItem albumHelper;
    private Bitmap favIcon = null;

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Field initialisers run right after the superclass constructor, so this holds getContext()
     * before initAlbumView reads it.
     */
    private Context context = getContext();
    private int flag = 0;

    WrapContentHeightViewPager viewPager;
    TextView dateText;

    public BitRelativeLayout(Context context) {
        this(context, null);
    }

    public BitRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAlbumView() {
        albumHelper.setCover(null);
        albumHelper.setTitle(context.getString(R.string.album_untitled));
        albumHelper.setCallback(browserHost);
    }

    /**
     * Rebuilds the whole home content; fragmentManager must already be set, or the adapter gets a
     * null manager.
     */
    public void refreshHomeContent() {
        // Only null after setContext(null); it falls back to the view's own context.
        if (this.context == null)
            this.context = this.getContext();

        this.dateText = (TextView) this.findViewById(R.id.homeDatetime);
        ImageView imageView = (ImageView) this.findViewById(R.id.imvHomeBanner);
        // TextClock only exists from API 17, hence the check for later than JELLY_BEAN (16).
        if (DeviceInfo.sdkVersion > Build.VERSION_CODES.JELLY_BEAN) {
            TextClock textClock = (TextClock) this.findViewById(R.id.textClockHome);
            // The 24-hour pattern is set as the 12-hour format, so the clock shows 24-hour time in
            // either system mode.
            textClock.setFormat12Hour("HH:mm");
            FontHelper.applyFontToView(textClock, 0);
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        SettingsStore settingsStore = SettingsStore.getInstance(this.context);

        // Language setting 1 puts the day before the month; any other value puts the month first.
        // Neither formatter is given a locale, so names follow the default locale.
        if (settingsStore.getLanguageBitBrowser() == 1) {
            simpleDateFormat = new SimpleDateFormat("EEE, dd MMM");

        } else {
            simpleDateFormat = new SimpleDateFormat("EEE, MMM dd");
        }
        this.dateText.setText(simpleDateFormat.format(calendar.getTime()));
        FontHelper.applyFontToView(this.dateText, 0);
        // Day banner for hours 5 to 17: at 17:59 the hour is 17 and it is day; at 18:00 or 4:30 it
        // is night.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 4 && calendar.get(Calendar.HOUR_OF_DAY) < 18) {
            imageView.setImageResource(R.drawable.day_bg);
        }
        else{
            imageView.setImageResource(R.drawable.bg_night);
        }
        // A new fragment is made on every refresh and replaces the shared static one.
        albumFragment = new com.tk.bit.bitbrowser.fragment.home.AlbumFragment();
        albumFragment.setup(this.context,this);
        // Only non-null URLs are forwarded, each logged as a home page click first.
        albumFragment.setListener(new com.tk.bit.bitbrowser.fragment.home.AlbumFragment.SelectListener() {
            @Override
            public void onSelected(String urlValue) {
                if(newsSelectListener!= null) {
                    if (urlValue != null){
                        AnalyticsLogger.logEvent("ACTION_CLICK_HOME_PAGE");
                        newsSelectListener.onSelected(urlValue);
                    }
                }
            }
        });

        // Two pages: album at position 0 and pins at position 1.
        pageCount = 2;

        if (pageCount > 1) {
            newsFragment = new HomePinsFragment();
            newsFragment.setup(this.context,this);
            // Same forwarding as the album page, but without the analytics event.
            newsFragment.setListener(new com.tk.bit.bitbrowser.fragment.home.AlbumFragment.SelectListener() {
                @Override
                public void onSelected(String urlValue) {
                    if(newsSelectListener!= null) {
                        if (urlValue != null)
                            newsSelectListener.onSelected(urlValue);
                    }
                }
            });
        }

        this.pagerAdapter = new HomePagerAdapter(this.fragmentManager);
        this.viewPager = (WrapContentHeightViewPager) this.findViewById(R.id.viewPager);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both stay created.
        this.viewPager.setOffscreenPageLimit(1);
        this.viewPager.setAdapter(this.pagerAdapter);

    }

    /**
     * Holds no fragments itself; it reads the static fields on each call, so it always serves the
     * latest refresh's fragments.
     */
    public static class HomePagerAdapter extends FragmentPagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the album; every other position gives the pins fragment.
            if (position == 0) {
                return albumFragment;
            }
            return newsFragment;
        }

        // Each refresh brings new fragments, so each gets its own tag instead of reusing the last.
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(getItem(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles count from 1: position 0 becomes "Page 1".
            return "Page " + (position + 1);
        }
    }


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public View getAlbumView() {
        return albumHelper.getView();
    }

    @Override
    public void setAlbumCover(Bitmap bitmap) {
        albumHelper.setCover(bitmap);
    }

    @Override
    public String getAlbumTitle() {
        return albumHelper.getTitle();
    }

    public void setAlbumTitle(String title) {
        albumHelper.setTitle(title);
    }

    /**
     * Selection state of the tab is kept in the album helper; deactivate clears it again.
     */
    @Override
    public void activate() {
        albumHelper.select();
    }

    @Override
    public void deactivate() {
        albumHelper.unselect();
    }

    @Override
    public void setFavIcon(Bitmap b) {
    }

    @Override
    public Bitmap getFavIcon() {
        return this.favIcon;
    }

    /**
     * Returns 1 only when the pager is on its second page; any other index gives 0.
     */
    public int getCurrentFragment(){
        if(viewPager.getCurrentItem() == 0){
            return 0;
        }else{
            if(viewPager.getCurrentItem() == 1){
                return 1;
            }
        }
        return  0;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    public String getTabId() {
        return tabId;
    }
    public void setIndexTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * Needs a prior refreshHomeContent, which sets dateText and the static albumFragment; before
     * that both are null and this throws NullPointerException.
     */
    public void updateDateText(){
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        SettingsStore settingsStore = SettingsStore.getInstance(this.context);
        if (settingsStore.getLanguageBitBrowser() == 1) {
            simpleDateFormat = new SimpleDateFormat("EEE, dd MMM");
        } else {
            simpleDateFormat = new SimpleDateFormat("EEE, MMM dd");
        }
        dateText.setText(simpleDateFormat.format(calendar.getTime()));
        FontHelper.applyFontToView(dateText, 0);
        // albumFragment is static, so this refreshes the fragment from the latest refresh of any
        // instance.
        albumFragment.refreshContent();
    }
}
