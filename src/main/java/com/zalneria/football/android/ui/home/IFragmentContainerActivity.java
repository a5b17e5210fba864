/*
 * Contract for an activity that swaps its main content fragment under a tag, optionally keeping
 * the previous one on the back stack.
 */
package com.zalneria.football.android.ui.home;

import android.support.v4.app.Fragment;

public interface IFragmentContainerActivity {
    void replaceContentFragment(Fragment newContentFragment, boolean addToBackstack, String newContentFragmentTag);
}
