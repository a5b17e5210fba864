/*
 * Loads a single video by id and shows it. The presenter subscribes to the datasource's events
 * while a view is attached. loadData shows a progress bar and starts the request, and the result
 * arrives asynchronously in onGetVideoDetailsCompleted, which shows either the video or the error.
 */
package com.zalneria.football.android.ui.video;

import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.events.GetVideoDetailsCompletedEvent;
import com.zalneria.football.android.ui.core.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

public class VideoPresenter extends BasePresenter<IVideoView> implements IVideoPresenter {

    // Services fields
    private final IVideosDatasource datasource;

    // Video fields
    private final int videoId;


    // Constructors
    public VideoPresenter(IVideosDatasource datasource, int videoId) {
        this.datasource = datasource;
        this.videoId = videoId;
    }


    // Presenter lifecycle
    @Override
    public void attachView(IVideoView view) {
        super.attachView(view);
        // Registration comes after the base attach, so any event delivered already finds the view
        // in place.
        datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }


    @Override
    public void loadData() {
        view.displayProgressBar();
        // Nothing is returned here. The outcome arrives as a GetVideoDetailsCompletedEvent.
        datasource.getVideoDetails(videoId);
    }

    @Subscribe
    public void onGetVideoDetailsCompleted(GetVideoDetailsCompletedEvent event) {
        // Completion events for other ids are ignored, and for those the progress bar stays
        // visible.
        if (event.videoIdRequested() == videoId) {
            view.hideProgressBar();

            if (event.isSuccess()) {
                view.displayVideo(event.video());
            } else {
                view.displayError(event.getError());
            }
        }
    }
}
