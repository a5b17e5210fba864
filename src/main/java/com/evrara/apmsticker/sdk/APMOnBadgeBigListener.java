package com.evrara.apmsticker.sdk;

/**
 * Told when the badge's popup opens and closes (APMBadgeManager.setOnBadgeBigListener).
 */
public interface APMOnBadgeBigListener {

    void onBadgeBigOpening();

    void onBadgeBigOpened();

    void onBadgeBigClosing();

    void onBadgeBigClosed();
}
