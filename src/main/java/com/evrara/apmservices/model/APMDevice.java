/*
 * Holds the device status code, which stays at APM_DEVICE_STATUS_NOT_SET until it is parsed from
 * JSON.
 */
package com.evrara.apmservices.model;

import com.evrara.apmservices.configuration.APMServicesConfig;

import java.io.Serializable;

import org.json.JSONObject;

public class APMDevice implements Serializable {
	
	private static final long serialVersionUID 		= 1L;
	
	private Integer deviceStatus;
	
	public APMDevice() {
		deviceStatus = APMServicesConfig.APM_DEVICE_STATUS_NOT_SET;
	}
	
	public Integer getDeviceStatus() {
		return deviceStatus;
	}
	
	public void initWithJSONObject(JSONObject jsonObject) {
		if(jsonObject != null) {
			// A missing or non-numeric deviceStatus resets the field to NOT_SET instead of keeping
			// its old value. org.json's getInt accepts either a number or a numeric string.
			try { this.setDeviceStatus(jsonObject.getInt("deviceStatus")); } catch(Exception e) {deviceStatus = APMServicesConfig.APM_DEVICE_STATUS_NOT_SET;}
		}
	}
	
	public void setDeviceStatus(Integer deviceStatus) {
		this.deviceStatus = deviceStatus;
	}
}
