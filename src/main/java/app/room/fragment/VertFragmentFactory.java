package app.room.fragment;

import com.galmeto.kkroom.room.BaseKKFragment;

/**
 * 竖屏直播间Fragment的创建接口
 */
public interface VertFragmentFactory {

    /**
     * Any fragment later added to FragmentCache must report positive room flags, or adding it
     * throws.
     */
    BaseKKFragment newVertFragment(int abTest, int activityHashcode);

    /**
     * The room's landscape fragment, cached beside the portrait one (FragmentCache key 2); null when
     * the room has none.
     */
    BaseKKFragment newHoriFragment(int roomType, int lastOrientationType);

    void release();
}
