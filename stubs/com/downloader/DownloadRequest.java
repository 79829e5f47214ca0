// Stand-in for the PRDownloader library (not served by any registry): one download. start() gives
// it an id and fetches the URL over HttpURLConnection on a thread of its own into "<file>.part",
// renamed to the file when complete. pause() stops the transfer; resume() asks the server for the
// rest (a Range request from the bytes written; a server that sends the whole file again starts
// the file over); cancel() stops it and deletes the part. Listeners are called on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRequest {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    private final File partFile;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;
    private Status status = Status.UNKNOWN;
    // counts transfers, so that one stopped by pause() never writes after a resume() started the next
    private int run;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        file = new File(dirPath, fileName);
        partFile = new File(file.getPath() + ".part");
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener onStartOrResumeListener) {
        this.onStartOrResumeListener = onStartOrResumeListener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener onPauseListener) {
        this.onPauseListener = onPauseListener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        return this;
    }

    public int start(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
        int id = PRDownloader.add(this);
        transfer();
        return id;
    }

    synchronized Status getStatus() {
        return status;
    }

    void pause() {
        synchronized (this) {
            if (status != Status.RUNNING) {
                return;
            }
            status = Status.PAUSED;
        }
        mainHandler.post(onPauseListener::onPause);
    }

    void resume() {
        synchronized (this) {
            if (status != Status.PAUSED) {
                return;
            }
        }
        transfer();
    }

    void cancel() {
        synchronized (this) {
            if (status != Status.RUNNING && status != Status.PAUSED) {
                return;
            }
            status = Status.CANCELLED;
            partFile.delete();
        }
        mainHandler.post(onCancelListener::onCancel);
    }

    private void transfer() {
        final int thisRun;
        synchronized (this) {
            status = Status.RUNNING;
            thisRun = ++run;
        }
        mainHandler.post(onStartOrResumeListener::onStartOrResume);
        new Thread(() -> transfer(thisRun)).start();
    }

    private void transfer(int thisRun) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long written = partFile.length();
            if (written > 0) {
                connection.setRequestProperty("Range", "bytes=" + written + "-");
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(thisRun, code + " " + connection.getResponseMessage());
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                written = 0;
            }
            long total = connection.getContentLength() < 0 ? -1 : written + connection.getContentLength();
            synchronized (this) {
                // a stale transfer must not open (and so truncate) the part that a newer one writes
                if (run != thisRun || status != Status.RUNNING) {
                    return;
                }
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(partFile, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (run != thisRun || status != Status.RUNNING) {
                            return;
                        }
                        out.write(buffer, 0, n);
                    }
                    written += n;
                    Progress progress = new Progress(written, total);
                    // none after a pause or cancel; the last ones may arrive after completion
                    mainHandler.post(() -> {
                        if (getStatus() == Status.RUNNING || getStatus() == Status.COMPLETED) {
                            onProgressListener.onProgress(progress);
                        }
                    });
                }
            }
            synchronized (this) {
                if (run != thisRun || status != Status.RUNNING) {
                    return;
                }
                if (!partFile.renameTo(file)) {
                    throw new IOException("cannot rename " + partFile);
                }
                status = Status.COMPLETED;
            }
            mainHandler.post(onDownloadListener::onDownloadComplete);
        } catch (IOException e) {
            fail(thisRun, e.toString());
        }
    }

    private void fail(int thisRun, String message) {
        synchronized (this) {
            if (run != thisRun || status != Status.RUNNING) {
                return;
            }
            status = Status.FAILED;
        }
        mainHandler.post(() -> onDownloadListener.onError(new Error(message)));
    }
}
