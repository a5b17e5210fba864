package com.soltebex.util;

/**
 * Targeting preferences of an ad request. The app sets none, and nothing in the build reads one.
 */
public class MNGPreference {
}
