// Stand-in for the engine's frame holder: one camera frame's bytes.
package com.galmeto.engine.previewer;

public class ByteWrapper {
    private final byte[] data;

    public ByteWrapper(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
