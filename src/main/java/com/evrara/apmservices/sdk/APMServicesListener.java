package com.evrara.apmservices.sdk;

/**
 * Listener that a host app may hand to the services (setServicesListener).
 */
public interface APMServicesListener {
}
