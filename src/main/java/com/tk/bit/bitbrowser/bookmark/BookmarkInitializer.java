package com.tk.bit.bitbrowser.bookmark;

import android.content.Context;

import com.tk.bit.bitbrowser.database.BookmarkEntry;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitface.R;

import java.util.Date;

/**
 * The bookmarks a new install starts with: the main pages of the mobile site.
 */
public final class BookmarkInitializer {

    private static final String[] DEFAULT_URIS = {
            "https://m.facebook.com/home.php",
            "https://m.facebook.com/messages",
            "https://m.facebook.com/notifications",
            "https://m.facebook.com/friends"
    };
    private static final int[] DEFAULT_TITLES = {
            R.string.bookmark_news_feed,
            R.string.bookmark_messages,
            R.string.bookmark_notifications,
            R.string.bookmark_friends
    };

    private BookmarkInitializer() {
    }

    /**
     * Stores each default bookmark that is not stored yet; one already there keeps its id and
     * place, since saveBookmark would reset them to those of the new object.
     */
    public static void initDefaultBookmarks(Context context) {
        RealmManager manager = RealmManager.getInstance();
        for (int i = 0; i < DEFAULT_URIS.length; i++) {
            if (manager.hasBookmark(DEFAULT_URIS[i])) {
                continue;
            }
            BookmarkEntry entry = new BookmarkEntry();
            entry.setSiteURI(DEFAULT_URIS[i]);
            entry.setTitle(context.getString(DEFAULT_TITLES[i]));
            entry.setLastModifiedDate(new Date());
            entry.setDeleteable(true);
            manager.saveBookmark(entry);
        }
    }
}
