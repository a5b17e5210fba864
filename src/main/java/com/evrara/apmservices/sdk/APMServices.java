/*
 * Declares the SDK's public operations: read access to configuration and to the model objects the
 * SDK keeps (user, prog, device, gift and the like), initialisation with partner credentials,
 * hooks that mirror Android activity callbacks, and registration and triggering of named actions.
 * APMServicesPublic implements it by forwarding each call to one shared SdkSettings object, which
 * is itself handed out as this type.
 */
package com.evrara.apmservices.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrara.apmservices.model.APMAction;
import com.evrara.apmservices.model.APMDevice;
import com.evrara.apmservices.model.APMFrequencies;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.model.APMProg;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.sdk.burn.BurnManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <div>
 * 
 * APMServices gives access to the main functionalities of the SDK.
 * 
 * </div>
 */
public interface APMServices {


	/**
	 * Raw HashMap and ArrayList types give callers no compile-time element types, so they must
	 * cast what they take out.
	 */
	public HashMap getActionsForClassId(String classID);
	public String getApmVersionCode();
	public String getApmVersionName();
	public String getBaseUrl();
	public BurnManager getBurnManager();
	public String getClassId();
	public Context getContext();
	public APMDevice getDevice();
	public APMFrequencies getFrequencies();
	public APMGenerosity getGenerosity();
	public APMGift getGift();
	public String getPartnerId();
	public String getPartnerSecret();
	public APMProg getProg();
	public APMServicesListener getServicesListener();
	public APMUser getUser();
	public ArrayList getValues();


	public void initApp(String partnerId, String partnerSecret);
	public void initApp(String partnerId, String partnerSecret, String appId);
	public boolean isDebugMode();
	public boolean isGeolocEnabled();
	public boolean isInitialLevel();
	public boolean isSdkLifeCycleEnabled();
	/**
	 * Same names and parameters as the Android Activity callbacks, so a host activity can pass its
	 * own arguments through unchanged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public void onCreate(Bundle savedInstanceState, Intent launchingIntent);
	public void onNewIntent(Intent newIntent);
	public void onPause();
	public void onResume(Intent launchingIntent, String comeFromActivityName);
	/**
	 * Actions are added by object but removed, triggered or auto-triggered by name.
	 */
	public void registerAction(APMAction apmAction);
	public void removeAction(String actionName);
	public boolean sdkIsLoading();
	public void selectClassID(String classId);
	public void setApmVersionCode(String apmVersionCode);
	public void setApmVersionName(String apmVersionName);
	public void setBaseUrl(String urlBase);
	public void setContext(Context apiContext);
	public void setDebugMode(boolean debugMode);
	public void setGeolocEnabled(boolean isGeolocEnabled);
	public void setPartnerId(String partnerId);
	public void setPartnerSecret(String partnerSecret);
	public void setSdkLifeCycleEnabled(boolean isSdkLifeCycleEnabled);
	public void setServicesListener(APMServicesListener apmServicesListener);
	public void triggerAction(String actionName);
	public void triggerAuto();
	public void triggerAuto(String actionName);

}
