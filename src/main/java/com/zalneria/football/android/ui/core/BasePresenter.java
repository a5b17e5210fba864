package com.zalneria.football.android.ui.core;

/**
 * Keeps the attached view; it is null once the view is detached.
 *
 * @param <T> {@link MvPView} type.
 */
public abstract class BasePresenter<T extends MvPView> implements Presenter<T> {

	protected T view;

	@Override
	public void attachView(T view) {
		this.view = view;
	}

	@Override
	public void detachView() {
		view = null;
	}
}
