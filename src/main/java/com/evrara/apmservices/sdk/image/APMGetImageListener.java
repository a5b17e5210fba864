package com.evrara.apmservices.sdk.image;

import com.evrara.apmservices.net.APMException;

/**
 * Result of an image download: the image's bytes.
 */
public interface APMGetImageListener {
    void getImageSuccess(byte[] image);
    void failure(APMException exception);
}
