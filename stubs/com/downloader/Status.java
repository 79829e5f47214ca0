// Stand-in for the PRDownloader library (not served by any registry): where a download stands.
// UNKNOWN is given for an id that no download has.
package com.downloader;

public enum Status {
    RUNNING, PAUSED, COMPLETED, CANCELLED, FAILED, UNKNOWN
}
