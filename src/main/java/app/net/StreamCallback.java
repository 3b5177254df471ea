/*
 * Receives a successful download's body stream, which is closed once this returns.
 */
package app.net;

import java.io.InputStream;

public interface StreamCallback {

    void onStreamReceived(InputStream stream);
}
