package com.tk.bit.bitbrowser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 
 * Lưu trữ dữ liệu trong {@link SharedPreferences}
 * 
 */
public class PrefsManager {

	/**
	 * The first Context passed in is kept for the life of the process; later calls ignore their
	 * argument.
	 */
	private static PrefsManager instance;
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private SecureCipher secureCipher;

	/**
	 * Lấy giá trị đơn lẻ
	 * 
	 * @return
	 */
	public static synchronized PrefsManager getInstance(Context context) {
		if (instance == null) {
			instance = new PrefsManager();
			instance.context = context;
			instance.prefs = PreferenceManager
					.getDefaultSharedPreferences(instance.context);
			// One shared editor is reused for every write.
			instance.editor = instance.prefs.edit();

			// A CipherException thrown here passes out of getInstance unchanged.
			instance.secureCipher = SecureCipher.getInstance(context, "TkSecure",
					"YOUR_PREFS_PASSWORD", true);
		}

		return instance;
	}

	/**
	 * Lấy dữ liệu String
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public synchronized String getString(String key, String defaultValue) {
		// Returns defaultValue when prefs is null or the key is absent.
		String result = defaultValue;
		if (this.prefs != null) {
			result = this.prefs.getString(key, defaultValue);
		}
		return result;
	}

	/**
	 * Lấy dữ liệu Boolean
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public synchronized Boolean getBoolean(String key, Boolean defaultValue) {
		if (this.prefs != null) {
			return this.prefs.getBoolean(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Lấy dữ liệu integer
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public synchronized int getInt(String key, int defaultValue) {
		if (this.prefs != null) {
			return this.prefs.getInt(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Lấy dữ liệu long
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public synchronized Long getLong(String key, long defaultValue) {
		if (this.prefs != null) {
			return this.prefs.getLong(key, defaultValue);
		}
		return defaultValue;
	}

	/**
	 * Ghi dữ liệu String
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void putString(String key, String value) {
		if (this.editor != null) {
			this.editor.putString(key, value);
			// commit writes synchronously, so every put blocks the calling thread until it is
			// saved.
			this.editor.commit();
		}
	}

	/**
	 * Ghi dữ liệu boolean
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void putBoolean(String key, Boolean value) {
		if (this.editor != null) {
			this.editor.putBoolean(key, value);
			this.editor.commit();
		}
	}

	/**
	 * Ghi dữ liệu int
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void putInt(String key, int value) {
		if (this.editor != null) {
			this.editor.putInt(key, value);
			this.editor.commit();
		}
	}

	/**
	 * Ghi dữ liệu long
	 * 
	 * @param key
	 * @param value
	 */
	public synchronized void putLong(String key, long value) {
		if (this.editor != null) {
			this.editor.putLong(key, value);
			this.editor.commit();
		}
	}
}
