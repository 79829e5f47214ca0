// Stand-in for the PRDownloader library (not served by any registry): starts downloads and
// pauses, resumes, cancels or reports a started one by the id that start() gave it.
package com.downloader;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {

    private static final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private static final AtomicInteger lastId = new AtomicInteger();

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    static int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        requests.put(id, request);
        return id;
    }

    public static Status getStatus(int id) {
        DownloadRequest request = requests.get(id);
        return request == null ? Status.UNKNOWN : request.getStatus();
    }

    public static void pause(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) {
            request.pause();
        }
    }

    public static void resume(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) {
            request.resume();
        }
    }

    public static void cancel(int id) {
        DownloadRequest request = requests.get(id);
        if (request != null) {
            request.cancel();
        }
    }
}
