package org.jalbenex.android.ui.itemanimator;

import android.support.v7.widget.RecyclerView;

/**
 * The item animator of the other version's lists, made for the list it animates. It animates as
 * BaseItemAnimator does (the default fades and moves); rows don't slide in from the left.
 */
public class SlideInFromLeftItemAnimator extends BaseItemAnimator {

    public SlideInFromLeftItemAnimator(RecyclerView recyclerView) {
    }
}
