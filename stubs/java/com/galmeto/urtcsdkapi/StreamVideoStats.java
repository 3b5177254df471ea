// Stand-in for the URTC SDK: video statistics of one stream.
package com.galmeto.urtcsdkapi;

public class StreamVideoStats {
    private int bitrate;

    public int getBitrate() { return bitrate; }
}
