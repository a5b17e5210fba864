package com.soltebex.sdk.appsfire;

/**
 * Helpers of the native ad formats; in the build only its class loader is used, by
 * MNGAFResourcesManager, to find the resources packed beside the SDK's classes.
 */
public class MNGAFUtils {
}
