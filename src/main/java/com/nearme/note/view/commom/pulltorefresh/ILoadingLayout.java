package com.nearme.note.view.commom.pulltorefresh;

/**
 * Contract for a pull-to-refresh header: it reports and changes its State, gives its height, and
 * receives pull progress.
 */
public interface ILoadingLayout {

    /**
     * The states follow the gesture: RESET, then PULL_TO_REFRESH, then RELEASE_TO_REFRESH, then
     * REFRESHING. NONE is only the state before any change.
     */
    static public enum State {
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
         * When the UI is in a state which means that the user has pulled the
         * header but has not pulled it far enough so that it can refresh when
         * released.
         */
        PULL_TO_REFRESH,

        /**
         * When the UI is in a state which means that the user has pulled the
         * header far enough so that it will refresh when released.
         */
        RELEASE_TO_REFRESH,
        /**
         * When the UI is in a state which means that the UI is refreshing.
         */
        REFRESHING,
        /**
         * Deprecated. When the UI is in a state which means that the UI is
         * refreshing.
         */
        @Deprecated
        LOADING,
        /**
         * When the UI is in a state which means that the UI state is to no more
         * data.
         */
        NO_MORE_DATA;
    }

    /**
     * Get the current State of this layout.
     * 
     * @return {@link State}
     */
    public State getState();

    /**
     * This method is just for different States Refresh and to show some
     * difference way.
     * 
     * @param state
     *              The state is showing what layout is.
     */
    public void setState(State state);

    /**
     * Every header has some height, <br>
     * We need change the height to change the header size.
     * 
     * @return int
     */
    public int getContentSize();

    /**
     * Called while the header is being pulled.
     * 
     * @param height how far the header has been pulled
     */
    public void onPull(float height);
}
