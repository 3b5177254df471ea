/*
 * Source of counting streams for binary readers to consume.
 */
package app.stream.source;

import app.binary.CountingStream;

import java.io.IOException;

public interface StreamProvider {

    CountingStream open() throws IOException;

}
