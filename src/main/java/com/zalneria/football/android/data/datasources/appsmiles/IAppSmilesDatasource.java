/*
 * Contract for the sticker SDK wrapper: user connect and logout, action triggers, and the
 * big-badge listener and open state.
 */
package com.zalneria.football.android.data.datasources.appsmiles;

import com.zalneria.football.android.domain.model.user.MainUser;

public interface IAppSmilesDatasource {

    void connectUser(MainUser user);

    void disconnectUser();

    void triggerAction(AppSmilesActions action);

    void triggerAuto(AppSmilesActions action);

    void setBadgeListener(AppSmilesBadgeListener badgeListener);

    boolean isBadgeOpened();
}
