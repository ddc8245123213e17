/*
 * Reports a lack of storage space as error code 1006, keeping the available and required byte
 * counts in public final fields that the getters also return.
 */
package com.ss.android.socialbase.downloader.exception;

import u3acu3b9u3bdu3bb.u3acu3b9u3b1u3b1u3c6u3b1u3b9.u3acu3c6u3b9u3c6u3b1u3c6u3b1u3b1.u3b1u3bdu3bd.StringDecoder;

public class DownloadOutOfSpaceException extends BaseException {

    public final long avaliableSpaceBytes;
    public final long requiredSpaceBytes;

    public DownloadOutOfSpaceException(long avaliableSpaceBytes, long requiredSpaceBytes) {
        // The format gets required bytes first and available bytes second, the reverse of the
        // parameter order, each turned to a decimal string.
        super(1006, String.format(StringDecoder.decode(""), String.valueOf(requiredSpaceBytes), String.valueOf(avaliableSpaceBytes)));
        this.avaliableSpaceBytes = avaliableSpaceBytes;
        this.requiredSpaceBytes = requiredSpaceBytes;
    }


    public long getAvaliableSpaceBytes() {
        return avaliableSpaceBytes;
    }

    public long getRequiredSpaceBytes() {
        return requiredSpaceBytes;
    }
}
