/*
 * Sets up process-wide services once, when the Android application starts: Koin dependency
 * injection, Fabric crash reporting and Twitter, the ad library, the default font, Facebook,
 * Joda-Time, a locale, push registration and Adjust tracking. Koin is started before any other
 * setup runs. The companion object holds state shared across the app, including a locale that
 * initApplicationLocale fills in from a string resource and that applicationLocale falls back from
 * to the device default.
 */
package com.zalneria.football.android

import android.support.multidex.MultiDexApplication

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.crashlytics.android.Crashlytics
import com.facebook.FacebookSdk
import com.soltebex.SolteBexFactory
import com.pushwoosh.Pushwoosh
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterCore
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import com.zalneria.football.android.di.getApplicationInjectionsModules
import com.zalneria.football.android.helpers.AdsUtils

import io.fabric.sdk.android.Fabric

import java.util.Locale
import java.util.StringTokenizer

import net.danlew.android.joda.JodaTimeAndroid

import org.koin.android.ext.android.startKoin

import uk.co.chrisjenx.calligraphy.CalligraphyConfig

class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // App injection
        startKoin(this, getApplicationInjectionsModules())

        // Crashlytics
        Fabric.with(this, Crashlytics())

        // Initializing SolteBex
        //TODO probably we should do it later not here!
        //TODO change to BuildConfig.Debug
        initAdsLibraries()


        val authConfig = TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET")
        Fabric.with(this, TwitterCore(authConfig), TweetComposer(), Crashlytics())

        // Font Class from Calligraphy
        CalligraphyConfig.initDefault(
            CalligraphyConfig.Builder()
            .setDefaultFontPath(getString(R.string.OpenSansRegularPath))
            .setFontAttrId(R.attr.fontPath)
            .build()
       )
        // SDKs
        FacebookSdk.sdkInitialize(this.applicationContext)
        JodaTimeAndroid.init(this)

        // Custom Locale
        initApplicationLocale()

        // Push notifications
        initPushwoosh()

        // Adjust
        initAdjust()
    }

    private fun initAdjust() {
        val appToken = getString(R.string.adjust_token)
        // Events go to the Adjust sandbox environment with verbose logging, using the app token
        // read from resources.
        val environment = AdjustConfig.ENVIRONMENT_SANDBOX
        val config = AdjustConfig(this, appToken, environment)
        config.logLevel = LogLevel.VERBOSE
        Adjust.onCreate(config)
    }

    private fun initAdsLibraries() {
        SolteBexFactory.initialize(this, AdsUtils.getAppId(this))
        SolteBexFactory.setDebugModeEnabled(false)
    }

    private fun initApplicationLocale() {
        val localeStr = getString(R.string.locale_identifier)
        // For a resource such as "pt_BR" the tokenizer yields language "pt" and country "BR"; a
        // value with no underscore gives no country, so customLocale stays null and the device
        // default is used.
        val localeTokenizer = StringTokenizer(localeStr, "_")
        val languageCode = if (localeTokenizer.hasMoreTokens()) localeTokenizer.nextToken() else null
        val countryCode = if (localeTokenizer.hasMoreTokens()) localeTokenizer.nextToken() else null
        if (languageCode != null && countryCode != null) {
            customLocale = Locale(languageCode, countryCode)
        }
    }

    private fun initPushwoosh() {
        Pushwoosh.getInstance().registerForPushNotifications()
    }

    companion object {
        @JvmStatic
        var sSharingVideoId: Int? = null

        /**
         * Set only by initApplicationLocale, and only when the resource holds both a language and
         * a country part.
         */
        private var customLocale: Locale? = null

        @JvmStatic
        val applicationLocale: Locale
            get() = customLocale ?: Locale.getDefault()
    }
}
