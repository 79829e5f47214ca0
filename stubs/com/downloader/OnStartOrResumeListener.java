// Stand-in for the PRDownloader library (not served by any registry): told on the main thread when a download starts or resumes.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
