/*
 * Shows the ad-block whitelist in a ListView whose rows WhitelistAdapter builds from the site URLs
 * RealmManager returns, and closes on the back button.
 */
package com.tk.bit.bitbrowser.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.view.ThemeHelper;
import com.tk.bit.bitbrowser.view.WhitelistAdapter;
import com.tk.bit.bitface.R;

/**
 * Lists the ad-block whitelist; each row's button removes its domain.
 */
public class WhitelistActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyTheme(this);
        setContentView(R.layout.activity_whitelist);
        // initViews is called only after setContentView, because its findViewById lookups need the
        // inflated layout.
        initViews();
    }

    @Override
    public void initViews() {
        ListView list = (ListView) findViewById(R.id.whitelist);
        // The URL list is read once, when the screen is created.
        list.setAdapter(new WhitelistAdapter(this, R.layout.whitelist_item,
                RealmManager.getInstance().getSiteUrls()));
        findViewById(R.id.imbBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
