/*
 * Target width, height and compression rate for one image kind, thumbnail or avatar in Config.
 * Instances are built inside this package by Config.newInstance.
 */
package com.zalneria.football.android.domain.model.config;

public class ConfigImage {

    private final int imageWidth;
    private final int imageHeight;
    private final float imageCompressionRate;

    ConfigImage(int imageWidth, int imageHeight, float imageCompressionRate) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageCompressionRate = imageCompressionRate;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public float getImageCompressionRate() {
        return imageCompressionRate;
    }
}
