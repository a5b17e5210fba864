/*
 * Validates email strings against the platform email address pattern.
 */
package com.zalneria.football.android.helpers;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Utility methods to validate some data
 */

public class ValidationUtils {

	private ValidationUtils() {
	}

	public static boolean validateEmail(String str, boolean required) {
		if (TextUtils.isEmpty(str)) {
			// Null or empty input passes only when the value is optional.
			return !required;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(str).matches();
		}
	}
}
