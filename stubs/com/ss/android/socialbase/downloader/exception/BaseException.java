// Stand-in for the ad SDK downloader's base exception (the downloader is not part of this build).
package com.ss.android.socialbase.downloader.exception;

public class BaseException extends Exception {

    public final int errorCode;

    public BaseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
