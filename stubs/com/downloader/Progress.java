// Stand-in for the PRDownloader library (not served by any registry): bytes of the file written
// so far and the file's whole size (-1 when the server does not say).
package com.downloader;

public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
