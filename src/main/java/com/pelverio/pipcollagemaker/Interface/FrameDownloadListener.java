/*
 * Callbacks for one download: started (source link), completed (destination path), interrupted, or
 * no internet.
 */
package com.pelverio.pipcollagemaker.Interface;

public interface FrameDownloadListener {
    void onDownloadCompleted(String destPath);

    void onDownloadInterrupted();

    void isInternetNotAvailable();

    void onDownloadStarted(String srcLink);
}
