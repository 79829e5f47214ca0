// Stand-in for the PRDownloader library (not served by any registry): told on the main thread when a download is paused.
package com.downloader;

public interface OnPauseListener {
    void onPause();
}
