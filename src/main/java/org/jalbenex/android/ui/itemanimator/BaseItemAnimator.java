package org.jalbenex.android.ui.itemanimator;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * A RecyclerView item animator: the support library's DefaultItemAnimator, with changed rows not
 * animated. It holds OnAnimatorEnd, the end callback of a PendingAnimator.
 */
public abstract class BaseItemAnimator extends DefaultItemAnimator {

    /**
     * Told once when a PendingAnimator's animation has ended or was cancelled.
     */
    public interface OnAnimatorEnd {
        void onAnimatorEnd();
    }

    public BaseItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
