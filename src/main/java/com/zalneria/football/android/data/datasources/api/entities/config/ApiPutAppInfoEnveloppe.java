/*
 * Request body that nests an ApiAppInfo under the application key. The JSON sent is therefore an
 * application object holding device_os, version and push_id.
 */
package com.zalneria.football.android.data.datasources.api.entities.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPutAppInfoEnveloppe {

    @Expose
    @SerializedName("application")
    private ApiAppInfo application;

    public ApiAppInfo getApplication() {
        return application;
    }

    public void setApplication(ApiAppInfo application) {
        this.application = application;
    }

    /**
     * Builds a new envelope and info object in one call. Arguments are stored as given, including
     * nulls.
     */
    public static ApiPutAppInfoEnveloppe newInstance(String deviceOs, String version, String pushId) {
        ApiPutAppInfoEnveloppe info = new ApiPutAppInfoEnveloppe();
        ApiAppInfo app = new ApiAppInfo();
        app.setDeviceOs(deviceOs);
        app.setVersion(version);
        app.setPushId(pushId);
        info.setApplication(app);
        return info;
    }
}
