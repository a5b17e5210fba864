/*
 * Carries the device OS, app version and push id that the client sends under the application key.
 * ApiPutAppInfoEnveloppe.newInstance fills all three fields through the setters and wraps the
 * object.
 */
package com.zalneria.football.android.data.datasources.api.entities.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAppInfo {

    @Expose
    @SerializedName("device_os")
    private String deviceOs;

    @Expose
    @SerializedName("version")
    private String version;

    @Expose
    @SerializedName("push_id")
    private String pushId;

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
