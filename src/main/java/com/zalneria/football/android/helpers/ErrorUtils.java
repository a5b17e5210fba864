package com.zalneria.football.android.helpers;

import android.content.Context;
import android.text.TextUtils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.Error;

public class ErrorUtils {

	private ErrorUtils() {
	}

	/**
	 * The error's own message, or a generic text when there is no error or it has no message.
	 */
	public static String getErrorMessage(Context context, Error error) {
		if (error != null && !TextUtils.isEmpty(error.getMessage())) {
			return error.getMessage();
		}
		return context.getString(R.string.common_genericError_text);
	}
}
