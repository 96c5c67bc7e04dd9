package com.caltetix.http;

/**
 * Told the count of bytes written so far while a MultipartEntity is sent.
 */
public interface ProgressListener {
    void onProgress(long num);
}
