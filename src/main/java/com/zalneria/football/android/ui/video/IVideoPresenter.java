/*
 * Presenter for IVideoView, adding loadData to the base contract.
 */
package com.zalneria.football.android.ui.video;

import com.zalneria.football.android.ui.core.Presenter;

public interface IVideoPresenter extends Presenter<IVideoView>
{
	void loadData();
}
