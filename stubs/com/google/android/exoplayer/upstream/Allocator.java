// Stand-in for ExoPlayer r1's Allocator (com.google.android.exoplayer.upstream): nothing is buffered.
package com.google.android.exoplayer.upstream;

public interface Allocator {
}
