/*
 * Actions the subscribe screen passes to its presenter: form submission and the result of profile
 * edition.
 */
package com.zalneria.football.android.ui.subscribe;

import com.zalneria.football.android.ui.core.Presenter;

interface ISubscribePresenter extends Presenter<ISubscribeView>
{
	void onSubscribe(String email, String password);
	void onProfileEditionCompleted();
	void onProfileEditionFailed();
}
