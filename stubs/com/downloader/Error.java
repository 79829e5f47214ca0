// Stand-in for the PRDownloader library (not served by any registry): why a download failed,
// the server's status line or the connection's exception.
package com.downloader;

public class Error {
    private final String serverErrorMessage;

    Error(String serverErrorMessage) {
        this.serverErrorMessage = serverErrorMessage;
    }

    public String getServerErrorMessage() {
        return serverErrorMessage;
    }
}
