package com.zalneria.football.android.data.datasources.cloudinary;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Cloudinary account settings, already resolved to strings. The upload prefix is the address of
 * the upload service.
 */
public class CloudinaryCredentials {

    private final String cloudName;
    private final String apiKey;
    private final String apiSecret;
    private final String uploadPrefix;

    public CloudinaryCredentials(String cloudName, String apiKey, String apiSecret, String uploadPrefix) {
        this.cloudName = cloudName;
        this.apiKey = apiKey;
        this.apiSecret = apiSecret;
        this.uploadPrefix = uploadPrefix;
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
                Objects.equals(uploadPrefix, that.uploadPrefix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cloudName, apiKey, apiSecret, uploadPrefix);
    }
}
