/*
 * Header or footer view for a pull-to-refresh container. The subclass builds its content in
 * createLoadingView, which the constructor adds at full width, and reacts to states by overriding
 * the on* hooks, which are empty here. setState records the previous state and calls
 * onStateChanged only on a real change; onStateChanged then picks the hook for the new state.
 */
package com.nearme.note.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Base of the pull-to-refresh header: holds the view that createLoadingView makes and turns
 * state changes into the on* calls of the subclass.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
    private View mContainer;
    private State mCurState = State.NONE;
    private State mPreState = State.NONE;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // createLoadingView runs from the base constructor, before the subclass's own field
        // initialisers, so it must not depend on them. A null result adds nothing.
        mContainer = createLoadingView(context, attrs);
        if (mContainer != null) {
            addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createLoadingView(Context context, AttributeSet attrs);

    public abstract void setLastUpdatedLabel(CharSequence label);

    @Override
    public void setState(State state) {
        // Setting the same state twice does nothing, so each hook runs once per change. mPreState
        // then holds the state just left, which subclasses can read through getPreState.
        if (mCurState != state) {
            mPreState = mCurState;
            mCurState = state;
            onStateChanged(state, mPreState);
        }
    }

    @Override
    public State getState() {
        return mCurState;
    }

    protected State getPreState() {
        return mPreState;
    }

    /**
     * Ignores the pull here; subclasses may override it.
     */
    @Override
    public void onPull(float scale) {
    }

    /**
     * NONE and any other unlisted state call no hook. oldState is passed for overrides that need
     * it.
     */
    protected void onStateChanged(State curState, State oldState) {
        switch (curState) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
                onRefreshing();
                break;
            case REFRESH_DONE:
                onRefreshDone();
                break;
            default:
                break;
        }
    }

    protected void onReset() {
    }

    protected void onPullToRefresh() {
    }

    protected void onReleaseToRefresh() {
    }

    protected void onRefreshing() {
    }

    protected void onRefreshDone() {
    }
}
