/*
 * Downloads a file with PRDownloader into a hidden Files folder under the app's external data
 * directory, and reports a file that already exists there as complete at once. The library's
 * start, pause, cancel, progress, finish and error events are relayed to an interfaceDownloader.
 * The id of the last started download is kept so Stop, Pause and Resume act on it, which means
 * download must run first. The isDownloading and downloaded flags are updated only from library
 * callbacks.
 */
package ir.privolin.bamomarket.Classes;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;

public class DownloadManagerView {
    /**
     * Set by PRDownloader.download and reset to 0 on cancel or error.
     */
    private int downloadIdOne;
    private boolean downloaded = false;
    public boolean isDownloading = false;

    /**
     * Cancels unless the last download finished; the result is true in every case.
     */
    public boolean Stop() {
        if (!downloaded) {
            PRDownloader.cancel(downloadIdOne);
        }
        return true;
    }

    /**
     * Pauses only when the library reports RUNNING, otherwise does nothing; returns true either
     * way.
     */
    public boolean Pause() {
        if (Status.RUNNING == PRDownloader.getStatus(downloadIdOne)) {
            PRDownloader.pause(downloadIdOne);
        }
        return true;
    }

    /**
     * Resumes only from PAUSED; returns true either way.
     */
    public boolean Resume() {
        if (Status.PAUSED == PRDownloader.getStatus(downloadIdOne)) {
            PRDownloader.resume(downloadIdOne);
        }
        return true;
    }

    public void download(final String url, Context context, final interfaceDownloader interfaceDownloader) {
        // The last segment is a directory named ".nomedia". Example: package com.x gives <external
        // storage>/Android/data/com.x/Files/.nomedia.
        final File path = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/Files/.nomedia");
        if (!path.exists() && !path.mkdirs()) {
            Log.e("DownloadManager", "created");
        }
        String[] urlParts = url.split("/");
        String fileName = urlParts[urlParts.length - 1];
        final String filePath = path.getPath() + "/" + fileName;

        // an already downloaded file is reported as complete right away
        if (new File(filePath).exists()) {
            interfaceDownloader.onDownloadComplete(filePath);
        } else {
            // Only a new download replaces the stored id used by the control methods.
            downloadIdOne = PRDownloader.download(url, path.getPath(), "/" + fileName).build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                            isDownloading = true;
                            downloaded = false;
                            interfaceDownloader.onStartOrResume();
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {
                            downloaded = false;
                            isDownloading = false;
                            interfaceDownloader.onPause();
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            downloadIdOne = 0;
                            downloaded = false;
                            isDownloading = false;
                            interfaceDownloader.onStop();
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                            isDownloading = true;
                            // Computed in long arithmetic so large sizes don't overflow before
                            // dividing. Example: 512 of 2048 bytes gives 25.
                            int percent = (int) (progress.currentBytes * 100L / progress.totalBytes);
                            interfaceDownloader.onProgress(percent);
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            isDownloading = false;
                            downloaded = true;
                            interfaceDownloader.onDownloadComplete(filePath);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            downloadIdOne = 0;
                            downloaded = false;
                            isDownloading = false;
                            interfaceDownloader.onError();
                            // Logs the server message after the caller has been told through
                            // onError.
                            Log.e("errorInDownload", "" + error.getServerErrorMessage());
                        }
                    });
        }
    }

    public interface interfaceDownloader {
        void onDownloadComplete(String filePath);

        void onError();

        void onPause();

        void onProgress(int progress);

        void onStartOrResume();

        void onStop();
    }
}
