package com.evrara.apmservices.utils;

/**
 * Debug mode that the programme's configuration turns on or off (APMProg's "debugMode"): while it
 * is on, the SDK logs its calls.
 */
public class DebugSettings {

	private static DebugSettings instance;

	private boolean debugMode;

	public static synchronized DebugSettings getInstance() {
		if (instance == null) {
			instance = new DebugSettings();
		}
		return instance;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
