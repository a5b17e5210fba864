package com.zalneria.football.android.helpers;

import android.content.Context;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.videos.Tag;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

	private FormatUtils() {
	}

	/**
	 * Counts as shown on cards: 950, 1.2K, 3.4M.
	 */
	public static String getFormattedCountString(Context context, int count) {
		if (count < 1000) {
			return String.valueOf(count);
		} else if (count < 1000000) {
			return context.getString(R.string.format_count_thousands, formatOneDecimal(count / 1000f));
		} else {
			return context.getString(R.string.format_count_millions, formatOneDecimal(count / 1000000f));
		}
	}

	/**
	 * The label shown for a tag, as a hashtag.
	 */
	public static String getTagLabel(Context context, Tag tag) {
		return context.getString(R.string.format_tag_label, tag.getLabel());
	}

	/**
	 * The date in the device's medium format, or "" when there is none.
	 */
	public static String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
	}

	/**
	 * The suffix that follows a rank: 1st, 2nd, 3rd, 4th, 11th, 12th, 13th, 21st...
	 */
	public static String getOrdinalSuffixForNumber(Context context, int number) {
		int lastTwoDigits = Math.abs(number) % 100;
		int lastDigit = lastTwoDigits % 10;
		if (lastTwoDigits >= 11 && lastTwoDigits <= 13) {
			return context.getString(R.string.format_ordinal_suffix_other);
		}
		switch (lastDigit) {
			case 1:
				return context.getString(R.string.format_ordinal_suffix_one);
			case 2:
				return context.getString(R.string.format_ordinal_suffix_two);
			case 3:
				return context.getString(R.string.format_ordinal_suffix_few);
			default:
				return context.getString(R.string.format_ordinal_suffix_other);
		}
	}

	private static String formatOneDecimal(float value) {
		String formatted = String.format(Locale.getDefault(), "%.1f", Math.floor(value * 10) / 10);
		// 2.0K reads 2K
		if (formatted.endsWith("0") && formatted.length() > 2) {
			formatted = formatted.substring(0, formatted.length() - 2);
		}
		return formatted;
	}
}
