// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no registry serves: a plain stand-in, no crash reporting.
package io.fabric.sdk.android;

public abstract class Kit {
}
