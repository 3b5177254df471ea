/*
 * Writes bytes into a reusable heap ByteBuffer that starts at 10240 bytes and is reallocated only
 * when prepare asks for more.
 */
package app.binary;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BufferWriter implements ResourceHandle {

    public ByteBuffer buffer;

    public BufferWriter() {
        prepare(10240);
    }

    public int position() {
        return buffer.position();
    }

    public void writeByte(byte b) {
        buffer.put(b);
    }

    public void writeBytes(byte[] buffer) {
        this.buffer.put(buffer);
    }

    public void prepare(int length) {
        // A smaller request keeps the old buffer and its byte order; clear then sets the position
        // to zero without erasing old bytes.
        if (buffer == null || length > buffer.capacity()) {
            buffer = ByteBuffer.allocate(length);
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        }

        ((Buffer) buffer).clear();
    }

    /**
     * Moves forward from the current position, and the skipped bytes keep whatever the array
     * already held.
     */
    public void skipBytes(int skip) {
        ((Buffer) buffer).position(skip + position());
    }

    /**
     * Returns the whole backing array, not just the written part; position() gives the written
     * length.
     */
    public byte[] toByteArray() {
        return buffer.array();
    }

    @Override
    public void close() {

    }
}
