/*
 * Switches the app's language. A requested language code is first checked against the one already
 * saved in default shared preferences, then written back and applied to the JVM default locale and
 * to the given context's resource configuration.
 */
package com.tk.bit.bitbrowser.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {

	public static void setLocale(Context context, String language) {
		// A language already stored under SELECTED_LANGUAGE takes precedence, so the argument only
		// counts when nothing is saved yet. For example, with "de" stored, setLocale(ctx, "fr")
		// re-applies "de".
		persistLocale(context, getPersistedLocale(context, language));
	}

	public static void persistLocale(Context context, String language) {
		persistLanguage(context, language);
		updateResources(context, language);
	}

	private static String getPersistedLocale(Context context, String language) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The passed language is only the fallback for when the key is absent.
		return preferences.getString(SELECTED_LANGUAGE, language);
	}

	private static void persistLanguage(Context context, String language) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(SELECTED_LANGUAGE, language);
		// apply() writes to disk asynchronously, while the in-memory preferences already hold the
		// new value.
		editor.apply();
	}

	private static void updateResources(Context context, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Resources res = context.getResources();
		Configuration config = res.getConfiguration();
		config.locale = locale;
		// The configuration returned by getConfiguration is changed in place and then pushed back,
		// together with the current display metrics.
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";
}
