/*
 * animateRemove and animateAdd only queue holders in the pending lists. runPendingAnimations moves
 * them to the running lists and calls the subclass hooks. The listeners take them off those lists,
 * and dispatchFinishedWhenDone reports that everything is finished once all four lists are empty.
 * A subclass must attach RemoveListener or AddListener to each view animation, or its holder stays
 * on a running list and isRunning stays true. endAnimation and endAnimations finish queued holders
 * at once and cancel running view animations.
 */
package com.galmeto.meshow.room.car.animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Item animator base for the car list: a subclass animates the row views that are added or removed
 * (animateAddImpl / animateRemoveImpl, with AddListener / RemoveListener on the view's animator).
 * Removals run first; additions start once the removals have had their duration. Moves and changes
 * are not animated: their rows are placed at once.
 */
public abstract class YeBaseItemAnimator extends SimpleItemAnimator {

    /**
     * Holders queued by animateRemove and animateAdd wait here until runPendingAnimations. The two
     * lists after them hold holders whose view animation has started, and only the listeners drain
     * those.
     */
    private final List<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    /** Whether the additions of the current run follow removals (and so wait for them). */
    private boolean addsFollowRemovals;

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    /** Puts an added row's view where its add animation starts from. */
    protected void prepareForAnimateAdd(RecyclerView.ViewHolder holder) {
    }

    /**
     * By default every removal starts at once.
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return 0L;
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        // The flag is set in runPendingAnimations, so it is read correctly from animateAddImpl.
        // With removals queued and a remove duration of 120 ms, each add waits 120 ms; when only
        // additions are queued, they start at 0.
        return addsFollowRemovals ? getRemoveDuration() : 0L;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Finishing any earlier state of the holder first keeps it from sitting twice in a pending
        // list.
        endAnimation(holder);
        pendingRemovals.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // The view is moved to its start position before it is queued, so it already waits there
        // until runPendingAnimations.
        prepareForAnimateAdd(holder);
        pendingAdditions.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Reporting the move finished and returning false tells RecyclerView that no
        // runPendingAnimations call is needed for it; the row jumps to its new place.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // The old holder is reported with true and the new one with false; when both are the same
        // holder, it is reported only once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        if (pendingRemovals.isEmpty() && pendingAdditions.isEmpty()) {
            return;
        }
        // Set before any animateAddImpl call, so getAddDelay sees this run's value.
        addsFollowRemovals = !pendingRemovals.isEmpty();
        // The hooks loop over copies, and the pending lists are cleared first, so a holder queued
        // during a hook waits for the next run instead of changing the list being iterated.
        List<RecyclerView.ViewHolder> removals = new ArrayList<>(pendingRemovals);
        pendingRemovals.clear();
        for (RecyclerView.ViewHolder holder : removals) {
            // The holder goes on the running list before its animation starts, so the listener's
            // removal always finds it.
            removeAnimations.add(holder);
            animateRemoveImpl(holder);
        }
        List<RecyclerView.ViewHolder> additions = new ArrayList<>(pendingAdditions);
        pendingAdditions.clear();
        for (RecyclerView.ViewHolder holder : additions) {
            addAnimations.add(holder);
            animateAddImpl(holder);
        }
    }

    @Override
    public void endAnimation(@NonNull RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        // A pending holder has no animation yet, so it is reset and reported finished right here.
        if (pendingRemovals.remove(holder)) {
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdditions.remove(holder)) {
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        // The finished-all callback is sent only when nothing else is queued or running.
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        // Copies are iterated because each holder is removed from the list inside the loop.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemovals)) {
            pendingRemovals.remove(holder);
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdditions)) {
            pendingAdditions.remove(holder);
            reset(holder.itemView);
            dispatchAddFinished(holder);
        }
        // cancelling a running animation ends it through its listener
        for (RecyclerView.ViewHolder holder : new ArrayList<>(removeAnimations)) {
            holder.itemView.animate().cancel();
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(addAnimations)) {
            holder.itemView.animate().cancel();
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !pendingRemovals.isEmpty() || !pendingAdditions.isEmpty()
                || !removeAnimations.isEmpty() || !addAnimations.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Undoes the alpha and translations an animation may have left, so a reused view is shown in
     * its normal state.
     */
    private static void reset(View view) {
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }

    /** Listener for a removed row's view animation. */
    protected class RemoveListener extends AnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public RemoveListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Detaches this listener so later animations on the reused view do not call it again.
            holder.itemView.animate().setListener(null);
            reset(holder.itemView);
            dispatchRemoveFinished(holder);
            // The holder leaves the running list only after its removal is dispatched, so the
            // check below counts it as done.
            removeAnimations.remove(holder);
            dispatchFinishedWhenDone();
        }
    }

    /** Listener for an added row's view animation. */
    protected class AddListener extends AnimatorListenerAdapter {
        private final RecyclerView.ViewHolder holder;

        public AddListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // Only a cancelled add resets the view; a normal end keeps it as the animation left
            // it.
            reset(holder.itemView);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            holder.itemView.animate().setListener(null);
            dispatchAddFinished(holder);
            addAnimations.remove(holder);
            dispatchFinishedWhenDone();
        }
    }
}
