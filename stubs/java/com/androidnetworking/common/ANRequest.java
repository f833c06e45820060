/*
 * Stand-in for the networking library's request and its builders (see AndroidNetworking).
 * The work runs on a pool thread; every callback is posted to the main looper.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests run on an unbounded cached thread pool, and no handle is kept to cancel them. The
 * library, by contrast, can cancel a request by its tag.
 */
public class ANRequest {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MS = 15000;

    private final String url;
    private final String form;
    private final File target;
    private DownloadProgressListener progressListener;

    private ANRequest(String url, String form, File target) {
        this.url = url;
        this.form = form;
        this.target = target;
    }

    public static class PostRequestBuilder {
        private final String url;
        private final StringBuilder form = new StringBuilder();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder addUrlEncodeFormBodyParameter(String key, String value) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(encode(key)).append('=').append(encode(value == null ? "" : value));
            return this;
        }

        /**
         * The tag is dropped in this stub. The library keeps it so that requests can be cancelled
         * by tag.
         */
        public PostRequestBuilder setTag(Object tag) {
            return this;
        }

        /**
         * Priority is ignored here, while the library uses it to order queued requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, form.toString(), null);
        }
    }

    public static class DownloadBuilder {
        private final String url;
        private final File target;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.target = new File(dirPath, fileName);
        }

        /**
         * Tag and priority are ignored here as in the POST builder, so these downloads cannot be
         * cancelled or reordered as the library's can.
         */
        public DownloadBuilder setTag(Object tag) {
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            return this;
        }

        /** Nothing here cancels a download, so the threshold has nothing to guard. */
        public DownloadBuilder setPercentageThresholdForCancelling(int percentage) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url, null, target);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = answer(connection)) {
                        copy(in, body, -1, main);
                    }
                    final JSONObject response = new JSONObject(body.toString("UTF-8"));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final IOException | JSONException e) {
                    final ANError error = error(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        });
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File partial = new File(target.getPath() + ".part");
                try {
                    HttpURLConnection connection = open();
                    target.getParentFile().mkdirs();
                    try (InputStream in = answer(connection); OutputStream out = new FileOutputStream(partial)) {
                        copy(in, out, connection.getContentLengthLong(), main);
                    }
                    if (!partial.renameTo(target)) {
                        throw new IOException("can't save " + target);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadComplete();
                        }
                    });
                } catch (IOException e) {
                    partial.delete();
                    final ANError error = error(e);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(error);
                        }
                    });
                }
            }
        });
    }

    private HttpURLConnection open() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static InputStream answer(HttpURLConnection connection) throws IOException {
        int status = connection.getResponseCode();
        if (status / 100 != 2) {
            throw new IOException("HTTP " + status);
        }
        return connection.getInputStream();
    }

    private void copy(InputStream in, OutputStream out, final long total, Handler main) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            if (progressListener != null) {
                final long sofar = done;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.onProgress(sofar, total);
                    }
                });
            }
        }
    }

    /**
     * Every failure, including a non-2xx status, becomes an error holding only a message and a
     * cause. The library's error also exposes the response code and body, which callers cannot
     * read in this stub.
     */
    private ANError error(Exception e) {
        return new ANError(url + ": " + e, e);
    }
}
