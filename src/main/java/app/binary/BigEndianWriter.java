/*
 * Makes the writer's buffer big-endian and adds int writers that fix their own byte order.
 */
package app.binary;

import java.nio.ByteOrder;

public class BigEndianWriter extends BufferWriter {

    @Override
    public void prepare(int length) {
        super.prepare(length);
        // Set after super, which makes a new buffer little-endian; the base constructor's prepare
        // call also lands here, so the buffer is big-endian from creation.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    /**
     * Writes byte by byte, so the buffer's order does not matter: 0x11223344 becomes 44 33 22 11.
     */
    public void writeLittleEndianInt(int value) {
        writeByte((byte) (value & 0xFF));
        writeByte((byte) ((value >> 8) & 0xFF));
        writeByte((byte) ((value >> 16) & 0xFF));
        writeByte((byte) ((value >> 24) & 0xFF));
    }

    public void writeBigEndianInt(int value) {
        writeByte((byte) ((value >> 24) & 0xFF));
        writeByte((byte) ((value >> 16) & 0xFF));
        writeByte((byte) ((value >> 8) & 0xFF));
        writeByte((byte) (value & 0xFF));
    }

}
