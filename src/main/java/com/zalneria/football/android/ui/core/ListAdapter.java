package com.zalneria.football.android.ui.core;

import java.util.List;

/**
 * Interface defining methods for list adapter implementations
 *
 * @param <T> Domain objects type
 */
public interface ListAdapter<T> {
	/**
	 * Adds the provided entities to the list's data set.
	 * @param entities Data set entities
	 */
	void addAll(List<T> entities);

	/**
	 * Makes the loader appear.
	 */
	void displayLoader();

	/**
	 * Makes the loader disappear.
	 */
	void hideLoader();

	/**
	 * Tells if the list is empty or not.
	 * @return <code>true</code> if the list is empty, <code>false</code> otherwise.
	 */
	boolean isEmpty();

	/**
	 * Gives the list's data set size.
	 * @return data set size.
	 */
	int size();
}
