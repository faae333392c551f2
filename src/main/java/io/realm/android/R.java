package io.realm.android;

/**
 * Definitions of resources required for working with the Realm Android binary.
 */
public final class R {

    /**
     * Definitions of resources internal to the Realm Android binary.
     */
    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
        /** Attributes, combined in an array. */
        public static final int[] RecyclerView = { 16842948, 16842993, 2130772429, 2130772430, 2130772431, 2130772432 };
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131755013;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361929;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131361930;
        public static final int item_touch_helper_swipe_escape_velocity = 2131361931;
    }

    public static final class attr {
        public static final int layoutManager = 2130772429;
        public static final int reverseLayout = 2130772431;
        public static final int spanCount = 2130772430;
        public static final int stackFromEnd = 2130772432;
    }
}
