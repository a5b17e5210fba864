/*
 * Receives the four stages of the big badge opening and then closing.
 */
package com.zalneria.football.android.data.datasources.appsmiles;

public interface AppSmilesBadgeListener {

    void onBadgeBigOpening();

    void onBadgeBigOpened();

    void onBadgeBigClosing();

    void onBadgeBigClosed();
}
