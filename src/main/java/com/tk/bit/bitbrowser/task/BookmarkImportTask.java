/*
 * Reads the whole file as UTF-8 in the background, then scans it once with a single pattern that
 * finds folder headings, links and list ends. Each link becomes a BookmarkEntry tagged with the
 * innermost open folder. onPostExecute saves each entry and hands on only those whose save
 * succeeded. The callback must be set before the task finishes, or the result is dropped.
 */
package com.tk.bit.bitbrowser.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;

import com.tk.bit.bitbrowser.database.BookmarkEntry;
import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.util.AppLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Imports a bookmarks file in the common browser export form (links as A tags with HREF, folders
 * as H3 headings each followed by a DL list). The file is read off the main thread; the bookmarks
 * are stored through RealmManager on the main thread, and the callback gets the stored entries,
 * or null when the file cannot be read.
 */
public class BookmarkImportTask extends AsyncTask<Void, Void, List<BookmarkEntry>> {

    public interface BookmarkImportCallback {
        void onBookmarksImported(List<BookmarkEntry> entries);
    }

    /**
     * Group 1 is a heading's text, group 2 an A tag's attributes and group 3 its text; a bare
     * </dl> matches with no group set. DOTALL lets a tag span lines, and the lazy .*? stops at the
     * first closing tag.
     */
    private static final Pattern TOKEN = Pattern.compile(
            "<h3[^>]*>(.*?)</h3>|<a\\s([^>]*)>(.*?)</a>|</dl>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern HREF = Pattern.compile("href\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern ADD_DATE = Pattern.compile("add_date\\s*=\\s*\"(\\d+)\"", Pattern.CASE_INSENSITIVE);

    private final File file;
    private BookmarkImportCallback callback;

    public BookmarkImportTask(Context context, File file) {
        this.file = file;
    }

    public void setCallback(BookmarkImportCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<BookmarkEntry> doInBackground(Void... params) {
        try {
            InputStream in = new FileInputStream(file);
            String text;
            try {
                // The buffer is sized from the file length; if the stream ends sooner, the loop
                // stops on n < 0 and the string covers only the bytes read.
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                while (read < data.length) {
                    int n = in.read(data, read, data.length - read);
                    if (n < 0) break;
                    read += n;
                }
                text = new String(data, 0, read, "UTF-8");
            } finally {
                in.close();
            }
            // Parsing sits inside the try, so a parse exception also logs and yields null.
            return parse(text);
        } catch (Exception e) {
            AppLogger.reportException(e);
            return null;
        }
    }

    static List<BookmarkEntry> parse(String text) {
        List<BookmarkEntry> entries = new ArrayList<BookmarkEntry>();
        // A heading pushes its folder and each </dl> pops one, so peek gives the innermost folder,
        // or null at top level. An extra </dl> on an empty stack is ignored.
        Deque<String> folders = new ArrayDeque<String>();
        Matcher m = TOKEN.matcher(text);
        while (m.find()) {
            if (m.group(1) != null) {
                folders.push(plain(m.group(1)));
            } else if (m.group(2) != null) {
                Matcher href = HREF.matcher(m.group(2));
                // Links with no href, or a blank one, are skipped.
                if (!href.find() || href.group(1).trim().isEmpty()) continue;
                BookmarkEntry entry = new BookmarkEntry();
                entry.setSiteURI(plain(href.group(1)));
                String title = plain(m.group(3));
                // An empty link text falls back to the address as the title.
                entry.setTitle(title.isEmpty() ? entry.getSiteURI() : title);
                entry.setFolderName(folders.peek());
                Matcher date = ADD_DATE.matcher(m.group(2));
                // ADD_DATE is in seconds, so it is multiplied by 1000 for milliseconds. A value
                // too long for a long throws NumberFormatException, which fails the whole import
                // with null.
                entry.setLastModifiedDate(date.find() ? new Date(Long.parseLong(date.group(1)) * 1000) : new Date());
                entries.add(entry);
            } else if (!folders.isEmpty()) {
                folders.pop();
            }
        }
        return entries;
    }

    private static String plain(String html) {
        return Html.fromHtml(html).toString().trim();
    }

    @Override
    protected void onPostExecute(List<BookmarkEntry> entries) {
        List<BookmarkEntry> saved = null;
        if (entries != null) {
            saved = new ArrayList<BookmarkEntry>();
            for (BookmarkEntry entry : entries) {
                // saveBookmark's result decides which entries the callback sees.
                if (RealmManager.getInstance().saveBookmark(entry)) saved.add(entry);
            }
        }
        // saved is null only when reading or parsing failed; otherwise it may be an empty list.
        if (callback != null) callback.onBookmarksImported(saved);
    }
}
