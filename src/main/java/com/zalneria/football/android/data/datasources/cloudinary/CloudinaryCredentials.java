package com.zalneria.football.android.data.datasources.cloudinary;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Cloudinary account settings, already resolved to strings. The upload prefix is the address of
 * the upload service, the delivery host the plain-http host (and path) images are fetched from.
 */
public class CloudinaryCredentials {

    private final String cloudName;
    private final String apiKey;
    private final String apiSecret;
    private final String uploadPrefix;
    private final String deliveryHost;

    public CloudinaryCredentials(String cloudName, String apiKey, String apiSecret, String uploadPrefix, String deliveryHost) {
        this.cloudName = cloudName;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.uploadPrefix = uploadPrefix;
        this.deliveryHost = deliveryHost;
    }

    /**
     * The configuration map that the Cloudinary client takes.
     */
    public Map<String, Object> toConfigMap() {
        Map<String, Object> config = new HashMap<>();
        config.put("cloud_name", cloudName);
        config.put("api_key", apiKey);
        config.put("api_secret", apiSecret);
        config.put("upload_prefix", uploadPrefix);
        config.put("cname", deliveryHost);
        config.put("secure", false);
        return config;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudinaryCredentials that = (CloudinaryCredentials) o;
        return Objects.equals(cloudName, that.cloudName) &&
                Objects.equals(apiKey, that.apiKey) &&
                Objects.equals(apiSecret, that.apiSecret) &&
                Objects.equals(uploadPrefix, that.uploadPrefix) &&
                Objects.equals(deliveryHost, that.deliveryHost);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cloudName, apiKey, apiSecret, uploadPrefix, deliveryHost);
    }
}
