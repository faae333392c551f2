package org.jalbenex.android.ui.itemanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * New rows slide in from the left edge of the list, removed rows slide out to it, and moved rows
 * glide to their new place.
 */
public class SlideInFromLeftItemAnimator extends BaseItemAnimator {

    public SlideInFromLeftItemAnimator(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    PendingAnimator.Remove createRemove(RecyclerView.ViewHolder holder) {
        return new PendingAnimator.Remove(holder) {
            @Override
            void animate(BaseItemAnimator.OnAnimatorEnd end) {
                run(viewHolder.itemView.animate().translationX(-mRecyclerView.getWidth())
                        .setDuration(getRemoveDuration()), viewHolder.itemView, end);
            }

            @Override
            void cancel() {
                stop(viewHolder.itemView);
            }
        };
    }

    @Override
    PendingAnimator.Add createAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationX(-mRecyclerView.getWidth());
        return new PendingAnimator.Add(holder) {
            @Override
            void animate(BaseItemAnimator.OnAnimatorEnd end) {
                run(viewHolder.itemView.animate().translationX(0)
                        .setDuration(getAddDuration()), viewHolder.itemView, end);
            }

            @Override
            void cancel() {
                stop(viewHolder.itemView);
            }
        };
    }

    @Override
    PendingAnimator.Move createMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        // the row is already laid out at its new place: start it where it was
        view.setTranslationX(fromX + view.getTranslationX() - toX);
        view.setTranslationY(fromY + view.getTranslationY() - toY);
        return new PendingAnimator.Move(holder) {
            @Override
            void animate(BaseItemAnimator.OnAnimatorEnd end) {
                run(viewHolder.itemView.animate().translationX(0).translationY(0)
                        .setDuration(getMoveDuration()), viewHolder.itemView, end);
            }

            @Override
            void cancel() {
                stop(viewHolder.itemView);
            }
        };
    }

    /**
     * Starts the animation; when it ends or is cancelled the view is put back where a row rests
     * (a removed row's view is reused for other rows) and end is told.
     */
    private static void run(ViewPropertyAnimator animation, final View view, final BaseItemAnimator.OnAnimatorEnd end) {
        animation.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.animate().setListener(null);
                view.setTranslationX(0);
                view.setTranslationY(0);
                end.onAnimatorEnd();
            }
        }).start();
    }

    private static void stop(View view) {
        view.animate().cancel();
        view.setTranslationX(0);
        view.setTranslationY(0);
    }
}
