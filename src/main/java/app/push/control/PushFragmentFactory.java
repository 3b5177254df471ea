/*
 * Builds a push fragment for a given set of room flags, and has a release hook.
 */
package app.push.control;

import com.galmeto.kkpush.room.BaseKKPushFragment;

/**
 * 负责创建 {@link #newFragment(int)}
 */
public interface PushFragmentFactory {
    BaseKKPushFragment newFragment(int roomFlags);

    void release();
}
