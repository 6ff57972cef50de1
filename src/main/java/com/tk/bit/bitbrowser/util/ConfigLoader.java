/*
 * Turns JSON files in assets into menu and app-exchange lists. readAssetText loads a file as a
 * UTF-8 string. loadMenuItems parses menu_items.json and sets each item's hidden flag, index, type
 * and a first icon colour from the shared SettingsStore flags. It then passes the item to
 * buildMenuItem, which sets title, icon and text colour by type id and the same flags; visible
 * items are kept and sorted by index. loadAppExchangeItems maps each entry of
 * home_app_exchange.json to an AppExchangeItem, and every call reads whatever SettingsStore holds
 * at that moment.
 */
package com.tk.bit.bitbrowser.util;

import android.content.Context;

import com.tk.bit.bitbrowser.model.AppExchangeItem;
import com.tk.bit.bitbrowser.model.MenuItem;
import com.tk.bit.bitface.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Cung cấp thông tin từ file cấu hình json trong assets
 * 
 */
public class ConfigLoader {

	/**
	 * Đọc một file text trong asset
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String readAssetText(Context context, String fileName) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(fileName);
			int size = is.available();
			byte[] buffer = new byte[size];
			// The buffer is sized from available(), and readFully fills exactly that many bytes
			// before they are decoded as UTF-8.
			new DataInputStream(is).readFully(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			// Callers receive null when the asset cannot be read, with the stack trace printed.
			json = null;
		}
		return json;
	}

	/**
	 * Load danh sách menu
	 * 
	 * @param context
	 * @return
	 */
	public static List<MenuItem> loadMenuItems(Context context) {
		List<MenuItem> result = new ArrayList<MenuItem>();
		try {
			JSONObject jsonObj = new JSONObject(readAssetText(context,
					"menu_items.json"));
			JSONArray menuItems = jsonObj.getJSONArray("menuItems");

			for (int x = 0; x < menuItems.length(); x++) {

				JSONObject jo = menuItems.getJSONObject(x);

				MenuItem item = new MenuItem();

				// id, name, iconName, hidden and index use the strict getters, so a missing or
				// mistyped field throws JSONException; that leaves the loop and is reported below,
				// while items already added are still sorted and returned.
				int menuId = jo.getInt("id");
				String name = jo.getString("name");
				// the field must exist, its value is not used
				jo.getString("iconName");

				int hidden = jo.getInt("hidden");

				// Only a value of exactly 1 hides the item; 0, 2 or any other number leaves it
				// shown.
				if (hidden == 1) {
					item.setHidden(true);
				} else {
					item.setHidden(false);
				}

				int sortIndex = jo.getInt("index");
				item.setIndex(sortIndex);
				item.setType(menuId);
				// This JSON name does not survive: buildMenuItem always overwrites the title with
				// its own resource text, which is empty for an id it does not know.
				item.setTitle(name);

				// Icon colour starts at the home colour; ids 10, 12 and 14 switch to the
				// highlighted colour when incognito, night mode or ad blocking is on, and
				// buildMenuItem may still replace it afterwards.
				item.setIconColor(CommonUtils.getColorCompat(context, R.color.menu_icon_home));
				switch (menuId) {
				case 10:
					if (SettingsStore.getInstance(context).isIncognito()) {
						item.setIconColor(CommonUtils.getColorCompat(context,
								R.color.menu_icon_incognito_on_home));
					}
					break;
				case 12:
					if (SettingsStore.getInstance(context).isNightMode()) {
						item.setIconColor(CommonUtils.getColorCompat(context,
								R.color.menu_icon_incognito_on_home));
					}
					break;
				case 14:
					if (SettingsStore.getInstance(context).isAdsBlockEnabled()) {
						item.setIconColor(CommonUtils.getColorCompat(context,
								R.color.menu_icon_incognito_on_home));
					}
				default:
					break;
				}

				// buildMenuItem changes and returns the same object, so item still refers to this
				// instance.
				item = buildMenuItem(context, item);

				// Only items whose isVisible reports true reach the result list.
				if (item.isVisible()) {
					result.add(item);
				}
			}
		} catch (JSONException ex) {
			AppLogger.reportException(ex);
		}

		if (result != null && result.size() > 0) {
			// Sort menu items with index priority
			Collections.sort(result, new Comparator() {
				public int compare(Object left, Object right) {
					return compareByIndex((MenuItem) left, (MenuItem) right);
				}

				public int compareByIndex(MenuItem left, MenuItem right) {
					// A negative result puts left first; for indexes 3 and 1 it returns 2, so the
					// index-1 item goes ahead. Collections.sort is stable, so equal indexes keep
					// their JSON order.
					return left.getIndex() - right.getIndex();
				}
			});
		}
		return result;
	}

	/**
	 * Tạo menu item mới
	 * 
	 * @param context
	 * @param item
	 * @return
	 */
	public static MenuItem buildMenuItem(Context context, MenuItem item) {
		String text = "";
		// The wifi-transfer icon is the starting value, so ids 5 and 29, which only set text, keep
		// it; an unknown id reaches the default branch and gets an empty title and icon resource
		// 0.
		int imgResource = R.drawable.icon_addon_wifi_transfer;
		int id = item.getType();
		switch (id) {
		case 2:
			text = context.getString(R.string.menu_item_history);
			imgResource = R.drawable.tk_menubar_history;
			break;
		case 1:
			text = context.getString(R.string.menu_item_bookmarks);
			imgResource = R.drawable.tk_menubar_bookmark;
			break;
		case 9:
			text = context.getString(R.string.menu_item_setting);
			imgResource = R.drawable.menu_setting_icon;
			break;
		case 4:
			// The label offers the opposite of the current state: outside full screen it shows the
			// enter option and icon, inside it the exit ones.
			if (!SettingsStore.getInstance(context).isFullScreen()) {
				text = context.getString(R.string.menu_item_fullscreen);
				imgResource = R.drawable.menu_full_icon;
			} else {
				text = context.getString(R.string.menu_item_exitfullscreen);
				imgResource = R.drawable.menu_full_off_icon;
			}
			break;
		case 13:
			text = context.getString(R.string.menu_item_clear_data);
			imgResource = R.drawable.menu_clear_icon;
			break;
		case 19:
			text = context.getString(R.string.menu_item_datausage);
			imgResource = R.drawable.menu_traffic_icon;
			break;
		case 8:
			text = context.getString(R.string.menu_item_exit);
			imgResource = R.drawable.menu_exit_icon;
			break;
		case 15:
			text = context.getString(R.string.menu_item_notification);
			imgResource = R.drawable.tk_menubar_notification;
			break;
		case 7:
			text = context.getString(R.string.menu_item_download);
			imgResource = R.drawable.menu_download_icon;
			break;
		case 6:
			text = context.getString(R.string.menu_item_video);
			imgResource = R.drawable.tk_menubar_video;
			break;
		case 12:
			text = context.getString(R.string.menu_item_night);
			imgResource = R.drawable.tk_menubar_night;
			break;
		case 3:
			text = context.getString(R.string.menu_item_refresh);
			imgResource = R.drawable.menu_refresh_icon;
			break;
		case 14:
			text = context.getString(R.string.menu_item_adblock);
			imgResource = R.drawable.menu_adblock_icon;
			break;
		case 20:
			text = context.getString(R.string.menu_item_brightness);
			imgResource = R.drawable.menu_brightness_icon;
			break;
		case 21:
			text = context.getString(R.string.menu_item_text_size);
			imgResource = R.drawable.menu_textsize_icon;
			break;
		case 22:
			text = context.getString(R.string.menu_item_feedback);
			imgResource = R.drawable.menu_update_icon;
			break;
		case 16:
			text = context.getString(R.string.menu_item_support);
			imgResource = R.drawable.menu_uc_icon;
			break;
		case 17:
			text = context.getString(R.string.menu_item_themes);
			imgResource = R.drawable.tk_menubar_security_privacy;
			break;
		case 18:
			text = context.getString(R.string.menu_item_security);
			imgResource = R.drawable.tk_menubar_security_privacy;
			break;
		case 5:
			text = context.getString(R.string.menu_item_wifi_transfer);
			break;
		case 23:
			text = context.getString(R.string.menu_item_no_image);
			imgResource = R.drawable.menu_item_no_image;
			break;
		case 24:
			text = context.getString(R.string.menu_item_screen_shot);
			imgResource = R.drawable.menu_item_screen_shot;
			break;

		case 25:
			text = context.getString(R.string.menu_item_follow_us);
			imgResource = R.drawable.menu_item_follow_us;
			break;
		case 26:
			text = context.getString(R.string.menu_item_gift);
			imgResource = R.drawable.menu_gift_icon;
			break;
		case 27:
			text = context.getString(R.string.menu_item_on_this_day);
			imgResource = R.drawable.menu_on_this_day_icon;
			break;
		case 28:
			text = context.getString(R.string.menu_item_account_setting);
			imgResource = R.drawable.account_setting_icon;
			break;
		case 10:
			// The icon shows whether incognito is on, while the text is the same string either
			// way.
			if(SettingsStore.getInstance(context).isIncognito()) {
				imgResource = R.drawable.tk_menubar_incognito_on;
			} else {
				imgResource = R.drawable.tk_menubar_incognito_off;
			}
			text = context.getString(R.string.menu_item_incognito_on);
			break;
		case 29:
			text = context.getString(R.string.menu_item_wifi_transfer);
			break;
		case 30:
			text = context.getString(R.string.menu_item_find_in_page);
			imgResource = R.drawable.search_icon_normal;		
			break;
		case 31:
			text = context.getString(R.string.menu_item_friends);
			imgResource = R.drawable.friend_icon;
			break;
		case 32:
			text = context.getString(R.string.menu_item_photos);
			imgResource = R.drawable.photo_icon;
			break;
		case 33:
			text = context.getString(R.string.menu_item_notes);
			imgResource = R.drawable.note_icon;
			break;
		case 34:
			text = context.getString(R.string.menu_item_games);
			imgResource = R.drawable.game_icon;
			break;
		case 35:
			text = context.getString(R.string.menu_item_jum_to_top);
			imgResource = R.drawable.jum_to_top_icon;
			break;
		case 36:
			text = context.getString(R.string.menu_item_pages);
			imgResource = R.drawable.pages_icon;
			break;
		default:
			text = "";
			imgResource = 0;
		}

		item.setTitle(text);
		item.setIconRes(imgResource);

		// Text colour follows night mode for every item. The icon colour is replaced with the
		// back-button colour only when incognito, ad blocking and image blocking are all off, and
		// in night mode also not for id 12. These are app-wide flags, so turning any of them on
		// leaves every item with the colour loadMenuItems chose. Example: night mode on and other
		// flags off, id 3 gets the night back-button colour while id 12 keeps its highlight.
		if (SettingsStore.getInstance(context).isNightMode()) {
			item.setTextColor(CommonUtils.getColorCompat(context,
					R.color.text_menu_panel_color_night));
			if (!SettingsStore.getInstance(context).isIncognito()
					&& id != 12
					&& !SettingsStore.getInstance(context).isAdsBlockEnabled()
					&& !SettingsStore.getInstance(context).isBlockLoadImage()) {
				item.setIconColor(CommonUtils.getColorCompat(context,
						R.color.button_back_activity_color_night));
			}
		} else {
			item.setTextColor(CommonUtils.getColorCompat(context,
					R.color.text_menu_panel_color_day));
			if (!SettingsStore.getInstance(context).isIncognito()
					&& !SettingsStore.getInstance(context).isAdsBlockEnabled()
					&& !SettingsStore.getInstance(context).isBlockLoadImage()) {
				item.setIconColor(CommonUtils.getColorCompat(context,
						R.color.button_back_activity_color_day));
			}
		}

		return item;
	}

	/**
	 * Lấy danh sách app trên AppExchange
	 * 
	 * @param context
	 * @return
	 */
	public static List<AppExchangeItem> loadAppExchangeItems(Context context) {
		// Only name is required: getString throws JSONException when it is missing, ending the
		// loop with earlier items kept, while the opt getters give an empty string or 0 for absent
		// fields.
		List<AppExchangeItem> result = new ArrayList<AppExchangeItem>();

		try {
			JSONObject jsonObj = new JSONObject(readAssetText(context,
					"home_app_exchange.json"));
			// The file must hold an AppExchange object with a values array; otherwise the
			// JSONException is reported and an empty list comes back.
			JSONArray values = jsonObj.getJSONObject("AppExchange").getJSONArray("values");

			for (int x = 0; x < values.length(); x++) {

				JSONObject jo = values.getJSONObject(x);

				AppExchangeItem item = new AppExchangeItem(jo.getString("name"),
				        jo.optString("nameVi"),
				        jo.optString("des"),
				        jo.optString("desVi"),
				        jo.optString("value"),
				        jo.optString("image"),
				        jo.optInt("pin"),
				        jo.optInt("priority"));

				if (item != null) {
					result.add(item);
				}
			}
		} catch (JSONException ex) {
			AppLogger.reportException(ex);
		}
		
		// Items come back in file order; pin and priority are stored but not used for ordering
		// here.
		return result;
	}
}
