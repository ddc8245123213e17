// Stand-in for the 7z library com.hzy.lib7z (not served): its extract call, done with commons-compress,
// which reads 7z archives. The archive's entries are written under the output folder; a missing or
// broken archive is reported through onError.
package com.hzy.lib7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Z7Extractor {

    /** The archive could not be read or its entries not written. */
    public static final int ERROR_CODE_EXTRACT = 1;

    private Z7Extractor() {
    }

    /** Extracts the archive into the folder; returns 0, or the error code given to onError. */
    public static int extractFile(String filePath, String outPath, IExtractCallback callback) {
        try (SevenZFile archive = SevenZFile.builder().setFile(new File(filePath)).get()) {
            byte[] buffer = new byte[8192];
            for (SevenZArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
                File target = new File(outPath, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n = archive.read(buffer); n > 0; n = archive.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            callback.onError(ERROR_CODE_EXTRACT, e.getMessage());
            return ERROR_CODE_EXTRACT;
        }
        callback.onSucceed();
        return 0;
    }
}
