/*
 * Input-stream operations plus a byte count and a rewindStream hook, so readers can be stacked
 * over any counting source.
 */
package app.binary;

import java.io.IOException;
import java.io.InputStream;

public interface CountingStream {

    int available() throws IOException;

    void close() throws IOException;

    int getPosition();

    InputStream rewindStream() throws IOException;

    byte peek() throws IOException;

    int read(byte[] buffer, int offset, int count) throws IOException;

    void reset() throws IOException;

    long skip(long m) throws IOException;

}
