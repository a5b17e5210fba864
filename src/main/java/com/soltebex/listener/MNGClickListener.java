package com.soltebex.listener;

/**
 * Listener of clicks on the factory's ads; MAdvertiseDisplayableFactory keeps it with the factory.
 */
public interface MNGClickListener {
}
