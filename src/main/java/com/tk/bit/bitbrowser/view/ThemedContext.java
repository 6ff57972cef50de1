/*
 * Wraps a context after applying the browser activity theme to that context itself. getTheme
 * reports the wrapped context's theme, so anything inflated through the wrapper uses that theme.
 */
package com.tk.bit.bitbrowser.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.tk.bit.bitface.R;

public class ThemedContext extends ContextWrapper {

    private Context context;

    public ThemedContext(Context context) {
        super(context);

        this.context = context;
        this.context.setTheme(R.style.BrowserActivityTheme);
    }

    @Override
    public Resources.Theme getTheme() {
        return this.context.getTheme();
    }
}
