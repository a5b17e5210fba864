/*
 * Supplied by screens that provide a container for fullscreen video texture views.
 */
package com.zalneria.football.android.ui.video;

import android.view.ViewGroup;

public interface FullscreenVideoContainer
{
    ViewGroup getFullscreenTextureViewContainer();
}
