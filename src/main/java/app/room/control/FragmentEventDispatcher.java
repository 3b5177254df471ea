/*
 * Abstract base that fans room-level activity callbacks out to every fragment FragmentCache
 * visits. Each handler passes its arguments unchanged to each visited fragment. Fragments whose
 * view is not yet created are skipped. Subclasses inherit these handlers and supply any remaining
 * RoomActivityListener methods.
 */
package app.room.control;

import android.content.Intent;

import com.galmeto.kkroom.room.BaseKKFragment;

import app.common.util.FragmentCache;
import app.common.util.RoomActivityListener;

public abstract class FragmentEventDispatcher implements RoomActivityListener {


    @Override
    public void onRoomChanged(final int type, final boolean channelChanged, final long userId, final int pos) {
        // The isViewCreated check keeps calls away from fragments whose views do not exist yet,
        // since their handlers may touch those views.
        FragmentCache.getInstance().forEachFragment(new FragmentCache.FragmentVisitor() {
            @Override
            public void visit(int position, BaseKKFragment fragment) {
                if (fragment.isViewCreated()) {
                    fragment.onRoomChanged(type, channelChanged, userId, pos);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        FragmentCache.getInstance().forEachFragment(new FragmentCache.FragmentVisitor() {
            @Override
            public void visit(int position, BaseKKFragment fragment) {
                // Only refresh swallows exceptions, so one failing fragment does not stop the
                // remaining fragments from refreshing.
                try {
                    if (fragment.isViewCreated()) {
                        fragment.onRefresh();
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The same request and result codes reach every created fragment, so each one must check
        // whether the request is its own.
        FragmentCache.getInstance().forEachFragment(new FragmentCache.FragmentVisitor() {
            @Override
            public void visit(int position, BaseKKFragment fragment) {
                if (fragment.isViewCreated()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        });

    }


    @Override
    public void onNetWorkDisconnect() {
        FragmentCache.getInstance().forEachFragment(new FragmentCache.FragmentVisitor() {
            @Override
            public void visit(int position, BaseKKFragment fragment) {
                if (fragment.isViewCreated()) {
                    fragment.onNetWorkDisconnect();
                }
            }
        });
    }


    @Override
    public void onNewIntent2(final Intent intent, final boolean fromSplash) {
        // The fromSplash flag is forwarded as-is, so each fragment decides how to treat an intent
        // that came from the splash screen.
        FragmentCache.getInstance().forEachFragment(new FragmentCache.FragmentVisitor() {
            @Override
            public void visit(int position, BaseKKFragment fragment) {
                if (fragment.isViewCreated()) {
                    fragment.onNewIntent2(intent, fromSplash);
                }
            }
        });
    }
}
