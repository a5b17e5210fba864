package com.evrara.apmservices.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.model.APMAction;
import com.evrara.apmservices.sdk.SdkSettings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers of the SDK: logging, dates, actions sent by a web page, device checks, stored
 * email, and the drawing, font, keyboard, clipboard and share helpers of the SDK's screens.
 */
public class APMUtils {

	private static final String TAG = "APMServices";

	/** The SDK's preferences file (APMProg keeps the partner level there too). */
	public static final String PREFERENCES = "shared_preference_sdk";
	private static final String PREFERENCE_EMAIL = "shared_preference_sdk_user_email";
	private static final String PREFERENCE_LIST = "list";

	private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

	/**
	 * Logs at debug level: shown only in debug mode.
	 */
	public static void log(String message) {
		log(message, Log.DEBUG);
	}

	/**
	 * Logs with an android.util.Log level: warnings and errors always, the rest only while the host
	 * (setDebugMode) or the programme (DebugSettings) is in debug mode.
	 */
	public static void log(String message, int level) {
		SdkSettings settings = SdkSettings.getInstance();
		if (level >= Log.WARN || DebugSettings.getInstance().isDebugMode() || (settings != null && settings.isDebugMode())) {
			Log.println(level, TAG, String.valueOf(message));
		}
	}

	public static String formatDate(Date date, String format) {
		return date == null ? null : new SimpleDateFormat(format, Locale.US).format(date);
	}

	/**
	 * Null for a null, empty or unreadable date.
	 */
	public static Date parseDate(String date, String format) {
		if (date == null || date.equals("")) {
			return null;
		}
		SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
		parser.setLenient(false);
		try {
			return parser.parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	public static boolean isIntentAvailable(Activity activity, Intent intent) {
		return activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}

	/**
	 * The SDK runs against the sandbox while it is in debug mode (SdkSettings' default URL follows
	 * the same flag).
	 */
	public static boolean isSandbox() {
		SdkSettings settings = SdkSettings.getInstance();
		return settings != null && settings.isDebugMode();
	}

	/**
	 * Actions sent by a web page ("appsmilessdk://addActions/..."), as
	 * {"actions":[{"actionName":"likeVideo","tagLabels":["a video"],"properties":[""],"classID":"global"}]};
	 * the class id defaults to "global", and invalid entries are left out.
	 */
	public static ArrayList<APMAction> parseActions(JSONObject json) {
		ArrayList<APMAction> actions = new ArrayList<APMAction>();
		JSONArray array = json != null ? json.optJSONArray("actions") : null;
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					APMAction action = new APMAction(item.optString("actionName", null), strings(item.optJSONArray("tagLabels")),
							strings(item.optJSONArray("properties")), item.optString("classID", APMServicesConfig.APM_CLASS_ID_GLOBAL));
					if (action.isValid()) {
						actions.add(action);
					}
				}
			}
		}
		return actions;
	}

	private static ArrayList strings(JSONArray array) {
		ArrayList list = new ArrayList();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i));
			}
		}
		return list;
	}

	/**
	 * Whether the device has a connected network; false before the SDK has a context.
	 */
	public static boolean isNetworkAvailable() {
		SdkSettings settings = SdkSettings.getInstance();
		if (settings == null || settings.getContext() == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) settings.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected();
	}

	public static boolean isOnline() {
		return isNetworkAvailable();
	}

	public static boolean isValidEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * The programme asks every account for a first name (the sign-up form has one).
	 */
	public static boolean isFirstNameRequired() {
		return true;
	}

	/**
	 * The first e-mail address among the device's accounts, or else the one last used with the
	 * programme.
	 */
	public static String getDefaultEmail(Activity activity) {
		try {
			for (Account account : AccountManager.get(activity).getAccounts()) {
				if (isValidEmail(account.name)) {
					return account.name;
				}
			}
		} catch (SecurityException e) {
			log("accounts not readable: " + e.getMessage());
		}
		return getStoredEmail(activity);
	}

	/**
	 * The e-mail address of the last user connected or created on this device, or null.
	 */
	public static String getStoredEmail(Activity activity) {
		return activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PREFERENCE_EMAIL, null);
	}

	/**
	 * Keeps the e-mail address of a user that has just connected, for getStoredEmail.
	 */
	public static void storeEmail(Context context, String email) {
		if (context != null && email != null && !email.equals("")) {
			context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PREFERENCE_EMAIL, email).apply();
		}
	}

	public static void hideKeyboard(Activity activity, View view) {
		if (activity != null && view != null) {
			InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (manager != null) {
				manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	/**
	 * The transition of the activity that starts or leaves now (e.g. to the programme's own app).
	 */
	public static void applyTransition(Activity activity, int enterAnim, int exitAnim) {
		if (activity != null) {
			activity.overridePendingTransition(enterAnim, exitAnim);
		}
	}

	public static void leaveWithAnimation(Activity activity, int enterAnim, int exitAnim) {
		applyTransition(activity, enterAnim, exitAnim);
	}

	/**
	 * A rounded rectangle filled with fillColor, with a stroke when strokeWidth is above 0.
	 */
	public static void setRoundedBackground(View view, int strokeWidth, int strokeColor, float radius, int fillColor) {
		if (view != null) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.RECTANGLE);
			shape.setCornerRadius(radius);
			shape.setColor(fillColor);
			if (strokeWidth > 0) {
				shape.setStroke(strokeWidth, strokeColor);
			}
			view.setBackground(shape);
		}
	}

	public static void setBackgroundShape(View view, int strokeWidth, int strokeColor, int radius, int fillColor) {
		setRoundedBackground(view, strokeWidth, strokeColor, radius, fillColor);
	}

	/**
	 * Like setRoundedBackground, with its own radius for each corner.
	 */
	public static void applyBorder(View view, int strokeWidth, int strokeColor, float topLeft, float topRight, float bottomRight, float bottomLeft, int fillColor) {
		if (view != null) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.RECTANGLE);
			shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
			shape.setColor(fillColor);
			if (strokeWidth > 0) {
				shape.setStroke(strokeWidth, strokeColor);
			}
			view.setBackground(shape);
		}
	}

	/**
	 * The colour with its alpha replaced (0 to 255).
	 */
	public static int colorWithAlpha(int color, int alpha) {
		return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}

	public static void copyToClipboard(Activity activity, String text) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
		}
	}

	/**
	 * Offers the text to the apps that share (mail, messages, ...), in a chooser titled with
	 * action. May be called from any thread.
	 */
	public static void share(final Activity activity, final String action, String subject, String content) {
		if (activity == null) {
			return;
		}
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(Intent.createChooser(intent, action));
			}
		});
	}

	public static void setTypeface(TextView view, Typeface typeface) {
		if (view != null && typeface != null) {
			view.setTypeface(typeface);
		}
	}

	/**
	 * A font file shipped as a raw resource (loaded once; null if it cannot be read).
	 */
	public static Typeface loadTypeface(Context context, int rawResource) {
		String key = "raw:" + rawResource;
		synchronized (typefaces) {
			if (!typefaces.containsKey(key)) {
				Typeface typeface = null;
				try {
					File file = new File(context.getCacheDir(), "apm_font_" + rawResource + ".ttf");
					InputStream in = context.getResources().openRawResource(rawResource);
					try {
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] buffer = new byte[8192];
							int n;
							while ((n = in.read(buffer)) > 0) {
								out.write(buffer, 0, n);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					typeface = Typeface.createFromFile(file);
				} catch (Exception e) {
					log("font not loaded: " + e, Log.WARN);
				}
				typefaces.put(key, typeface);
			}
			return typefaces.get(key);
		}
	}

	/**
	 * Gives the view the font whose asset path its layout names in the styleable's attribute.
	 */
	public static void applyFont(TextView view, Context context, AttributeSet attributes, int[] styleable, int index) {
		if (attributes == null || view.isInEditMode()) {
			return;
		}
		TypedArray array = context.obtainStyledAttributes(attributes, styleable);
		String path = array.getString(index);
		array.recycle();
		if (path == null) {
			return;
		}
		String key = "asset:" + path;
		synchronized (typefaces) {
			if (!typefaces.containsKey(key)) {
				Typeface typeface = null;
				try {
					typeface = Typeface.createFromAsset(context.getAssets(), path);
				} catch (RuntimeException e) {
					log("font not loaded: " + path, Log.WARN);
				}
				typefaces.put(key, typeface);
			}
			setTypeface(view, typefaces.get(key));
		}
	}

	public static Point getScreenSize(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		return size;
	}

	/**
	 * The height of the system's status bar (the activity may be null).
	 */
	public static int getStatusBarHeight(Activity activity) {
		Resources resources = activity != null ? activity.getResources() : Resources.getSystem();
		int id = resources.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? resources.getDimensionPixelSize(id) : 0;
	}

	/**
	 * Keeps a serializable list in the preferences file name (mode as Context.getSharedPreferences
	 * takes it); readListFromPreferences gives it back.
	 */
	public static void saveListToPreferences(Context context, String name, Serializable list, int mode) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(list);
			out.close();
			context.getSharedPreferences(name, mode).edit().putString(PREFERENCE_LIST, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
		} catch (Exception e) {
			log("list not saved: " + e, Log.WARN);
		}
	}

	/**
	 * The list saveListToPreferences kept in that file, or null.
	 */
	public static Serializable readListFromPreferences(Context context, String name, int mode) {
		SharedPreferences preferences = context.getSharedPreferences(name, mode);
		String saved = preferences.getString(PREFERENCE_LIST, null);
		if (saved == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(saved, Base64.NO_WRAP)));
			try {
				return (Serializable) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			log("list not read: " + e, Log.WARN);
			return null;
		}
	}
}
