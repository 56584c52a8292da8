/*
 * Streams an HTTP response body into a file in 8 KB chunks, through one private routine with two
 * entry points. download(url, file) runs it on the calling thread and turns any IOException into
 * false. DownloadTask runs it on an AsyncTask worker and passes percentages through
 * publishProgress to the listener on the UI thread. Only a 200 response is written; any other code
 * throws before the file is opened. Missing parent folders are created, and the connection is
 * disconnected whether the copy succeeds or fails.
 */
package com.solvafen.beatbox.audio;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches a library sound (beats / loops) over HTTP into a file of the app's library folder. */
public final class Downloader {

    private Downloader() {
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onFailure(String error);

        void onSuccess();
    }

    private interface ProgressCallback {
        void onProgress(int percent);
    }

    /** Downloads url into file on the calling thread; false (and no file left behind) when it fails. */
    public static boolean download(String url, File file) {
        try {
            download(url, file, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void download(String url, File file, ProgressCallback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server returned HTTP " + code + " " + connection.getResponseMessage());
            }
            // This is -1 when the server sends no length; progress is then never reported, because
            // the check below needs a positive length.
            long length = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    if (callback != null && length > 0) {
                        // Percent of bytes received so far: 4096 of 8192 gives 50. total is a
                        // long, so total * 100 cannot overflow before the division.
                        callback.onProgress((int) (total * 100 / length));
                    }
                }
            } catch (IOException e) {
                // The partly written file is removed before the same exception is passed on.
                file.delete();
                throw e;
            }
        } finally {
            connection.disconnect();
        }
    }

    /** execute(url): downloads in the background, reporting progress (0..100) and success or failure on the UI thread. */
    public static class DownloadTask extends AsyncTask<String, Integer, String> {
        private final File file;
        private final DownloadListener listener;

        public DownloadTask(File file, DownloadListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // publishProgress serves as the progress callback; each call is delivered to
                // onProgressUpdate on the UI thread.
                download(urls[0], file, this::publishProgress);
                return null;
            } catch (Exception e) {
                // Any exception, not only an I/O one, becomes a failure text. onPostExecute treats
                // null as success, so an exception without a message falls back to toString to
                // stay non-null.
                return e.getMessage() != null ? e.getMessage() : e.toString();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            listener.onProgress(values[0]);
        }

        @Override
        protected void onPostExecute(String error) {
            if (error == null) {
                listener.onSuccess();
            } else {
                listener.onFailure(error);
            }
        }
    }
}
