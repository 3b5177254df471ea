/*
 * Builds the room fragments for vertical and horizontal layouts, picking a fragment class from the
 * numeric room type. Each nested fragment class answers getRoom() with the static mParent. So
 * every fragment made here shares the room passed to the most recent constructor, and release()
 * clears it for all of them at once. getLastOrientationType packs an orientation value and an
 * unchanged-orientation flag into one int.
 */
package com.galmeto.meshow.factory;

import com.galmeto.kkroom.room.BaseKKFragment;
import com.galmeto.kkroom.room.BaseKKRoom;
import com.galmeto.meshow.room.UI.hori.GuestHoriFragment;
import com.galmeto.meshow.room.UI.hori.MeshowHorizontalFragment;
import com.galmeto.meshow.room.UI.hori.MeshowProgramHoriFragment;
import com.galmeto.meshow.room.UI.vert.GuestVertFragment;
import com.galmeto.meshow.room.UI.vert.MeshowProgramFragment;
import com.galmeto.meshow.room.UI.vert.MeshowVertFragment;
import com.galmeto.meshow.room.UI.vert.MicVertFragment;

import app.common.TypeEncoder;
import app.room.fragment.VertFragmentFactory;

public class FragmentFactory implements VertFragmentFactory {

    /**
     * Static, not per instance: a second FragmentFactory replaces the room seen by fragments made
     * through the first.
     */
    public static BaseKKRoom mParent;

    public FragmentFactory(BaseKKRoom parent) {
        mParent = parent;
    }

    /**
     * @return orientationType，方向没有变化时最低位置 1
     */
    public static int getLastOrientationType(int orientationType, int lastOrientation){
        //当local保存的值与当前新的orientationType一致时，说明方向没有发生改变
        int flag = (orientationType == lastOrientation) ? 1 : 0;
        // ORs the equality flag into the lowest bit: orientationType 2 with lastOrientation 2
        // gives 3, while 2 with 1 gives 2. An odd orientationType already has that bit set, so its
        // result is the same either way.
        return flag | orientationType;
    }


    static public class GuestHori extends GuestHoriFragment {

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getMaskedRoomType(int roomType) {
            return super.getMaskedRoomType(roomType);
        }


    }


    static public class ProgramHori extends MeshowProgramHoriFragment {

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getMaskedRoomType(int roomType) {
            return super.getMaskedRoomType(roomType);
        }

    }


    static public class MicVert extends MicVertFragment {

        /**
         * Room flags come from TypeEncoder.encodeResponse with 11; GuestVert passes 7 and
         * NewMeshowVert passes 1.
         */
        @Override
        public int getRoomFlags() {
            return TypeEncoder.encodeResponse(11);
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getPanelState() {
            return super.getPanelState();
        }


    }

    static public class NewMeshowVert extends MeshowVertFragment {

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getRoomFlags() {
            return TypeEncoder.encodeResponse(1);
        }

        /**
         * Ignores roomType and answers 1 for every input; MeshowProgram and GuestVert do the same,
         * while the horizontal classes defer to their base class.
         */
        @Override
        public int getMaskedRoomType(int roomType) {
            return 1;
        }
    }

    static public class MeshowProgram extends MeshowProgramFragment {

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getMaskedRoomType(int roomType) {
            return 1;
        }
    }

    static public class GuestVert extends GuestVertFragment {


        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }

        @Override
        public int getRoomFlags() {
            return TypeEncoder.encodeResponse(7);
        }

        @Override
        public int getMaskedRoomType(int roomType) {
            return 1;
        }
    }


    static public class MeshowHori extends MeshowHorizontalFragment {
        @Override
        public int getMaskedRoomType(int roomType) {
            return super.getMaskedRoomType(roomType);
        }

        @Override
        public BaseKKRoom getRoom() {
            return mParent;
        }
    }

    /**
     * Maps roomType to a vertical fragment. 1, 2, 9 and 11 give MicVert, 7 gives GuestVert, 30
     * gives MeshowProgram, and 12 and 13 give null, so no vertical fragment is built. Any other
     * value, including 0 or negatives, gives NewMeshowVert, and each call creates a new instance.
     */
    @Override
    public BaseKKFragment newVertFragment(int roomType, int lastOrientationType) {
        switch (roomType) {
            case 1:
            case 2:
                return new MicVert();
            case 9:
            case 11:
                return new MicVert();
            case 7:
                return new GuestVert();
            case 30:
                return new MeshowProgram();
            case 12:
            case 13:
                return null;
            default:
                return new NewMeshowVert();
        }
    }

    /**
     * For 1, 2 and 9 the result depends on lastOrientationType: 2 yields null, anything else a new
     * MeshowHori, so roomType 9 with 3 gets a fragment and with 2 gets none. 7 and 30 get the
     * guest and program variants, the eight listed types get null, and every other type gets
     * MeshowHori.
     */
    public BaseKKFragment newHoriFragment(int roomType, int lastOrientationType) {
        switch (roomType) {
            case 1:
            case 2:
            case 9:
                return lastOrientationType != 2 ?
                        new MeshowHori() : null;
            case 7:
                return new GuestHori();
            case 30:
                return new ProgramHori();
            case 12:
            case 13:
            case 14:
            case 17:
            case 23:
            case 24:
            case 27:
            case 31:
                return null;
            default:
                return new MeshowHori();
        }
    }


    /**
     * Clears the shared static room, so getRoom() on every fragment made by any factory returns
     * null afterwards.
     */
    @Override
    public void release() {
        if (mParent != null) {
            mParent = null;
        }
    }
}
