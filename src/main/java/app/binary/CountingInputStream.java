/*
 * Wraps an input stream and counts the bytes consumed through reads, single-byte peeks and skips
 * since construction or the last reset.
 */
package app.binary;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends FilterInputStream implements CountingStream {

    public int position;

    public CountingInputStream(InputStream in) {
        super(in);
        // Rewinds the wrapped stream to its mark when it supports that; if reset throws, the
        // stream is used from where it stands.
        try {
            in.reset();
        } catch (IOException e) {
            // Ignore
        }
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public byte peek() throws IOException {
        // Reads and consumes one byte, so the count goes up by one.
        byte b = (byte) read();
        position += 1;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int len = super.read(buffer, offset, count);
        // An end-of-stream result of -1 adds nothing to the count.
        position += Math.max(0, len);
        return len;
    }

    @Override
    public synchronized void reset() throws IOException {
        super.reset();
        position = 0;
    }

    @Override
    public long skip(long n) throws IOException {
        long skip = super.skip(n);
        position = (int) (position + skip);
        return skip;
    }

    @Override
    public InputStream rewindStream() throws IOException {
        return this;
    }

}
