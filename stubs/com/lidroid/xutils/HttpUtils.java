// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils): downloads a URL to a file off the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Writes the body of url to exactly target, reporting onLoading as it goes and then onSuccess or
     * onFailure, all on the main thread. The file is always written afresh at target: params, resuming
     * and renaming are not supported (the project asks for none it relies on).
     */
    public void download(final HttpRequest.HttpMethod method, final String url, final String target,
            RequestParams params, boolean autoResume, boolean autoRename,
            final RequestCallBack<File> callBack) {
        // onStart is never called and nothing is returned to cancel with; xUtils calls onStart
        // first and returns an HttpHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(method, url, new File(target), callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils-download").start();
    }

    private File fetch(HttpRequest.HttpMethod method, String url, File file,
            final RequestCallBack<File> callBack) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            final long total = connection.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    final long loaded = current;
                    // Progress is posted after every read of up to 8192 bytes; xUtils limits
                    // onLoading to the callback's rate, one second by default.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total < 0 ? loaded : total, loaded, false);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }
}
