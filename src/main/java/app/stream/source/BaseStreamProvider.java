/*
 * Each open call gets a fresh stream from the subclass and wraps it in a counting stream; because
 * open is synchronized, opens run one at a time.
 */
package app.stream.source;

import app.binary.CountingInputStream;
import app.binary.CountingStream;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseStreamProvider implements StreamProvider {

    public abstract InputStream openInputStream() throws IOException;

    @Override
    public final synchronized CountingStream open() throws IOException {
        return new CountingInputStream(openInputStream());
    }

}
