package com.evrara.apmsticker.fragment;

/**
 * A host's screen that shows the popup's screens itself, in place of the badge. When it listens to a
 * gift's screen (APMGiftFragment.setListener), the gift's conversion is told that it runs there.
 * It declares nothing of its own: a host extends it.
 */
public abstract class APMAllInOneFragment extends APMFragment implements APMGiftFragment.APMGiftFragmentListener {
}
