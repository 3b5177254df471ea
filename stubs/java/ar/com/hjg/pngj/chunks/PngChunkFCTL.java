// Stand-in for PNGJ's APNG frame-control chunk (fcTL), which the served pngj 2.1.0 does not hold: the frame delay only.
package ar.com.hjg.pngj.chunks;

public class PngChunkFCTL {

    public static final String ID = "fcTL";

    private int delayNum;
    private int delayDen;

    public int getDelayNum() {
        return delayNum;
    }

    public void setDelayNum(int delayNum) {
        this.delayNum = delayNum;
    }

    /** A denominator of 0 means 100 (the APNG rule: hundredths of a second). */
    public int getDelayDen() {
        return delayDen == 0 ? 100 : delayDen;
    }

    public void setDelayDen(int delayDen) {
        this.delayDen = delayDen;
    }
}
