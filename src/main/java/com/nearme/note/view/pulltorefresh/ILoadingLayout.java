package com.nearme.note.view.pulltorefresh;

/**
 * Contract for the header or footer view that reacts to pull distance and refresh state.
 */
public interface ILoadingLayout {

    public enum State {
        /**
         * Initial state
         */
        NONE,

        /**
         * When the UI is in a state which means that user is not interacting
         * with the Pull-to-Refresh function.
         */
        RESET,

        /**
         * When the UI is in a state which means that user is currently pulling.
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is in a state which means that the pull has reached a
         * height that is enough to start a refresh, once the user releases the
         * View.
         */
        RELEASE_TO_REFRESH,

        /**
         * Once released, while the application is refreshing the View. The UI
         * will be in this state.
         */
        REFRESHING,

        /**
         * When the UI is in a state which means that the View is refreshing.
         * The UI will be in this state if it is started from code.
         */
        @Deprecated
        LOADING,

        /**
         * Refreshing has finished.
         */
        REFRESH_DONE,

        /**
         * There's no more content to be pulled.
         */
        NO_MORE_DATA
    }


    /**
     * Called while the user drags; scale reflects how far the pull has gone.
     */
    public void onPull(float scale);

    public void setState(State state);

    public State getState();

    /**
     * Size of the layout content, used to decide how far a pull must go.
     */
    public int getContentSize();
}
