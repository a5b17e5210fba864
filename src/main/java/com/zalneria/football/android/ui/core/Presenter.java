package com.zalneria.football.android.ui.core;

/**
 * Interface defining common methods for all the presenters using the MvP pattern.
 *
 * @param <T> {@link MvPView} type.
 */
public interface Presenter<T extends MvPView> {
	/**
	 * Gives the presenter a view to work on.
	 *
	 * @param view MvPView the presenter should be working on
	 */
	void attachView(T view);

	/**
	 * Unbinds stored {@link MvPView}.
	 */
	void detachView();
}
