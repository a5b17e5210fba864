package com.evrara.apmservices.sdk.generosity;

import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.sdk.SdkSettings;

/**
 * Display and manage the Generosity Program
 */
public class APMServicesGenerosity {
    /**
     * Display Generosity Programs
     * @param classId Class ID of the Generosity Programs
     * @param listener  Result Callback
     */
    public static void generosityList(String classId, APMGenerosityListListener listener) {
        SdkSettings.getInstance().generosityList(classId, listener);
    }

    /**
     * Remove a Generosity Program
     * @param generosity Generosity To Remove
     * @param listener  Result Callback
     */
    public static void generosityRemove(APMGenerosity generosity, APMGenerosityRemoveListener listener) {
        SdkSettings.getInstance().generosityRemove(generosity, listener);
    }

    /**
     * Save a Generosity Program
     * @param generosity Generosity To Modify
     * @param value  Generosity Program Value
     * @param frequency  Generosity Program Frequency
     * @param ceiling  Generosity Program Ceiling
     * @param listener  Result Callback
     */
    public static void generositySave(APMGenerosity generosity, int value, int frequency, int ceiling, APMGenerositySaveListener listener) {
        SdkSettings.getInstance().generositySave(generosity, value, frequency, ceiling, listener);
    }
}
