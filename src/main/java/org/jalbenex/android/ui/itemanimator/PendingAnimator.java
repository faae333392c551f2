package org.jalbenex.android.ui.itemanimator;

import android.support.v7.widget.RecyclerView;

/**
 * The animation of a list add, delete or move, which reports its end through
 * {@link BaseItemAnimator.OnAnimatorEnd}. BaseItemAnimator, now a DefaultItemAnimator, makes none.
 */
abstract class PendingAnimator {
    /**
     * The holder whose view is animated, fixed at construction.
     */
    RecyclerView.ViewHolder viewHolder;

    /**
     * Constructor.
     */
    public PendingAnimator(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    abstract void animate(BaseItemAnimator.OnAnimatorEnd end);

    abstract void cancel();

    /**
     * Add, Remove and Move only mark the kind of change. They hold no state beyond the view
     * holder.
     */
    public static abstract class Add extends PendingAnimator {

        /**
         * Constructor.
         */
        public Add(RecyclerView.ViewHolder viewHolder) {
            super(viewHolder);
        }
    }

    public static abstract class Remove extends PendingAnimator {

        /**
         * Constructor.
         */
        public Remove(RecyclerView.ViewHolder viewHolder) {
            super(viewHolder);
        }
    }

    public static abstract class Move extends PendingAnimator {
        /**
         * Constructor.
         */
        public Move(RecyclerView.ViewHolder viewHolder) {
            super(viewHolder);
        }
    }
}
