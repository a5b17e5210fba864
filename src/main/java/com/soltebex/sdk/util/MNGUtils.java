/*
 * Collects device and environment facts for ad requests and ad handling: network state and type, a
 * recent last known location, a browser-style user agent, the advertising ID, and screen size and
 * orientation. It also has helpers to open URLs, start activities, check which intents the device
 * can handle, and fire background HTTP calls. All members are static. The only shared mutable
 * state is the advertising ID and limit-ad-tracking flag that getAdvertisingId caches and
 * isLimitAdTrackingEnabled reads, so that flag means something only after one successful
 * getAdvertisingId call. applayMacro rewrites tracking URLs by replacing macro tokens with values
 * from an MNGRequestBuilder, and the tracker helpers check and parse time-offset strings.
 */
package com.soltebex.sdk.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.View;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.soltebex.sdk.MNGInAppWebView;
import com.soltebex.sdk.MNGRequestBuilder;
import com.soltebex.sdk.MNGVideoPlayerActivity;
import com.soltebex.global.MNGConstants;
import com.soltebex.util.MNGDebugLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public class MNGUtils {

    private static final String TAG = MNGUtils.class.getSimpleName();
    /**
     * Set by the first successful lookup in getAdvertisingId and never cleared, so later calls
     * return it without querying again.
     */
    private static String mAdvertisingId;
    /**
     * Written together with mAdvertisingId. It stays false until a lookup succeeds.
     */
    private static boolean mIsLimitAdTrackingEnabled;
    /**
     * Matches a whole string of one or two digits, or exactly 100, followed by a percent sign. For
     * example "5%", "05%" and "100%" match, but "101%" and "50.5%" do not.
     */
    private static Pattern percentagePattern = Pattern.compile("((\\d{1,2})|(100))%");
    /**
     * Matches HH:MM:SS with an optional three-digit fraction, such as "00:01:30" or
     * "00:01:30.500". Each field needs exactly two digits, so "1:30:00" fails, and value ranges
     * such as minutes above 59 are not checked.
     */
    private static Pattern absolutePattern = Pattern.compile("\\d{2}:\\d{2}:\\d{2}(\\.\\d{3})?");


    /**
     * Used as the intent type when isCalendarAvailable checks for a handler that can insert an
     * event.
     */
    public static final String ANDROID_CALENDAR_CONTENT_TYPE = "vnd.android.cursor.item/event";

    /**
     * Reports whether the active network is connected. The answer is a real check only when
     * ACCESS_NETWORK_STATE is granted.
     */
    public static boolean isNetworkAvailable(@NonNull Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means there is no default network, so this reports
            // unavailable.
            if (activeNetworkInfo == null) {
                return false;
            } else {
                return activeNetworkInfo.isConnected();
            }
        }
        // Without the permission the state cannot be read, so the method assumes a connection and
        // returns true.
        return true;
    }

    /**
     * Returns "-" only when the permission is granted and no network is connected. It returns
     * "UNKNOWN" when the permission is missing and for transports other than Wi-Fi and mobile,
     * such as ethernet.
     */
    public static String getConnectionType(@NonNull Context context) {

        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return "-";
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes are grouped into generations. Any subtype not listed here,
                // including newer radio types, gives "UNKNOWN".
                switch (activeNetworkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "UNKNOWN";
                }
            }
        }

        return "UNKNOWN";
    }

    /**
     * Reads only cached last known fixes and never requests fresh updates. Fine permission implies
     * coarse access, so GPS is tried first and the network provider second. Returns null when
     * neither gives an acceptable fix.
     */
    public static Location getLocation(@NonNull Context context) {
        boolean hasFineAccess = false;
        boolean hasCoarseAccess = false;

        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            hasFineAccess = true;
            hasCoarseAccess = true;
        } else if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            hasCoarseAccess = true;
        }

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);


        if (locationManager != null) {
            //check gps
            if (hasFineAccess && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // A missing GPS fix falls through to the network provider.
                if (lastKnownLocation != null) {
                    // Math.abs treats a fix time ahead of the device clock the same as one behind
                    // it.
                    long locationAge = Math.abs(System.currentTimeMillis() - lastKnownLocation.getTime());
                    // A fix is accepted only if it reports accuracy under 1000 m and is less than
                    // 20 minutes old (1000*60*20 = 1,200,000 ms). Otherwise the network provider
                    // is tried next.
                    if (lastKnownLocation.hasAccuracy() && lastKnownLocation.getAccuracy() < 1000f && locationAge < 1000 * 60 * 20) {
                        return lastKnownLocation;
                    }
                }

            }

            //check network provider
            if (hasCoarseAccess && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                // Unlike the GPS branch, a missing network fix ends the search at once with null.
                if (lastKnownLocation == null) {
                    return null;
                }

                long locationAge = Math.abs(System.currentTimeMillis() - lastKnownLocation.getTime());
                if (lastKnownLocation.hasAccuracy() && lastKnownLocation.getAccuracy() < 1000f && locationAge < 1000 * 60 * 20) {
                    return lastKnownLocation;
                }
            }
        }

        return null;
    }

    /**
     * Builds the agent from the OS release, the lowercased locale, the device model and the build
     * ID. For example, release 9, locale en_US, model X and build Y give "...Android 9; en-us; X
     * Build/Y)...".
     */
    public static String buildUserAgent() {
        String systemVersion = Build.VERSION.RELEASE;
        String deviceID = Build.MODEL;
        String buildID = Build.ID;

        Locale defaultLocale = Locale.getDefault();
        String language = defaultLocale.getLanguage();
        // Kept only if the default locale gives a null language. A locale without a country
        // returns an empty country string, which still appends a hyphen, giving "en-".
        String userAgentLocale = "en"; //default locale

        if (language != null) {
            language = language.toLowerCase(Locale.getDefault());
            userAgentLocale = language;

            String country = defaultLocale.getCountry();
            if (country != null) {
                country = country.toLowerCase(Locale.getDefault());
                userAgentLocale += "-" + country;
            }
        }

        return String.format("Mozilla/5.0 (Linux; U; Android %1$s; %2$s; %3$s Build/%4$s) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1", systemVersion, userAgentLocale, deviceID, buildID);
    }

    /**
     * Divides by densityDpi/160, the dp baseline. For example, 480 px at 320 dpi gives
     * 480/(320/160) = 240 dp. A null context gives 0.
     */
    public static float convertPixelsToDp(float pixels, Context context) {
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = pixels / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Inverse of convertPixelsToDp: 100 dp at 480 dpi gives 100*3 = 300 px. A null context gives
     * 0.
     */
    public static float convertDpToPixel(float dp, Context context) {
        if (context == null) {
            return 0;
        }

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float pixels = dp * (metrics.densityDpi / 160f);
        return pixels;
    }

    /**
     * Queries Google Play services once and caches the ID together with the limit-ad-tracking
     * flag. getAdvertisingIdInfo blocks and refuses to run on the main thread.
     */
    public static String getAdvertisingId(Context context) {
        try {

            if (mAdvertisingId != null) {
                return mAdvertisingId;
            }

            // Any Throwable, including an IllegalStateException from a main-thread call or an
            // error for a missing class, is logged and returns an empty string. Nothing is cached
            // in that case, so the next call tries again.
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo != null) {

                mAdvertisingId = adInfo.getId();
                mIsLimitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();

                return mAdvertisingId;
            }

        } catch (Throwable t) {
            MNGDebugLog.e(TAG, "error geting AdvertisingId");
        }

        return "";
    }

    /**
     * The context is not read. This returns the flag cached by getAdvertisingId, which is false
     * until a lookup has succeeded.
     */
    public static boolean isLimitAdTrackingEnabled(Context context) {
        return mIsLimitAdTrackingEnabled;
    }

    /**
     * Class.forName also initializes the class it finds. Only ClassNotFoundException gives false;
     * other linkage errors propagate to the caller.
     */
    public static boolean isClass(@NonNull String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            MNGDebugLog.w(TAG, e.toString());
            return false;
        }

        return true;
    }

    /**
     * Returns a {@link Date} for the string representation of a date in W3C's date time format.
     *
     * @param dateString string representation of a date in W3C's date time format
     * @return the {@link Date} for the string representation of a date in W3C's date time format
     */
    @Nullable
    public static Date getDate(String dateString) {
        if (dateString == null) {
            return null;
        }
        // The pattern has no zone or fraction part. parse(String) needs only a leading match, so
        // trailing text such as an offset is ignored and the time is read in the default time
        // zone. Unparseable input is printed and gives null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        try {
            Date date = format.parse(dateString);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Falls back to "unknown" when the app's own package cannot be looked up.
     */
    public static String getApplicationName(@NonNull Context context) {
        ApplicationInfo applicationInfo = null;
        PackageManager packageManager = context.getPackageManager();

        try {
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            MNGDebugLog.e(TAG, "NameNotFoundException " + e.toString());
        }

        String applicationName = "unknown";

        if (applicationInfo != null) {
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        }

        return applicationName;
    }

    /**
     * Sends a fire-and-forget GET on a new thread for each call. Nothing is reported back to the
     * caller; failures are only logged.
     */
    public static void callHttpURLBackground(@NonNull final String url) {

        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {

                    URL urlObj = new URL(url);
                    conn = (HttpURLConnection) urlObj.openConnection();

                    /* execute request */
                    conn.getInputStream();

                } catch (Exception e) {
                    MNGDebugLog.e(TAG, "call Http URL background Exception " + e.toString());
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }.start();

    }

    /**
     * A context that is not an Activity cannot start an activity without FLAG_ACTIVITY_NEW_TASK,
     * and the framework throws without it. The flag is added to the caller's own intent object.
     */
    public static boolean startActivity(@NonNull Intent intent, @NonNull Context context) {

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            MNGDebugLog.e(TAG, "make sure Activity was declared in manifest " + e.toString());
        }

        return false;
    }

    /**
     * Changes a process-wide flag that affects every later reader of MNGConstants.DEBUG_MODE.
     */
    public static void setDebugModeEnabled(boolean enable) {
        MNGConstants.DEBUG_MODE = enable;
    }

    /**
     * Returns whether the current device has an application installed that can handle the specified {@link Intent}.
     *
     * @param context the {@link Context} within which to check for the presence of the resource resolver.
     * @param intent  the intent to resolve
     * @return true if there exists an application on the current device that can handle
     * the given intent, false otherwise
     */
    public static boolean deviceCanHandleIntent(@NonNull Context context, @NonNull Intent intent) {

        PackageManager packageManager = context.getPackageManager();
        // Flags 0 means no MATCH_DEFAULT_ONLY filter. Any matching activity, even one without the
        // DEFAULT category, counts.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
        return list.size() > 0;
    }

    /**
     * Joins every line with "\n" appended, so the result always ends in a newline when it is not
     * empty, and "\r\n" endings become "\n". Bytes are decoded with the platform default charset.
     * Closing the reader also closes the given stream.
     */
    public static String readStream(InputStream is) throws IOException {
        String result = "";
        BufferedReader in = new BufferedReader(new InputStreamReader(is));
        String inputLine;
        while ((inputLine = in.readLine()) != null) {
            result += inputLine + "\n";
        }
        in.close();
        return result;
    }

    /**
     * Returns whether the current device can view URLs with the "tel:" scheme.
     *
     * @param context the {@link Context} within which to check for the presence of a resource resolver for URLs with the "tel:" scheme.
     * @return true if the current device can handle the "tel:" scheme, false otherwise
     */
    public static boolean isTelAvailable(@NonNull Context context) {
        // Only the scheme matters for resolving a handler, so an empty "tel:" URI is enough for
        // the check.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"));
        return deviceCanHandleIntent(context, intent);
    }

    /**
     * Returns whether the current device can view URLs with the "sms:" scheme.
     *
     * @param context the {@link Context} within which to check for the presence of a resource resolver for URLs with the "sms:" scheme.
     * @return true if the current device can handle the "sms:" scheme, false otherwise
     */
    public static boolean isSmsAvailable(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"));
        return deviceCanHandleIntent(context, intent);
    }

    public static boolean isStorePictureSupported(@NonNull Context context) {
        // Both conditions are required: external storage must be mounted, and
        // WRITE_EXTERNAL_STORAGE must be granted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) &&
                (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public static boolean isCalendarAvailable(@NonNull Context context) {
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setType(ANDROID_CALENDAR_CONTENT_TYPE);

        // Returns false below API 14 without querying the package manager.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) &&
                MNGUtils.deviceCanHandleIntent(context, intent);
    }

    /**
     * The view argument is not read. The result needs API 12 or above and the video player
     * activity being resolvable.
     */
    public static boolean isInlineVideoAvailable(@NonNull Context context, @NonNull View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return false;
        }

        // An explicit intent to the app's own class resolves only if that activity is declared in
        // the manifest.
        return MNGUtils.deviceCanHandleIntent(context, new Intent(context,
                MNGVideoPlayerActivity.class));
    }

    /**
     * Splits the raw query on "&" and "=" and decodes each side. A pair without exactly one "=" is
     * dropped: "a=1&b&c=x=y&d=" gives only {a=1}, because "d=".split drops the empty trailing
     * value. A later duplicate key overwrites an earlier one, and opaque URIs such as "mailto:x"
     * throw.
     */
    public static Map<String, String> getParametersFromUri(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        }

        Map<String, String> params = new HashMap<>();
        String encodedQuery = uri.getEncodedQuery();
        if (encodedQuery != null) {
            String[] pairs = encodedQuery.split("&");
            for (String pair : pairs) {
                String[] parts = pair.split("=");
                if (parts.length == 2) {
                    params.put(Uri.decode(parts[0]), Uri.decode(parts[1]));
                }
            }
        }

        return params;
    }


    /**
     * INAPP opens the in-app web view with the URL in the "extra_url" extra. Every other type
     * opens ACTION_VIEW on the parsed URI in whatever app handles it. The result is whether
     * startActivity succeeded.
     */
    public static boolean openUrl(@NonNull String url, @NonNull MNGAdClickType type, @NonNull Context context) {
        MNGDebugLog.d(TAG, "do open Url :" + url);

        Intent intent = null;

        switch (type) {
            case INAPP:
                intent = new Intent(context, MNGInAppWebView.class);
                intent.putExtra("extra_url", url);
                break;

            default:
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        }

        return MNGUtils.startActivity(intent, context);
    }

    /**
     * Truncates toward zero. For example, 1080 px at 420 dpi gives 1080/2.625 = 411.4, returned as
     * 411.
     */
    public static int getScreenWidthDP(@NonNull Context context) {
        return (int) MNGUtils.convertPixelsToDp(context.getResources().getDisplayMetrics().widthPixels, context);
    }

    public static int getScreenHeightDP(@NonNull Context context) {
        return (int) MNGUtils.convertPixelsToDp(context.getResources().getDisplayMetrics().heightPixels, context);
    }

    /**
     * Flag 0 is Base64.DEFAULT. The image is scaled to a size-by-size square without keeping its
     * aspect ratio. Invalid Base64 throws IllegalArgumentException, and bytes that are not an
     * image make decodeByteArray return null, so the scaling call then throws.
     */
    public static Drawable decodeBase64(String input, Context context, int size) {
        byte[] decodedByte = Base64.decode(input, 0);
        Bitmap bitMap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

        Bitmap resizedMap = Bitmap.createScaledBitmap(bitMap, size, size, true);
        return new BitmapDrawable(context.getResources(), resizedMap);
    }

    /**
     * Rotation alone is not enough, because it is measured from the device's natural orientation.
     * It is paired with the configuration orientation.
     */
    public static int getScreenOrientation(@NonNull Activity activity) {
        int rotation =
                activity.getWindowManager().getDefaultDisplay().getRotation();
        int orientation = activity.getResources().getConfiguration().orientation;
        return getScreenOrientationFromRotationAndOrientation(rotation, orientation);
    }

    /**
     * Portrait with ROTATION_90 or ROTATION_180 gives reverse portrait; landscape with
     * ROTATION_180 or ROTATION_270 gives reverse landscape. For example, a landscape configuration
     * at ROTATION_90 gives SCREEN_ORIENTATION_LANDSCAPE. An undefined configuration orientation
     * falls back to portrait.
     */
    static int getScreenOrientationFromRotationAndOrientation(int rotation, int orientation) {
        if (Configuration.ORIENTATION_PORTRAIT == orientation) {
            switch(rotation) {
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                case Surface.ROTATION_0:
                case Surface.ROTATION_270:
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            switch(rotation) {
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                default:
                    return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            MNGDebugLog.d(TAG, "Unknown screen orientation. Defaulting to " +
                    "portrait.");
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }

    /**
     * Returns null for a null URL. Otherwise each replace call substitutes every occurrence of a
     * macro token, in the order written here.
     */
    public static String applayMacro(@Nullable String url, @Nullable int adId, @Nullable String trackerType, @NonNull MNGRequestBuilder requestBuilder, String publisherId) {

        if (url == null) {
            return url;
        }

        // "soltebex:" is rewritten to "mngperf:" before any macro is substituted. String.replace
        // throws on a null replacement, so publisherId must be non-null, and so must every builder
        // value used below without a fallback.
        String returnParams = url
                .replace("soltebex:", "mngperf:")
                .replace(MNGMacro.ADID.getName(), "" + adId)
                .replace(MNGMacro.PUBLISHER_ID.getName(), publisherId);


        // nanoTime counts from an arbitrary origin, so this microsecond value changes between
        // calls but is not a wall-clock time.
        long currentTimeStamp = System.nanoTime();
        String timeStamp = String.valueOf(currentTimeStamp / 1000L);

        returnParams = returnParams.replace(MNGMacro.RANDOM_ID.getName(), timeStamp);

        // When trackerType is null, the click macro is left in the URL unchanged.
        if (trackerType != null) {
            returnParams = returnParams.replace(MNGMacro.CLICK.getName(), trackerType);
        }

        // Optional profile values fall back to an empty string, so their macros are removed rather
        // than left in the URL.
        String macroParamValue = requestBuilder.getGender() != null ? requestBuilder.getGender().getGender() : "";
        returnParams = returnParams.replace(MNGMacro.GENDER.getName(), macroParamValue);

        macroParamValue = requestBuilder.getAge() != null ? requestBuilder.getAge() : "";
        returnParams = returnParams.replace(MNGMacro.AGE.getName(), macroParamValue);

        macroParamValue = requestBuilder.getZip() != null ? requestBuilder.getZip() : "";
        returnParams = returnParams.replace(MNGMacro.ZIP.getName(), macroParamValue);

        // A coordinate of exactly 0.0 counts as unset and gives an empty value, even when it is a
        // real position.
        macroParamValue = requestBuilder.getLatitude() != 0.0 ? Double.toString(requestBuilder.getLatitude()) : "";
        returnParams = returnParams.replace(MNGMacro.LAT.getName(), macroParamValue);

        macroParamValue = requestBuilder.getLongitude() != 0.0 ? Double.toString(requestBuilder.getLongitude()) : "";
        returnParams = returnParams.replace(MNGMacro.LAN.getName(), macroParamValue);

        macroParamValue = requestBuilder.getAdvertisingId();
        returnParams = returnParams.replace(MNGMacro.DEVICEID.getName(), macroParamValue);

        macroParamValue = requestBuilder.getLocal();
        returnParams = returnParams.replace(MNGMacro.LOCAL.getName(), macroParamValue);

        macroParamValue = Build.VERSION.RELEASE;
        returnParams = returnParams.replace(MNGMacro.OSVERSION.getName(), macroParamValue);

        macroParamValue = "Android";
        returnParams = returnParams.replace(MNGMacro.OS.getName(), macroParamValue);

        macroParamValue = requestBuilder.getPackageName();
        returnParams = returnParams.replace(MNGMacro.PACKAGE_NAME.getName(), macroParamValue);

        // The placement macro takes the builder's publisher ID, while the earlier publisher macro
        // took the separate publisherId argument.
        macroParamValue = requestBuilder.getPublisherId();
        returnParams = returnParams.replace(MNGMacro.PLACEMENT_ID.getName(), macroParamValue);

        macroParamValue = requestBuilder.getConnexion();
        returnParams = returnParams.replace(MNGMacro.CONNEXION.getName(), macroParamValue);

        macroParamValue = requestBuilder.getCarrierName();
        returnParams = returnParams.replace(MNGMacro.CARRIER.getName(), macroParamValue);

        return returnParams;
    }

    /**
     * Checks if the string provided matches the specified time-offset percentage format.
     *
     * @param timePercentageStr the time-offset string to check
     * @return true if the given string is in the specified percentage format,
     * false otherwise
     */
    public static boolean isPercentageTracker(String timePercentageStr) {
        // Null or empty input gives false before the pattern runs. "50%" gives true, while "150%"
        // and "50" give false.
        return !TextUtils.isEmpty(timePercentageStr) && percentagePattern.matcher
                (timePercentageStr).matches();
    }

    /**
     * Checks if the string provided matches the specified time-offset absolute value format.
     *
     * @param timeAbsoluteStr the time-offset string to check
     * @return true if the given string is in the specified absolute value format,
     * false otherwise
     */
    public static boolean isAbsoluteTracker(String timeAbsoluteStr) {
        // Null or empty input gives false. "00:00:05" and "00:00:05.250" give true, while
        // "0:00:05" gives false.
        return !TextUtils.isEmpty(timeAbsoluteStr) && absolutePattern.matcher(timeAbsoluteStr)
                .matches();
    }

    /**
     * Parses the time-offset absolute value string provided to convert it into an integer,
     * representing the actual number of milliseconds to render the progress.
     *
     * @param timeStr the time-offset string to parse
     * @return The number of milliseconds, as an Integer
     */
    public static Integer parseAbsoluteOffset(final String timeStr) {
        // Only the count of colon-separated parts is checked, so a non-numeric part throws
        // NumberFormatException rather than returning null.
        if (timeStr == null) {
            return null;
        }

        String[] values = timeStr.split(":");
        if (values.length != 3) {
            return null;
        }

        final int hours = Integer.parseInt(values[0]);
        final int minutes = Integer.parseInt(values[1]);
        final float seconds = Float.parseFloat(values[2]);
        // The cast truncates toward zero. For example, "01:02:03.250" gives 3,600,000 + 120,000 +
        // 3,250 = 3,723,250 ms.
        final int millis = (int) (seconds * 1000);

        // For input that passes isAbsoluteTracker, the largest value, 99:59:59.999, gives
        // 359,999,999 ms, which fits in an int.
        return hours * 60 * 60 * 1000 + minutes * 60 * 1000 + millis;
    }

    /**
     * Checks if the {@code value} has the flag specified. A bitmask is used to check this. If
     * {@code value} & {@code flag} is different from zero, then {@code value} contains
     * the specified {@code flag}, return {@code true} in such cases, {@code false} otherwise.
     *
     * @param value value to be checked if contains the {@code flag}
     * @param flag flag to turn the check if a value contains it or not
     */
    public static boolean bitMaskContainsFlag(int value, int flag) {
        // True if any bit is shared, so a multi-bit flag matches partially: value 0b0100 with flag
        // 0b0110 gives true, and flag 0 always gives false.
        return (value & flag) != 0;
    }
}
