// Stand-in for SVGAPlayer (com.opensource.svgaplayer): reads the protobuf wire format of .svga files (varints, fixed32 floats, length-delimited fields).
package com.opensource.svgaplayer.proto;

final class ProtoReader {
    private final byte[] data;
    private int pos;
    private final int end;
    int tag;

    ProtoReader(byte[] data) {
        this(data, 0, data.length);
    }

    private ProtoReader(byte[] data, int start, int end) {
        this.data = data;
        this.pos = start;
        this.end = end;
    }

    /** The next field number, or -1 at the end. */
    int next() {
        if (pos >= end) return -1;
        tag = (int) varint();
        return tag >>> 3;
    }

    long varint() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = data[pos++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return result;
        }
        throw new IllegalStateException("bad varint");
    }

    float float32() {
        int bits = (data[pos] & 0xFF) | (data[pos + 1] & 0xFF) << 8 | (data[pos + 2] & 0xFF) << 16 | (data[pos + 3] & 0xFF) << 24;
        pos += 4;
        return Float.intBitsToFloat(bits);
    }

    byte[] bytes() {
        int length = (int) varint();
        byte[] out = new byte[length];
        System.arraycopy(data, pos, out, 0, length);
        pos += length;
        return out;
    }

    String string() {
        return new String(bytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    ProtoReader message() {
        int length = (int) varint();
        ProtoReader r = new ProtoReader(data, pos, pos + length);
        pos += length;
        return r;
    }

    void skip() {
        switch (tag & 7) {
            case 0: varint(); break;
            case 1: pos += 8; break;
            case 2: pos += (int) varint(); break;
            case 5: pos += 4; break;
            default: throw new IllegalStateException("bad wire type " + (tag & 7));
        }
    }
}
