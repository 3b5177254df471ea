/*
 * Holds one sticker's settings; the copy constructor duplicates every field, and equality and
 * hashing look only at id and type.
 */
package com.galmeto.kkcommon.struct;

/** A sticker (paster) the host puts on the stream: image, size, position (0..1) and text box. */
public class PasterInfo {
    public int id;
    public int type;
    public String url;
    public int pictureWidth;
    public int pictureHeight;
    public float posX;
    public float posY;
    public String defaultText;
    public int textWidth;
    public int textHeight;
    public int textLeft;
    public int textTop;

    public PasterInfo() {
    }

    /**
     * Copies each field one by one; a null other throws NullPointerException at the first read.
     */
    public PasterInfo(PasterInfo other) {
        id = other.id;
        type = other.type;
        url = other.url;
        pictureWidth = other.pictureWidth;
        pictureHeight = other.pictureHeight;
        posX = other.posX;
        posY = other.posY;
        defaultText = other.defaultText;
        textWidth = other.textWidth;
        textHeight = other.textHeight;
        textLeft = other.textLeft;
        textTop = other.textTop;
    }

    /** The same sticker: same id and type. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PasterInfo)) {
            return false;
        }
        PasterInfo that = (PasterInfo) o;
        return id == that.id && type == that.type;
    }

    /**
     * Combines only id and type, matching equals, so stickers equal by id and type hash alike.
     * Example: id 2, type 1 gives 31*2+1 = 63.
     */
    @Override
    public int hashCode() {
        return 31 * id + type;
    }
}
