// Stand-in for the PRDownloader library (not served by any registry): told on the main thread as bytes arrive.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
