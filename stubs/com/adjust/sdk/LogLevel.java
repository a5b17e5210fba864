// Stand-in for Adjust's LogLevel (com.adjust.sdk): a plain stand-in.
package com.adjust.sdk;

public enum LogLevel {
	VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
