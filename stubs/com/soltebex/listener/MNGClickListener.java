// Stand-in for the ad SDK's click listener (com.soltebex.listener), which no registry serves: no ad is ever shown,
// so nothing is ever clicked.
package com.soltebex.listener;

public interface MNGClickListener {
}
