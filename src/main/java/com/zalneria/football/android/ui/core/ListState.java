package com.zalneria.football.android.ui.core;

import com.zalneria.football.android.domain.model.Error;

/**
 * Class defining the state of a list
 */

public final class ListState {
	private static final int NO_STATE = -1;
	private static final int STATE_LOADING = 0;
	private static final int STATE_LOADED = 1;
	private static final int STATE_ERROR = 2;

	/**
	 * The state starts as NO_STATE, so both isLoading and isInError report false until a load
	 * begins.
	 */
	private int rankingState = NO_STATE;
	private boolean hasMoreUsersAvailable;
	private Error error;

	/**
	 * Defines the list state as loading.
	 */
	public void startLoading() {
		rankingState = STATE_LOADING;
	}

	/**
	 * Defines the list state as loaded.
	 *
	 * @param hasMoreUsersAvailable whether more users can be loaded
	 */
	public void finishedLoading(boolean hasMoreUsersAvailable) {
		// The error from an earlier failure is not cleared, so getError can return a stale error
		// after a successful load.
		rankingState = STATE_LOADED;
		this.hasMoreUsersAvailable = hasMoreUsersAvailable;
	}

	/**
	 * Defines the list state as an error.
	 *
	 * @param error the error that occurred
	 */
	public void finishedWithError(Error error) {
		// hasMoreUsersAvailable keeps its value from the last successful load through later
		// loading and error states.
		rankingState = STATE_ERROR;
		this.error = error;
	}

	/**
	 * Checks whether the list is loading.
	 *
	 * @return <code>true</code> if the list is loading, <code>false</code> otherwise.
	 */
	public boolean isLoading() {
		return rankingState == STATE_LOADING;
	}

	/**
	 * Checks whether an error has occurred on a load.
	 *
	 * @return <code>true</code> if an error has been caught, <code>false</code> otherwise.
	 */
	public boolean isInError() {
		return rankingState == STATE_ERROR;
	}

	/**
	 * Checks whether there are more users available to show to the user.
	 *
	 * @return <code>true</code> if there are more users available, <code>false</code> otherwise.
	 */
	public boolean hasMoreUsersAvailable() {
		return hasMoreUsersAvailable;
	}

	/**
	 * Gives the error that occurred.
	 *
	 * @return error states if any occurred, <code>null</code> otherwise.
	 */
	public Error getError() {
		return error;
	}
}
