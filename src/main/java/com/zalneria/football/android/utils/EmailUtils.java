package com.zalneria.football.android.utils;

import com.zalneria.football.android.helpers.ValidationUtils;

/**
 * The email check of ValidationUtils, for a value that is required.
 */
public class EmailUtils {

	private EmailUtils() {
	}

	public static boolean isValidEmail(String email) {
		return ValidationUtils.validateEmail(email, true);
	}
}
