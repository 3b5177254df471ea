/*
 * Single close operation implemented by writers that hold a buffer.
 */
package app.binary;

import java.io.IOException;

public interface ResourceHandle {

    /**
     * 关闭资源
     */
    void close() throws IOException;

}
