/*
 * Loads bookmarks once on a background single-thread executor and hands out filtered, optionally
 * sorted lists of them. The constructor queues BookmarkInitializer, which reads one JSON object
 * per line from bookmarks.dat in the app's files directory, or from a bundled raw resource when
 * that file is absent. The initializer publishes the resulting map while holding this instance's
 * lock. getBookmarksCopyFromFolder waits on that lock until the map is set, then returns folder
 * items built by getFolders plus the bookmarks of the requested folder.
 */
package com.beltetor.itsolution.changelifeearnmoney.module;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.beltetor.itsolution.changelifeearnmoney.R;
import com.beltetor.itsolution.changelifeearnmoney.utiliteClass.Utilit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkUtility {

    /**
     * When this file exists in the files directory it is read instead of the bundled default list.
     */
    private static final String FILE_BOOKMARKS = "bookmarks.dat";

    /**
     * JSON keys read from each line; all four are required, because getString and getInt throw
     * JSONException on a missing key, and that whole line is then skipped.
     */
    private static final String TITLE = "title";

    private static final String FOLDER = "folder";

    private static final String URL = "url";

    private static final String ORDER = "order";

    /**
     * Single-threaded, so queued tasks run one at a time in submission order, off the caller's
     * thread.
     */
    @NonNull
    private final ExecutorService mExecutor;

    /**
     * A folder to store files on the internal storage of the device
     */
    private File mFilesDir;
    private Utilit utilit;

    @NonNull
    private final String DEFAULT_BOOKMARK_TITLE;

    @NonNull
    private String mCurrentFolder = "";

    /**
     * Keyed by URL, so a later line with the same URL replaces an earlier one. Stays null until
     * the initializer assigns it, which is the signal readers wait for.
     */
    private Map<String, HistoryItem> mBookmarksMap;
    private Context mContext;


    public BookmarkUtility(Context context) {
        mContext = context;

        utilit = new Utilit(mContext);

        mExecutor = Executors.newSingleThreadExecutor();

        DEFAULT_BOOKMARK_TITLE = context.getString(R.string.untitled);

        // Initialize the bookmarks in the background
        mExecutor.execute(new BookmarkInitializer(context));

    }

    /**
     * mBookmarksMap stays null until BookmarkInitializer has run, so this waits for it; a null or
     * empty folder means the root level.
     */
    @NonNull
    public synchronized List<HistoryItem> getBookmarksCopyFromFolder(
            @Nullable String currentFolder,
            boolean sort) {
        // A loop rather than a single wait guards against spurious wakeups; wait() releases the
        // lock so the initializer, synchronizing on this same object, can run.
        while (mBookmarksMap == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives back an empty list instead of blocking
                // further.
                Thread.currentThread().interrupt();
                return new ArrayList<>();
            }
        }

        // Check if there are bookmark folders. In that case
        // the bookmark list should be provided with folder items
        List<HistoryItem> filteredList = new ArrayList<>(1);
        // Only the root level gets folder items. Null becomes "" so the loop below matches root
        // bookmarks. Example: bookmarks in folders "", "News" and "News" yield one News folder
        // item plus the single root bookmark.
        if (currentFolder == null || currentFolder.isEmpty()) {
            List<HistoryItem> folders = getFolders(sort);
            filteredList.addAll(folders);
            currentFolder = "";
        }

        for (HistoryItem bookmark : mBookmarksMap.values()) {
            String folder = bookmark.getFolder();
            if (folder.equals(currentFolder)) {
                filteredList.add(bookmark);
            }
        }

        // Applies to folder items too, which SortIgnoreCase places after plain bookmarks.
        if (sort) {
            Collections.sort(filteredList, new SortIgnoreCase());
        }

        return filteredList;
    }

    @NonNull
    private synchronized List<HistoryItem> getFolders(boolean sort) {
        // Keyed by folder name so each distinct non-empty folder yields exactly one item, however
        // many bookmarks it holds.
        Map<String, HistoryItem> folderMap = new HashMap<>();
        for (HistoryItem bookmark : mBookmarksMap.values()) {
            String folder = bookmark.getFolder();
            if (!folder.isEmpty() && !folderMap.containsKey(folder)) {
                HistoryItem bookmarkFolder = new HistoryItem();
                bookmarkFolder.setIsFolder(true);
                bookmarkFolder.setTitle(folder);
                bookmarkFolder.setImageId(R.drawable.ic_folder);
                bookmarkFolder.setUrl("folder://" + folder);
                folderMap.put(folder, bookmarkFolder);
            }
        }

        List<HistoryItem> result = new ArrayList<>(folderMap.values());
        if (sort) {
            Collections.sort(result, new SortIgnoreCase());
        }
        return result;
    }

    private class BookmarkInitializer implements Runnable {

        private final Context mContext;

        BookmarkInitializer(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // Holding the outer lock for the whole load keeps readers waiting until the map is
            // complete.
            synchronized (BookmarkUtility.this) {
                mFilesDir = mContext.getFilesDir();
                final Map<String, HistoryItem> bookmarks = new HashMap<>();

                File oldFile = new File(mFilesDir, FILE_BOOKMARKS);
                InputStream inputStream = null;
                BufferedReader reader = null;
                try {
                    if (oldFile.exists() && oldFile.isFile()) {
                        inputStream = new FileInputStream(oldFile);
                    } else {
                        inputStream = mContext.getResources().openRawResource(R.raw.default_bookmarks);
                    }

                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;

                    // Each line is a standalone JSON object; a malformed line is logged and
                    // skipped while the remaining lines are still read.
                    while ((line = reader.readLine()) != null) {
                        try {
                            JSONObject object = new JSONObject(line);
                            HistoryItem bookmark = new HistoryItem();
                            bookmark.setTitle(object.getString(TITLE));
                            String url = object.getString(URL);
                            bookmark.setUrl(url);
                            bookmark.setFolder(object.getString(FOLDER));
                            bookmark.setOrder(object.getInt(ORDER));
                            bookmark.setImageId(R.drawable.ic_bookmark);
                            bookmarks.put(url, bookmark);
                        } catch (JSONException e) {
                            Log.e("my", "Can't parse line " + line, e);
                        }

                    }


                } catch (IOException e) {
                    // The map still holds any lines parsed before the failure and is published
                    // below, so waiting readers are released either way.
                    Log.e("my", "Error reading the bookmarks file", e);
                } finally {
                    Utilit.close(reader);
                    Utilit.close(inputStream);
                }

                // Set only after the map is fully built, then notifyAll wakes every thread blocked
                // in wait().
                mBookmarksMap = bookmarks;
                BookmarkUtility.this.notifyAll();
            }



        }

    }

    private static class SortIgnoreCase implements Comparator<HistoryItem> {

        @Override
        public int compare(
                @Nullable HistoryItem o1,
                @Nullable HistoryItem o2) {
            // Null items compare as equal.
            if (o1 == null || o2 == null) {
                return 0;
            }

            // Items of the same kind compare by lower-cased title in the default locale; otherwise
            // folders sort after bookmarks, e.g. folder "A" comes after bookmark "z".
            if (o1.isFolder() == o2.isFolder()) {
                return o1.getTitle().toLowerCase(Locale.getDefault())
                        .compareTo(o2.getTitle().toLowerCase(Locale.getDefault()));
            } else {
                return o1.isFolder() ? 1 : -1;
            }
        }

    }

}
