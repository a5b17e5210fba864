// Stand-in for ExoPlayer r1's DataSource (com.google.android.exoplayer.upstream): reads nothing.
package com.google.android.exoplayer.upstream;

public interface DataSource {
}
