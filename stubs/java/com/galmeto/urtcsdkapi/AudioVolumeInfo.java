// Stand-in for the URTC SDK: the volume of one user's audio.
package com.galmeto.urtcsdkapi;

public class AudioVolumeInfo {
    private Integer uid;
    private int volume;

    public Integer getUid() { return uid; }
    public int getVolume() { return volume; }
}
