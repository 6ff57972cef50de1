/*
 * Checks ConfigLoader.loadMenuItems: which item types appear and in what order, each item's label
 * and icon, and the colours chosen from SettingsStore. The three arrays in the first test run in
 * parallel, so entry i of each describes the same item. Colours are checked in two settings
 * states: day mode with both toggles off, then night mode with ad blocking on.
 */
package com.tk.bit.bitbrowser.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tk.bit.bitbrowser.model.MenuItem;
import com.tk.bit.bitface.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void loadsTheVisibleMenuItemsInIndexOrderWithLabelsAndIcons() {
        // The order follows each item's index, not its type number, which is why the types run 27,
        // 28, 31 instead of ascending.
        int[] types = {27, 28, 31, 32, 33, 34, 36, 35, 25, 14, 23, 21, 30, 29, 26, 20};
        int[] labels = {R.string.menu_item_on_this_day, R.string.menu_item_account_setting,
                R.string.menu_item_friends, R.string.menu_item_photos, R.string.menu_item_notes,
                R.string.menu_item_games, R.string.menu_item_pages, R.string.menu_item_jum_to_top,
                R.string.menu_item_follow_us, R.string.menu_item_adblock, R.string.menu_item_no_image,
                R.string.menu_item_text_size, R.string.menu_item_find_in_page,
                R.string.menu_item_wifi_transfer, R.string.menu_item_gift, R.string.menu_item_brightness};
        int[] icons = {R.drawable.menu_on_this_day_icon, R.drawable.account_setting_icon,
                R.drawable.friend_icon, R.drawable.photo_icon, R.drawable.note_icon, R.drawable.game_icon,
                R.drawable.pages_icon, R.drawable.jum_to_top_icon, R.drawable.menu_item_follow_us,
                R.drawable.menu_adblock_icon, R.drawable.menu_item_no_image, R.drawable.menu_textsize_icon,
                R.drawable.search_icon_normal, R.drawable.icon_addon_wifi_transfer, R.drawable.menu_gift_icon,
                R.drawable.menu_brightness_icon};

        List<MenuItem> items = ConfigLoader.loadMenuItems(context);

        // Checking the count first means a missing or extra item fails here, before the per-index
        // checks give a confusing mismatch.
        assertEquals(types.length, items.size());
        for (int i = 0; i < types.length; i++) {
            MenuItem item = items.get(i);
            assertEquals(types[i], item.getType());
            // Titles are compared as resolved strings, so the check holds in whatever locale the
            // test runs.
            assertEquals(context.getString(labels[i]), item.getTitle());
            assertEquals(icons[i], item.getIconRes());
        }
    }

    @Test
    public void coloursFollowNightModeAndTheSettingsThatAreOn() {
        SettingsStore store = SettingsStore.getInstance(context);
        store.setNightMode(false);
        store.setAdsBlockEnabled(false);
        store.setBlockLoadImage(false);
        for (MenuItem item : ConfigLoader.loadMenuItems(context)) {
            // With night mode and both toggles off, every item gets the same day icon colour and
            // day text colour.
            assertEquals(color(R.color.button_back_activity_color_day), item.getIconColor());
            assertEquals(color(R.color.text_menu_panel_color_day), item.getTextColor());
        }

        // With ad blocking on its item is highlighted and the others keep the home colour.
        store.setNightMode(true);
        store.setAdsBlockEnabled(true);
        for (MenuItem item : ConfigLoader.loadMenuItems(context)) {
            // Type 14 sits at the same index as the adblock label and icon in the first test's
            // arrays.
            int icon = item.getType() == 14 ? R.color.menu_icon_incognito_on_home : R.color.menu_icon_home;
            assertEquals(color(icon), item.getIconColor());
            // In night mode, every item uses the night text colour.
            assertEquals(color(R.color.text_menu_panel_color_night), item.getTextColor());
        }
    }

    /**
     * Resolves a colour resource the same way the code under test does, so the values compare as
     * plain ints.
     */
    private int color(int res) {
        return CommonUtils.getColorCompat(context, res);
    }
}
