/*
 * Passes every call straight to a wrapped counting stream, so subclasses can add reading helpers
 * while position and reset stay those of the underlying source.
 */
package app.binary;

import java.io.IOException;
import java.io.InputStream;

public class ForwardingStream implements CountingStream {

    public CountingStream delegate;

    public ForwardingStream(CountingStream delegate) {
        this.delegate = delegate;
    }

    @Override
    public int available() throws IOException {
        return delegate.available();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    @Override
    public int getPosition() {
        return delegate.getPosition();
    }

    @Override
    public InputStream rewindStream() throws IOException {
        // Resets before asking the delegate, so with a CountingInputStream underneath, the
        // returned stream sits at its mark and the count is zero.
        reset();
        return delegate.rewindStream();
    }

    @Override
    public byte peek() throws IOException {
        return delegate.peek();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return delegate.read(buffer, offset, count);
    }

    @Override
    public void reset() throws IOException {
        delegate.reset();
    }

    @Override
    public long skip(long m) throws IOException {
        return delegate.skip(m);
    }

}
