// Stand-in for the PRDownloader library (not served by any registry): told on the main thread when a download is cancelled.
package com.downloader;

public interface OnCancelListener {
    void onCancel();
}
