package com.evrara.apmservices.sdk;

import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;

/**
 * Result of a reported action (SdkSettings.triggerAction): the user with the new balance, and the
 * generosity earned by the action, or null when it earned nothing (frequency or ceiling reached,
 * or no generosity set for it).
 */
public interface APMTriggerActionListener {
    void triggerActionSuccess(APMUser user, APMGenerosity earned);
    void failure(APMException exception);
}
