/*
 * Builds a download error with code 1013 and a decoded message, passed up through
 * DownloadRetryNeedlessException.
 */
package com.ss.android.socialbase.downloader.exception;

import u3acu3b9u3bdu3bb.u3acu3b9u3b1u3b1u3c6u3b1u3b9.u3acu3c6u3b9u3c6u3b1u3c6u3b1u3b1.u3b1u3bdu3bd.StringDecoder;

public class DownloadOnlyWifiException extends DownloadRetryNeedlessException {

    public DownloadOnlyWifiException() {
        // Code 1013 is also used by DownloadPauseReserveWifiException, so callers can tell the two
        // apart only by class.
        super(1013, StringDecoder.decode(""));
    }
}
