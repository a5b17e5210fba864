/*
 * Checks that an upload-completed event posted by one datasource reaches a subscriber exactly
 * once, even when that subscriber is registered on both the users and videos datasources from
 * DatasourceFactory. The test itself is the subscriber, collecting events in a list, and tearDown
 * unregisters it from both.
 */
package com.zalneria.football.android.data.datasources;

import android.content.Context;

import com.zalneria.football.android.data.datasources.cloudinary.MockCloudinaryDatasource;
import com.zalneria.football.android.data.datasources.events.CloudinaryUploadCompletedEvent;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SharedEventBusTest {

    private final List<CloudinaryUploadCompletedEvent> received = new ArrayList<>();
    private IUsersDatasource usersDatasource;
    private IVideosDatasource videosDatasource;

    @Subscribe
    public void onUploadCompleted(CloudinaryUploadCompletedEvent event) {
        received.add(event);
    }

    @After
    public void tearDown() {
        // Unregistered from both, matching the double registration.
        usersDatasource.unregister(this);
        videosDatasource.unregister(this);
    }

    @Test
    public void eventOfOneDatasourceReachesASubscriberOfAnotherOnce() {
        Context context = RuntimeEnvironment.getApplication();
        usersDatasource = DatasourceFactory.userDatasource(context);
        videosDatasource = DatasourceFactory.videosDatasource(context);

        // as presenters do: registered on both, which are the same web-service datasource
        usersDatasource.register(this);
        // The second register must not double the delivery; the count of one below checks that.
        videosDatasource.register(this);

        // The count is checked straight after with no looper run, so the event must be delivered
        // during this call.
        new MockCloudinaryDatasource().uploadImage(new File("avatar.jpg"));

        assertEquals(1, received.size());
        assertEquals("totoId", received.get(0).publicIdGenerated());
    }
}
