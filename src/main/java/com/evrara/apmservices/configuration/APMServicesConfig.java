/*
 * Central table of constants: API endpoints, error codes, status and type codes, the date pattern
 * and the library's version strings. The model classes compare parsed values against these codes.
 * For example, APMBurn.use checks the gift type, and APMDevice starts from the not-set device
 * status.
 */
package com.evrara.apmservices.configuration;

public class APMServicesConfig {

	/**
	 * Contains different url for connection to server 
	 */
	public static final String APM_URL_SITE_APPSMILES 				= "http://www.rewards.example ";
	
	// SANDBOX
	public static final String APM_URL_API_SANDBOX 					= "https://api-sandbox.rewards.example/";
	
	// PROD
	public static final String APM_URL_API_PROD 					= "https://api.rewards.example/";
	
	
	/**
	 * Contains exception code to retrieve every problem which can happen
	 */
	public 	static final int APM_EXCEPTION_NO_NETWORK              = -100;
	public 	static final int APM_EXCEPTION_UNKNOWN_ERROR           = -101;
	public 	static final int APM_EXCEPTION_SERVICE_LOADING         = -102;
	public 	static final int APM_EXCEPTION_SERVICE_NOT_ACTIVE      = -103;
	public 	static final int APM_EXCEPTION_CONFIG                  = -105;
	public 	static final int APM_EXCEPTION_ACCOUNT_NOT_CONNECTED   = -106;
	public 	static final int APM_EXCEPTION_NO_ERROR                = 0;
	public 	static final int APM_EXCEPTION_ERROR_SERVER            = 1;
	public 	static final int APM_EXCEPTION_INVALID_TOKEN           = 2;
	public 	static final int APM_EXCEPTION_MODE_TEST               = 5;
	
	
	/**
	 * Global class identifier of actions.
	 */
	public static final String APM_CLASS_ID_GLOBAL                  = "global";

	
	public static final int APM_K_USER_GENDER_MME                   = 1;
	public static final int APM_K_USER_GENDER_M                     = 2;
	
	/**
	 * APMDevice starts at NOT_SET and falls back to it when the JSON lacks a readable
	 * deviceStatus.
	 */
	public static final int APM_DEVICE_STATUS_NOT_SET				= -1;
	public static final int APM_DEVICE_STATUS_OK					= 0;
	public static final int APM_DEVICE_STATUS_ANONYMOUS				= 1;
	public static final int APM_DEVICE_STATUS_OPTIN_OFF				= 2;
	
	public static final int APM_PARTNER_LEVEL_INITIAL 				= 1;
	public static final int APM_PARTNER_LEVEL_STANDARD 				= 2;
	public static final int APM_PARTNER_LEVEL_PREMIUM 				= 3;
	
	/**
	 * These are matched against APMBurn's type, and APMBurn.use acts only on the URL type.
	 */
	public static final int APM_GIFT_TYPE_TEXT 						= 1;
	public static final int APM_GIFT_TYPE_BARCODE 					= 2;
	public static final int APM_GIFT_TYPE_OBJECT 					= 3;
	public static final int APM_GIFT_TYPE_URL 						= 4;
	public static final int APM_GIFT_TYPE_EMAIL 					= 5;
	
	public static final int APM_SHOW_PAGE_CNIL 						= 1;
	public static final int APM_SHOW_PAGE_CGU 						= 2;
	public static final int APM_SHOW_PAGE_MENTIONS 					= 3;
	public static final int APM_SHOW_PAGE_HELPER 					= 4;
	public static final int APM_SHOW_PAGE_TUTO 						= 5;
	public static final int APM_SHOW_PAGE_INTERSTITIAL 				= 6;
	
	/**
	 * Day/month/four-digit-year pattern that APMBurn and APMEarn pass to APMUtils to parse and
	 * format their dates.
	 */
	public static final String APM_DEFAULT_DATE_FORMAT 				= "dd/MM/yyyy";
	
	public static final String APM_SERVICES_VERSION_CODE 			= "128";
	public static final String APM_SERVICES_VERSION_NAME 			= "1.2.6";
	
	public static final String APM_API_VERSION 						= "2.0";
 
}
