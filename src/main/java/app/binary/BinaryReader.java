/*
 * Reads fixed-size integers and four-character tags from a counting stream and forwards all other
 * calls to it. Each integer read fills a small per-thread scratch array through readFully, then
 * builds the value by shifting the bytes in the order the method names.
 */
package app.binary;

import android.text.TextUtils;

import java.io.EOFException;
import java.io.IOException;

/**
 * 二进制读取助手
 * 提供更多基础类型的读取方法
 */

public class BinaryReader extends ForwardingStream {

    /**
     * One four-byte array per thread; a caller must finish with the contents before the next read
     * on that thread overwrites them.
     */
    public static ThreadLocal<byte[]> threadBuffer = new ThreadLocal<>();

    public BinaryReader(CountingStream delegate) {
        super(delegate);
    }

    public static byte[] sharedBuffer() {
        byte[] buffer = threadBuffer.get();
        if (buffer == null) {
            buffer = new byte[4];
            threadBuffer.set(buffer);
        }

        return buffer;
    }

    /**
     * Reads until length bytes are in buffer; the stream's end before that throws EOFException.
     */
    public void readFully(byte[] buffer, int length) throws IOException {
        int total = 0;
        while (total < length) {
            // Short reads are allowed; each pass asks only for the remaining bytes, at the offset
            // already filled.
            int count = read(buffer, total, length - total);
            if (count < 0) {
                throw new EOFException();
            }
            total += count;
        }
    }

    public boolean matchesTag(String tag) throws IOException {
        // Returns false without reading anything when the tag is null or not exactly four
        // characters long.
        if (TextUtils.isEmpty(tag) || tag.length() != 4) {
            return false;
        }

        int value;
        int tagValue = 0x00000000;
        int charValue;
        // Consumes four bytes, and the first byte read is compared with tag.charAt(0), so "ABCD"
        // matches the bytes 41 42 43 44.
        value = readLittleEndianInt();
        for (int i = 0; i < 4; i++) {
            charValue = (value >> (i * 8)) & 0xFF;
            tagValue |= charValue << 8 * i;
        }

        for (int i = 0; i < 4; i++) {
            charValue = (tagValue >> (i * 8)) & 0xFF;
            if(charValue != (int)tag.charAt(i))
                return false;
        }

        return true;
    }

    /**
     * 读取小端字节序的 int
     */
    public int readLittleEndianInt() throws IOException {
        byte[] buffer = sharedBuffer();
        readFully(buffer, 4);
        return ((buffer[0] & 0xFF))
                | ((buffer[1] & 0xFF) << 8)
                | ((buffer[2] & 0xFF) << 16)
                | ((buffer[3] & 0xFF) << 24);
    }

    public int readBigEndianInt() throws IOException {
        byte[] buffer = sharedBuffer();
        readFully(buffer, 4);
        // Most significant byte first: the bytes 00 00 01 02 give 258.
        return ((buffer[3] & 0xFF))
                | ((buffer[2] & 0xFF) << 8)
                | ((buffer[1] & 0xFF) << 16)
                | ((buffer[0] & 0xFF) << 24);
    }

    /**
     * 读取大端字节序的 short 字节
     */
    public short readBigEndianShort() throws IOException {
        byte[] buffer = sharedBuffer();
        readFully(buffer, 2);
        // Two bytes, high byte first; the cast keeps the sign, so FF FE gives -2.
        return  (short) (
              (buffer[1] & 0xFF)
            | ((buffer[0] & 0xFF) << 8)
        );
    }

}
