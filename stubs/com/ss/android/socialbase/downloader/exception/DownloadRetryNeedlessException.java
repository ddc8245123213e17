// Stand-in for the ad SDK downloader's exception for a download that retrying cannot help (the downloader is not part of this build).
package com.ss.android.socialbase.downloader.exception;

public class DownloadRetryNeedlessException extends BaseException {

    public DownloadRetryNeedlessException(int errorCode, String message) {
        super(errorCode, message);
    }
}
