/*
 * Computes and holds the pixel size and position of the video surface for each playback layout.
 * getDefaultType stores the room source, stream type and special type in static fields, sizes the
 * layouts from a preset aspect ratio through initDefault, then picks one with getType.
 * initFromEngine later recomputes sizes from the real video height and width reported by the
 * engine and returns the layout to use, or null when it changes nothing. The w, h, top and left of
 * each constant are mutable shared state, so whichever of initDefault or initFromEngine ran last
 * decides what every reader sees.
 */
package com.galmeto.kkcommon.play;

import android.view.ViewGroup;

import com.galmeto.kkcommon.Global;

import app.util3.ScreenHeightManager;
import app.util3.Util;

public enum PlaySurfaceType {
    /**
     * The boolean marks the landscape layout; the int is 0 for TYPE_HORI and TYPE_VERT_TOP_DOWN
     * and 1 for all others.
     */
    TYPE_VERT_FULL(false,1),TYPE_VERT_TOP_DOWN(false,0),TYPE_VERT_LEFT_RIGHT(false,1),TYPE_VERT_VR(false,1),TYPE_HORI(true,0),TYPE_PROGRAM(false,1),TYPE_VERT_GAME(false,1),TYPE_VERT_PK(false,1);
    /**
     * Values for specialType; only TYPE_PK changes sizing or selection here.
     */
    public static final int TYPE_NOMAL = 0;
    public static final int TYPE_PK = 1;

    public static int roomSource;
    public static int streamType;
    public static int specialType;
    private boolean isHorinFrag;
    public int type;
    public int w;
    public int h;
    public int top;


    /**
     * Cleared by initFromEngine and set again by initDefault, so the first engine report after a
     * default sizing is always applied even if it matches lastVH and lastVW.
     */
    public static boolean isDefault = true;
    /**
     * Last video size accepted from the engine, used to skip a repeated report of the same size.
     */
    public static int lastVH = 0, lastVW = 0;
    public int left = 0;

    PlaySurfaceType(boolean isHori, int type){
        isHorinFrag = isHori;
        this.type = type;
    }

    /**
     * Sizes layouts for the room's assumed aspect ratio before selecting one; PK always uses 4:3,
     * and room source 9 uses 16:9 for stream type 1 and 9:16 for any other stream type.
     */
    public static PlaySurfaceType getDefaultType(boolean isHori, int roomsource, int streamtype, int specialtype){
        specialType = specialtype;
        roomSource = roomsource;
        streamType = streamtype;
        if (specialtype == TYPE_PK) {
            initDefault(4, 3);
        }
        else {
            switch (roomsource) {
                case 1:
                    initDefault(4, 3);
                    break;
                case 2:
                    initDefault(16, 9);
                    break;
                case 9:
                    initDefault(streamtype==1? 16:9, streamtype==1? 9:16);
                    break;
                case 14:
                    initDefault(4, 3);
                    break;
                case 30:
                    initDefault(9, 16);
                    break;
                case 12:
                    initDefault(27, 10);
                    break;
                default:
                    // Unlisted room sources fall back to a 9:16 portrait ratio.
                    initDefault(9, 16);
                    break;
            }
        }
        return getType(isHori, specialtype);
    }

    /**
     * Precedence is landscape, then PK, then stream type 2, then room source 30, 9, 6856 or 12;
     * every remaining case yields TYPE_VERT_LEFT_RIGHT. Room source and stream type come from the
     * static fields set earlier.
     */
    public static PlaySurfaceType getType(boolean isHori, int specialtype){
                //横屏方式优先级最高
        specialType = specialtype;
        if(isHori)
            return TYPE_HORI;
        //pk
        if(specialtype == TYPE_PK)
            return TYPE_VERT_PK;

        if(streamType == 2)
            return TYPE_VERT_FULL;

        if(roomSource == 30)
            return TYPE_PROGRAM;

        switch (roomSource){
            case 9:
                return TYPE_VERT_LEFT_RIGHT;
            case 6856:
                return TYPE_VERT_LEFT_RIGHT;
            case 12:
                return TYPE_VERT_VR;
        }

        if(roomSource == 2 || roomSource == 1
                || roomSource == 14 || roomSource == 17
                 || roomSource == 23
                || roomSource == 24
                || roomSource == 31 || roomSource == 27 || streamType == 1)
            return TYPE_VERT_LEFT_RIGHT;


        return TYPE_VERT_LEFT_RIGHT;
    }

    /**
     * Takes an aspect ratio w:h; e.g. 16:9 on a 1080-wide screen gives TYPE_VERT_LEFT_RIGHT
     * 1080x607, since 1080*9/16 = 607.5 is truncated.
     */
    public static void initDefault(int w, int h){
        TYPE_HORI.h = Global.screenWidth;
        TYPE_HORI.w = (int) (Global.screenWidth * 1.0f * w / h);
        TYPE_HORI.top = 0;
        TYPE_VERT_TOP_DOWN.h = Global.screenHeight;
        TYPE_VERT_TOP_DOWN.w = (int) (Global.screenHeight * 1.0f *  w / h);
        TYPE_VERT_TOP_DOWN.top = 0;
        TYPE_VERT_LEFT_RIGHT.w = Global.screenWidth;
        TYPE_VERT_LEFT_RIGHT.h = (int) (Global.screenWidth * 1.0f * h / w);
        TYPE_VERT_LEFT_RIGHT.top = Util.dpToPx(83);
        TYPE_VERT_VR.w = Global.screenWidth * 2;
        TYPE_VERT_VR.h = (int) (Global.screenWidth * 2.0f * h / w);
        TYPE_VERT_VR.top = Util.dpToPx(95);
        TYPE_VERT_FULL.w = Global.screenWidth;
        TYPE_VERT_FULL.h = Global.screenHeight;
        TYPE_VERT_FULL.top = 0;
        TYPE_PROGRAM.w = Global.screenWidth;
        TYPE_PROGRAM.h = (int) (Global.screenWidth * 1.0f * h / w);
        TYPE_PROGRAM.top = Util.dpToPx(83);

        // Height left after the status bar, the 75dp top offset and a band of 495/750 of the
        // screen width; width follows the ratio and is right-aligned with a 2px gap, or clamped to
        // full screen width.
        TYPE_VERT_GAME.h = Global.screenHeight - Util.getStatusBarHeightCompat(Util.getAppContext()) - Util.dpToPx(75) -(Global.screenWidth * 495 / 750);
        TYPE_VERT_GAME.w = (int) (TYPE_VERT_GAME.h * 1.0f * w / h);
        if (TYPE_VERT_GAME.w < Global.screenWidth) {
            TYPE_VERT_GAME.left = Global.screenWidth - TYPE_VERT_GAME.w - 2;
        } else {
            TYPE_VERT_GAME.left = 0;
            TYPE_VERT_GAME.w = Global.screenWidth;
        }
        TYPE_VERT_GAME.top = Util.dpToPx(75);

        // PK height is a fixed 4:3 of the screen width whatever ratio was passed.
        TYPE_VERT_PK.h = (Global.screenWidth * 3) / 4;

        TYPE_VERT_PK.w = Global.screenWidth;
        TYPE_VERT_PK.top = Util.dpToPx(83);

        isDefault = true;
    }

    public static PlaySurfaceType initFromEngine(int vh, int vw) {
        return initFromEngine(vh, vw, false);
    }

    public boolean isHoriFragment() {
        return isHorinFrag == TYPE_HORI.isHorinFrag;
    }

    public boolean isProgram() {return equals(TYPE_PROGRAM);}

    public boolean isVertCommon() {return equals(TYPE_VERT_LEFT_RIGHT);}

    public boolean isVertFull() {return equals(TYPE_VERT_FULL) || equals(TYPE_VERT_TOP_DOWN);}

    public boolean isVertVR() {return equals(TYPE_VERT_VR);}

    //engine开播时要重新尺寸，根据引擎返回的宽高重新判断，重新设置尺寸
    public static PlaySurfaceType initFromEngine(int vh, int vw, boolean needRecheck){
        // Rejects a zero dimension before vw and vh are used as divisors below.
        if(vw ==0 || vh == 0)
            return null;
        if(!needRecheck && !isDefault && PlaySurfaceType.lastVH == vh && PlaySurfaceType.lastVW == vw)
            return null;
        int fullHeight;
        // Prefers ScreenHeightManager's height when it is nonzero, otherwise screen height minus
        // the status bar.
        if (ScreenHeightManager.getScreenHeight() == 0){
            fullHeight = Global.screenHeight - Util.getStatusBarHeightCompat(Util.getAppContext());
        }else {
            fullHeight = ScreenHeightManager.getScreenHeight();
        }
        lastVW = vw;
        lastVH = vh;
        PlaySurfaceType.isDefault = false;
        // Video taller than width/0.7 becomes stream type 2, e.g. 720x1280 since 0.7*1280 = 896 >
        // 720; 1280x720 gives 1.
        if(0.7*vh > vw)
            streamType = 2;
        else
            streamType = 1;

        TYPE_VERT_PK.h = (int) (Global.screenWidth * vh * 1.0f / vw);
        TYPE_VERT_PK.w = Global.screenWidth;
        TYPE_VERT_PK.top = Util.dpToPx(83);

        TYPE_VERT_GAME.h = fullHeight - Util.dpToPx(75) - (Global.screenWidth * 495 / 750);
        TYPE_VERT_GAME.w = (int) (TYPE_VERT_GAME.h * 1.0f * vw / vh);
        if (TYPE_VERT_GAME.w < Global.screenWidth) {
            // Here the right-aligned game surface keeps a 10dp gap instead of the 2px used by
            // initDefault.
            TYPE_VERT_GAME.left = Global.screenWidth - TYPE_VERT_GAME.w - Util.dpToPx(10);
        } else {
            TYPE_VERT_GAME.left = 0;
            TYPE_VERT_GAME.w = Global.screenWidth;
        }
        TYPE_VERT_GAME.top = Util.dpToPx(75);
        // MATCH_PARENT makes the landscape surface fill its parent when the video is no taller
        // than the screen width.
        if (vh > Global.screenWidth) {
            TYPE_HORI.h = Global.screenWidth;
            TYPE_HORI.w = (int) (Global.screenWidth * 1.0f * vw / vh);
        } else {
            TYPE_HORI.h = ViewGroup.LayoutParams.MATCH_PARENT;
            TYPE_HORI.w = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        TYPE_VERT_LEFT_RIGHT.w = Global.screenWidth;
        // Adding 1.0f before truncation: 1080 wide with 1280x720 video gives 607.5 + 1 = 608.
        TYPE_VERT_LEFT_RIGHT.h = (int) (Global.screenWidth * 1.0f / ((float) vw) * vh + 1.0f);
        TYPE_VERT_LEFT_RIGHT.top = Util.dpToPx(83);
        TYPE_VERT_VR.w = Global.screenWidth * 2;
        TYPE_VERT_VR.h = (int) (Global.screenWidth * 2.0f / ((float) vw) * vh + 1.0f);
        // The double-width VR surface starts one screen width to the left of the view.
        TYPE_VERT_VR.left = -Global.screenWidth;
        TYPE_VERT_TOP_DOWN.h = fullHeight;
        TYPE_VERT_TOP_DOWN.w = fullHeight * 1 * vw / vh;

        // Starts width-fitted, grows to full height if shorter, then refits width if wider than
        // tall; e.g. 1080 wide, fullHeight 2000, 720x1280 video: 1921 < 2000, so 1125x2000.
        TYPE_VERT_FULL.h = TYPE_VERT_LEFT_RIGHT.h;
        TYPE_VERT_FULL.w = TYPE_VERT_LEFT_RIGHT.w;
        if(TYPE_VERT_FULL.h < fullHeight){
            TYPE_VERT_FULL.h = fullHeight;
            TYPE_VERT_FULL.w = fullHeight * 1 * vw / vh;
        }
        if(TYPE_VERT_FULL.w>TYPE_VERT_FULL.h){
            TYPE_VERT_FULL.w = Global.screenWidth;
            TYPE_VERT_FULL.h = (int) (Global.screenWidth * 1.0f * vh / vw);
        }

        // Portrait video reuses the full-screen size at the top; other video gets a square of
        // screen width at 83dp.
        if(vh > vw){
            TYPE_PROGRAM.h = TYPE_VERT_FULL.h;
            TYPE_PROGRAM.w = TYPE_VERT_FULL.w;
            TYPE_PROGRAM.top = 0;
        }else {
            TYPE_PROGRAM.w = TYPE_PROGRAM.h = Global.screenWidth;
            TYPE_PROGRAM.top = Util.dpToPx(83);
        }


        // Only room source and stream type choose the result here; landscape and PK are not
        // considered.
        if (PlaySurfaceType.roomSource == 12) {
            return TYPE_VERT_VR;
        } else if (PlaySurfaceType.roomSource == 30) {
            return TYPE_PROGRAM;
        } else if(streamType == 2)
            return TYPE_VERT_FULL;
        else
            return TYPE_VERT_LEFT_RIGHT;
    }
}
