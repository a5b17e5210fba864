package com.evrara.apmservices.net;

/**
 * Error of a service call: one of the APM_EXCEPTION_* codes of APMServicesConfig, or the code the server answered.
 */
public class APMException extends Exception {

    public int errorCode;
    public String errorMessage;

    public APMException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
