/*
 * Builds an HTML page of the bookmarks off the main thread and passes its file URL to the fragment
 * on the main thread. doInBackground lists top-level bookmarks as links and each folder as a
 * heading over the links it holds, overwrites the file, and returns the URL that onPostExecute
 * loads.
 */
package com.beltetor.itsolution.changelifeearnmoney.module;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;
import com.beltetor.itsolution.changelifeearnmoney.views.WebviewFragment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes the bookmarks as an HTML page in the files dir, then has the fragment load that page.
 */
public class BookmarkPage extends AsyncTask<Void, Void, String> {

    private static final String FILENAME = "bookmarks.html";

    private final WebviewFragment mFragment;
    private final File mFilesDir;
    private final BookmarkUtility mBookmarkUtility;

    public BookmarkPage(WebviewFragment fragment, Context context, BookmarkUtility bookmarkUtility) {
        mFragment = fragment;
        mFilesDir = context.getFilesDir();
        mBookmarkUtility = bookmarkUtility;
    }

    @Override
    protected String doInBackground(Void... params) {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Bookmarks</title></head><body>");
        // A null folder asks for the top level; each folder's contents are then fetched by the
        // folder's title.
        for (HistoryItem item : mBookmarkUtility.getBookmarksCopyFromFolder(null, true)) {
            if (item.isFolder()) {
                // Titles and URLs go through htmlEncode so characters such as & or < stay text; a
                // title "A & B" is written as A &amp; B.
                page.append("<h3>").append(TextUtils.htmlEncode(item.getTitle())).append("</h3>");
                for (HistoryItem inFolder : mBookmarkUtility.getBookmarksCopyFromFolder(item.getTitle(), true)) {
                    appendLink(page, inFolder);
                }
            } else {
                appendLink(page, item);
            }
        }
        page.append("</body></html>");

        File file = new File(mFilesDir, FILENAME);
        Writer writer = null;
        try {
            // The false flag truncates the file, so each run replaces the previous page rather
            // than appending to it.
            writer = new FileWriter(file, false);
            writer.write(page.toString());
        } catch (IOException e) {
            Log.e("my", "Can't write the bookmark page", e);
        } finally {
            // Closing sits in finally so the writer is released on both the success and the
            // IOException path.
            Utilit.close(writer);
        }
        // The URL is built from the path after the finally block, so it is returned whichever
        // branch ran.
        return Utilit.FILE + file.getAbsolutePath();
    }

    private static void appendLink(StringBuilder page, HistoryItem bookmark) {
        page.append("<p><a href=\"").append(TextUtils.htmlEncode(bookmark.getUrl())).append("\">")
                .append(TextUtils.htmlEncode(bookmark.getTitle())).append("</a></p>");
    }

    @Override
    protected void onPostExecute(String url) {
        mFragment.loadWebView(url);
    }
}
