/*
 * Builds live-push fragments that reach their room through a static field, which the constructor
 * fills and release clears. newFragment compares roomMode against two flag constants to choose
 * between the horizontal and program-vertical fragments, and any other value gets the plain
 * vertical fragment. Each nested fragment reports its own fixed flag.
 */
package com.galmeto.meshow.push.factory;

import com.galmeto.kkpush.fragment.KKPushHoriFragment;
import com.galmeto.kkpush.room.BaseKKPushFragment;
import com.galmeto.kkpush.room.BaseKKPushRoom;
import com.galmeto.meshow.push.fragment.MeshowProgramPushFragment;
import com.galmeto.meshow.push.fragment.MeshowVertPushFragment;

import app.common.FlagMasks;

public class PushFragmentFactory implements app.push.control.PushFragmentFactory {
    /**
     * Static, so building another factory replaces the room returned by fragments from every
     * earlier factory.
     */
    public static BaseKKPushRoom mParent;
    public PushFragmentFactory(BaseKKPushRoom room){
        PushFragmentFactory.mParent=room;
    }

    @Override
    public BaseKKPushFragment newFragment(int roomMode) {
        // Compares whole values, not bits, so a mode combining flags falls to the vertical
        // default.
        if (roomMode == FlagMasks.CODE_RESPONSE_4) {      //横版KK唱歌房
            return new KKPushHori();
        } else if (roomMode == FlagMasks.CODE_REQUEST_8) {     //才艺竖版KK唱歌房
            return new KKProgramPushVert();
        } else {    //竖版KK唱歌房
            return new KKPushVert();
        }
    }

    @Override
    public void release() {
        // Afterwards getRoom on every existing fragment returns null until a new factory is
        // constructed.
        mParent = null;
    }

    public static class KKPushVert extends MeshowVertPushFragment {

        public KKPushVert() {
        }

        @Override
        public BaseKKPushRoom getRoom() {
            return mParent;
        }

        @Override
        public int getRoomFlags() {
            // Also returned when roomMode matched neither constant, since this is the fallback
            // type.
            return FlagMasks.CODE_REQUEST_4;
        }
    }
    public static class KKProgramPushVert extends MeshowProgramPushFragment {

        public KKProgramPushVert() {
        }

        @Override
        public BaseKKPushRoom getRoom() {
            return mParent;
        }

        @Override
        public int getRoomFlags() {
            return FlagMasks.CODE_REQUEST_8;
        }
    }

    public static class KKPushHori extends KKPushHoriFragment {

        public KKPushHori() {
        }

        @Override
        public BaseKKPushRoom getRoom(){
            return mParent;
        }

        @Override
        public int getRoomFlags() {
            return FlagMasks.CODE_RESPONSE_4;
        }
    }
}
