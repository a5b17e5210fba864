package com.evrara.apmsticker.fragment.transaction;

/**
 * One screen of APMContainerFragment's stack: the id its transaction's commit returned, and its tag.
 */
public class FragmentRecord {

    private final int backStackId;
    private final String tag;

    public FragmentRecord(int backStackId, String tag) {
        this.backStackId = backStackId;
        this.tag = tag;
    }

    public int getBackStackId() {
        return backStackId;
    }

    public String getTag() {
        return tag;
    }
}
