package com.tk.bit.bitbrowser.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tk.bit.bitbrowser.util.PrefsManager;

/**
 * Base of the app's secondary screens. {@code context} is this activity from onCreate on;
 * {@code appContext} and {@code prefs} are set by initStores. initViews and onSetup are hooks that
 * subclasses call themselves once their layout is set.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected Context appContext;
    protected PrefsManager prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    public void initStores() {
        appContext = getApplicationContext();
        prefs = PrefsManager.getInstance(appContext);
    }

    public void initViews() {
    }

    public void onSetup() {
    }
}
