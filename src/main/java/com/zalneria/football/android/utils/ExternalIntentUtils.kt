/*
 * Builds a mailto ACTION_SENDTO intent for an email app, adding only the optional fields that are
 * not empty.
 */
package com.zalneria.football.android.utils

import android.content.Intent
import android.net.Uri
import android.text.TextUtils

object ExternalIntentUtils {

    fun getOpenEmailAppIntent(emailAddress: String?, cc: String?, subject: String?, preFilledMessage: String?): Intent? {
        // A null or empty recipient returns null, so callers must handle having no intent.
        if (TextUtils.isEmpty(emailAddress)) {
            return null
        }
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddress, null))
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        if (!TextUtils.isEmpty(cc)) {
            intent.putExtra(Intent.EXTRA_CC, arrayOf(cc))
        }
        if (!TextUtils.isEmpty(preFilledMessage)) {
            intent.putExtra(Intent.EXTRA_TEXT, preFilledMessage)
        }
        // The recipient is also set as EXTRA_EMAIL, wrapped in an array as that extra expects.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        return intent
    }
}
