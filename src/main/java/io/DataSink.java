package io;

import java.io.IOException;

/**
 * Where a request body writes its bytes.
 */
public interface DataSink {

    void write(byte[] bytes) throws IOException;
}
