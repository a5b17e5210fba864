/*
 * Gives callers a process-wide entry point to the SDK. The static sharedInstance methods hand out
 * the single SdkSettings object held in SdkSettings.instance. Every interface method here forwards
 * to that same static object rather than to any state of its own, so any APMServicesPublic object
 * and the returned instance act on one shared state. The forwarding calls need
 * SdkSettings.instance to be non-null, which sharedInstance(Context) ensures by creating it on
 * first use.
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

public class APMServicesPublic implements APMServices {


	/**
	 * Returns the object as is, without creating one, so it can be null until
	 * sharedInstance(Context) has run. The result is the SdkSettings object, not an
	 * APMServicesPublic.
	 */
	public static APMServices sharedInstance() {
		return SdkSettings.instance;

	}

	/**
	 * The first call builds SdkSettings with the given context. Later calls keep the same object
	 * and only replace its context, so the most recent caller's context is the one the SDK holds.
	 */
	public static APMServices sharedInstance(Context context) {
		if (SdkSettings.instance == null)
			SdkSettings.instance = new SdkSettings(context);
		else
			SdkSettings.instance.setContext(context);
		return SdkSettings.instance;
	}


	@Override
	public HashMap getActionsForClassId(String classID) {
		// Like every method below, this adds no checks or state of its own; arguments and results
		// pass through SdkSettings.instance unchanged.
		return SdkSettings.instance.getActionsForClassId(classID);
	}

	@Override
	public String getApmVersionCode() {
		return SdkSettings.instance.getApmVersionCode();
	}

	@Override
	public String getApmVersionName() {
		return SdkSettings.instance.getApmVersionName();
	}

	@Override
	public String getBaseUrl() {
		return SdkSettings.instance.getBaseUrl();
	}

	@Override
	public BurnManager getBurnManager() {
		return SdkSettings.instance.getBurnManager();
	}

	@Override
	public String getClassId() {
		return SdkSettings.instance.getClassId();
	}

	@Override
	public Context getContext() {
		return SdkSettings.instance.getContext();
	}

	@Override
	public APMDevice getDevice() {
		return SdkSettings.instance.getDevice();
	}

	@Override
	public APMFrequencies getFrequencies() {
		return SdkSettings.instance.getFrequencies();
	}

	@Override
	public APMGenerosity getGenerosity() {
		return SdkSettings.instance.getGenerosity();
	}

	@Override
	public APMGift getGift() {
		return SdkSettings.instance.getGift();
	}

	@Override
	public String getPartnerId() {
		return SdkSettings.instance.getPartnerId();
	}

	@Override
	public String getPartnerSecret() {
		return SdkSettings.instance.getPartnerSecret();
	}

	@Override
	public APMProg getProg() {
		return SdkSettings.instance.getProg();
	}

	@Override
	public APMServicesListener getServicesListener() {
		return SdkSettings.instance.getServicesListener();
	}

	@Override
	public APMUser getUser() {
		return SdkSettings.instance.getUser();
	}

	@Override
	public ArrayList getValues() {
		return SdkSettings.instance.getValues();
	}

	@Override
	public void initApp(String partnerId, String partnerSecret) {
		// Both initApp overloads reach the same shared instance, so initialising it from one place
		// serves every later caller.
		SdkSettings.instance.initApp(partnerId, partnerSecret);
		
	}

	@Override
	public void initApp(String partnerId, String partnerSecret, String appId) {
		SdkSettings.instance.initApp(partnerId, partnerSecret, appId);
		
	}

	@Override
	public boolean isDebugMode() {
		return SdkSettings.instance.isDebugMode();
	}

	@Override
	public boolean isGeolocEnabled() {
		return SdkSettings.instance.isGeolocEnabled();
	}

	@Override
	public boolean isInitialLevel() {
		return SdkSettings.instance.isInitialLevel();
	}

	@Override
	public boolean isSdkLifeCycleEnabled() {
		return SdkSettings.instance.isSdkLifeCycleEnabled();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkSettings.instance.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState, Intent launchingIntent) {
		// Lifecycle calls go to the shared instance, so whichever activity forwards them drives
		// one common SDK state.
		SdkSettings.instance.onCreate(savedInstanceState, launchingIntent);
	}

	@Override
	public void onNewIntent(Intent newIntent) {
		SdkSettings.instance.onNewIntent(newIntent);
	}

	@Override
	public void onPause() {
		SdkSettings.instance.onPause();
	}

	@Override
	public void onResume(Intent launchingIntent, String comeFromActivityName) {
		SdkSettings.instance.onResume(launchingIntent, comeFromActivityName);
	}

	@Override
	public void registerAction(APMAction apmAction) {
		SdkSettings.instance.registerAction(apmAction);
	}

	@Override
	public void removeAction(String actionName) {
		SdkSettings.instance.removeAction(actionName);
	}

	@Override
	public boolean sdkIsLoading() {
		return SdkSettings.instance.sdkIsLoading();
	}

	@Override
	public void selectClassID(String classID) {
		SdkSettings.instance.selectClassID(classID);
	}

	@Override
	public void setApmVersionCode(String apmVersionCode) {
		SdkSettings.instance.setApmVersionCode(apmVersionCode);
	}

	@Override
	public void setApmVersionName(String apmVersionName) {
		SdkSettings.instance.setApmVersionName(apmVersionName);
	}

	@Override
	public void setBaseUrl(String baseUrl) {
		SdkSettings.instance.setBaseUrl(baseUrl);
		
	}

	@Override
	public void setContext(Context context) {
		// Unlike sharedInstance(Context), this never creates the instance and only works once
		// SdkSettings.instance exists.
		SdkSettings.instance.setContext(context);
	}

	@Override
	public void setDebugMode(boolean debugMode) {
		SdkSettings.instance.setDebugMode(debugMode);
		
	}

	@Override
	public void setGeolocEnabled(boolean isGeolocEnabled) {
		SdkSettings.instance.setGeolocEnabled(isGeolocEnabled);
		
	}

	@Override
	public void setPartnerId(String partnerId) {
		// Changing the partner id or secret here changes it for every holder of the shared
		// instance.
		SdkSettings.instance.setPartnerId(partnerId);
		
	}

	@Override
	public void setPartnerSecret(String partnerSecret) {
		SdkSettings.instance.setPartnerSecret(partnerSecret);
		
	}

	@Override
	public void setSdkLifeCycleEnabled(boolean sdkLifeCycleEnabled) {
		SdkSettings.instance.setSdkLifeCycleEnabled(sdkLifeCycleEnabled);
	}

	@Override
	public void setServicesListener(APMServicesListener apmServicesListener) {
		SdkSettings.instance.setServicesListener(apmServicesListener);
	}

	@Override
	public void triggerAction(String actionName) {
		SdkSettings.instance.triggerAction(actionName);
	}

	@Override
	public void triggerAuto() {
		SdkSettings.instance.triggerAuto();
	}

	@Override
	public void triggerAuto(String actionName) {
		// Both triggerAuto forms forward straight through; which actions fire is decided inside
		// SdkSettings.
		SdkSettings.instance.triggerAuto(actionName);
	}

}
