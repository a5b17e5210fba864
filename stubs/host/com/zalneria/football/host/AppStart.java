/*
 * The app's host here, in place of a phone: Robolectric. It starts the stand-in web service where the app's
 * setting (R.string.ws_base_url) points, launches the manifest's launcher activity, lets the main looper and the app's
 * background work run, follows the screens the app itself opens, then prints the screen that shows with its
 * visible texts and writes its picture to app/target/start/screen.png. Started by `mvn -B -q -Pstart test`
 * (see README); exits non-zero when the app crashed or never left its first screen.
 */
package com.zalneria.football.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneria.football.android.R;
import com.zalneria.football.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

	private static final long TIMEOUT_MS = 60_000;
	private static final long QUIET_MS = 3_000;

	public static void main(String[] args) {
		Result result = new JUnitCore().run(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// the stand-in web service, on the port that the app's setting names
		StubServer.start(Uri.parse(app.getString(R.string.ws_base_url)).getPort());

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = open(launch);
		String first = activity.getClass().getName();

		long deadline = SystemClock.uptimeMillis() + TIMEOUT_MS;
		long quietSince = System.currentTimeMillis();
		while (System.currentTimeMillis() - quietSince < QUIET_MS) {
			if (SystemClock.uptimeMillis() > deadline) {
				break;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				activity = open(next);
				quietSince = System.currentTimeMillis();
			} else {
				Thread.sleep(50);
			}
		}

		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(activity.getWindow().getDecorView(), "  ");
		File png = writePicture(activity.getWindow().getDecorView(), new File("target/start/screen.png"));
		System.out.println("Picture: " + png.getAbsolutePath());
		if (activity.getClass().getName().equals(first)) {
			throw new AssertionError("the app never left " + first);
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void printTexts(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i), indent);
			}
		}
	}

	static File writePicture(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
