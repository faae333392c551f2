// Stand-in for MultiStateView 1.x (com.kennyc.view): a frame that shows one of its content,
// loading, empty and error views. The loading/empty/error views come from the layout attributes
// msv_loadingView, msv_emptyView and msv_errorView (or setViewForState); the child declared
// inside it is the content view; msv_viewState is the state it starts in (content by default).
package com.kennyc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MultiStateView extends FrameLayout {

    public static final int VIEW_STATE_CONTENT = 0;
    public static final int VIEW_STATE_ERROR = 1;
    public static final int VIEW_STATE_EMPTY = 2;
    public static final int VIEW_STATE_LOADING = 3;

    private final LayoutInflater mInflater;
    /**
     * The view of each state, indexed by state; null where a state has none.
     */
    private final View[] mViews = new View[4];
    private int mViewState;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(getContext());
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        addStateView(a.getResourceId(R.styleable.MultiStateView_msv_loadingView, -1),
                VIEW_STATE_LOADING);
        addStateView(a.getResourceId(R.styleable.MultiStateView_msv_emptyView, -1),
                VIEW_STATE_EMPTY);
        addStateView(a.getResourceId(R.styleable.MultiStateView_msv_errorView, -1),
                VIEW_STATE_ERROR);
        mViewState = a.getInt(R.styleable.MultiStateView_msv_viewState, VIEW_STATE_CONTENT);
        a.recycle();
    }

    private void addStateView(int layoutRes, int state) {
        if (layoutRes > -1) {
            View view = mInflater.inflate(layoutRes, this, false);
            mViews[state] = view;
            addView(view, view.getLayoutParams());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViews[VIEW_STATE_CONTENT] == null) {
            throw new IllegalArgumentException("Content view is not defined");
        }
        setView();
    }

    /**
     * The view of a state, or null if that state has none.
     */
    public View getView(int state) {
        return mViews[state];
    }

    public int getViewState() {
        return mViewState;
    }

    public void setViewState(int state) {
        if (state != mViewState) {
            mViewState = state;
            setView();
        }
    }

    /**
     * Replaces the view of a state with one inflated from a layout; the shown state stays.
     */
    public void setViewForState(int layoutRes, int state) {
        View view = mInflater.inflate(layoutRes, this, false);
        if (mViews[state] != null) {
            removeView(mViews[state]);
        }
        mViews[state] = view;
        addView(view);
        setView();
    }

    /**
     * Shows the view of the current state and hides the others.
     */
    private void setView() {
        View shown = mViews[mViewState];
        if (shown == null) {
            throw new NullPointerException("No view for state " + mViewState);
        }
        for (View view : mViews) {
            if (view != null) {
                view.setVisibility(view == shown ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Every addView form ends here; the first child that is none of the other states' views is
     * the content view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        boolean stateView = false;
        for (int state = VIEW_STATE_ERROR; state <= VIEW_STATE_LOADING; state++) {
            stateView |= child == mViews[state];
        }
        if (!stateView && mViews[VIEW_STATE_CONTENT] == null) {
            mViews[VIEW_STATE_CONTENT] = child;
        }
        super.addView(child, index, params);
    }
}
