/*
 * Describes one photo by thumbnail URL, full URL, server id and local source path, with
 * constructors for the common partial forms.
 */
package com.galmeto.kkcommon.struct;

import java.io.Serializable;

public class PhotoNode implements Serializable {
    private static final long serialVersionUID = 1L;


    public PhotoNode() {
    }

    public PhotoNode(String thumbUrl, String photoUrl, String sourceFile) {
        this.thumbUrl = thumbUrl;
        this.photoUrl = photoUrl;
        this.sourceFile = sourceFile;
    }

    public PhotoNode(String photoUrl, String sourceFile) {
        this.photoUrl = photoUrl;
        this.sourceFile = sourceFile;
    }

    /**
     * The single path is stored as photoUrl; sourceFile and thumbUrl stay null.
     */
    public PhotoNode(String srcFile) {
        this.photoUrl = srcFile;
    }

    /**
     * Copies thumbUrl, photoUrl and photoId but not sourceFile. A null argument leaves every field
     * at its default.
     */
    public PhotoNode(PhotoNode p) {
        if (p == null)
            return;
        this.thumbUrl = p.thumbUrl;
        this.photoUrl = p.photoUrl;
        this.photoId = p.photoId;
    }

    public String thumbUrl;
    public String photoUrl;
    public int photoId;
    //自己定义的字段
    public String sourceFile;

    @Override
    public boolean equals(Object o) {
        // Two nodes match only when photoUrl is non-null and equal and photoId is equal;
        // sourceFile and thumbUrl are ignored.
        if (o instanceof PhotoNode) {
        	PhotoNode tmp = (PhotoNode) o;
            if (tmp.photoUrl != null && tmp.photoUrl.equals(photoUrl)) {
                if (tmp.photoId == photoId) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = photoUrl != null ? photoUrl.hashCode() : 0;
        return 31 * result + photoId;
    }

    @Override
    public String toString() {
        return "[thumbUrl=" + thumbUrl + ",photoUrl=" + photoUrl + ",photoId=" + photoId + "]";
    }
}
