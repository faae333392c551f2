package org.jalbenex.android.ui.itemanimator;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView item animator that queues the removals, moves and adds of a layout pass as
 * PendingAnimators, made by the subclass, and starts them together in runPendingAnimations. An add
 * or move sets its view's start state when it is queued; cancelling puts the view in its end state.
 * Changed rows are not animated.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    /**
     * Told once when a PendingAnimator's animation has ended or was cancelled.
     */
    public interface OnAnimatorEnd {
        void onAnimatorEnd();
    }

    protected final RecyclerView mRecyclerView;

    private final List<PendingAnimator> mPending = new ArrayList<PendingAnimator>();
    private final List<PendingAnimator> mRunning = new ArrayList<PendingAnimator>();

    public BaseItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        setSupportsChangeAnimations(false);
    }

    abstract PendingAnimator.Remove createRemove(RecyclerView.ViewHolder holder);

    abstract PendingAnimator.Add createAdd(RecyclerView.ViewHolder holder);

    abstract PendingAnimator.Move createMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        mPending.add(createRemove(holder));
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        mPending.add(createAdd(holder));
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        if (fromX == toX && fromY == toY) {
            dispatchMoveFinished(holder);
            return false;
        }
        mPending.add(createMove(holder, fromX, fromY, toX, toY));
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        if (oldHolder == newHolder) {
            // the row stayed in its holder and may only have moved
            return animateMove(oldHolder, fromLeft, fromTop, toLeft, toTop);
        }
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        List<PendingAnimator> starting = new ArrayList<PendingAnimator>(mPending);
        mPending.clear();
        for (final PendingAnimator animator : starting) {
            mRunning.add(animator);
            dispatchStarting(animator);
            animator.animate(new OnAnimatorEnd() {
                @Override
                public void onAnimatorEnd() {
                    if (mRunning.remove(animator)) {
                        dispatchFinished(animator);
                        dispatchFinishedWhenDone();
                    }
                }
            });
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        for (PendingAnimator animator : new ArrayList<PendingAnimator>(mPending)) {
            if (animator.viewHolder == item) {
                mPending.remove(animator);
                animator.cancel();
                dispatchFinished(animator);
            }
        }
        for (PendingAnimator animator : new ArrayList<PendingAnimator>(mRunning)) {
            if (animator.viewHolder == item) {
                // its end callback dispatches the finish
                animator.cancel();
            }
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (PendingAnimator animator : new ArrayList<PendingAnimator>(mPending)) {
            mPending.remove(animator);
            animator.cancel();
            dispatchFinished(animator);
        }
        for (PendingAnimator animator : new ArrayList<PendingAnimator>(mRunning)) {
            animator.cancel();
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public boolean isRunning() {
        return !mPending.isEmpty() || !mRunning.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    private void dispatchStarting(PendingAnimator animator) {
        if (animator instanceof PendingAnimator.Remove) {
            dispatchRemoveStarting(animator.viewHolder);
        } else if (animator instanceof PendingAnimator.Add) {
            dispatchAddStarting(animator.viewHolder);
        } else {
            dispatchMoveStarting(animator.viewHolder);
        }
    }

    private void dispatchFinished(PendingAnimator animator) {
        if (animator instanceof PendingAnimator.Remove) {
            dispatchRemoveFinished(animator.viewHolder);
        } else if (animator instanceof PendingAnimator.Add) {
            dispatchAddFinished(animator.viewHolder);
        } else {
            dispatchMoveFinished(animator.viewHolder);
        }
    }
}
