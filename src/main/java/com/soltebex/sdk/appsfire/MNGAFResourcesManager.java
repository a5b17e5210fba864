/*
 * Loads Appsfire image and font resources and caches them in instance maps keyed by resource name.
 * getBitmapByName and getTypefaceByName check their map first, and on a miss they call
 * openStaticResource, which tries the class loader path and then two asset folders. Bitmaps are
 * decoded directly, or a missing PNG is rebuilt from a colour JPG and an alpha-mask JPG. Fonts are
 * copied to the app files directory because Typeface is built from a file. Failed loads return
 * null and are not cached, and loadAllTypeFaces fills the font cache on a background thread.
 */
package com.soltebex.sdk.appsfire;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.soltebex.util.MNGDebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * This class is designed to keep in memory the ressources of Appsfire SDK.
 *
 */
public class MNGAFResourcesManager {

    private static final String TAG = "MNGAFResourcesManager";

    /**
     * Created on the first getInstance call and kept in this static field afterwards.
     */
    private static MNGAFResourcesManager mInstance;
    /**
     * Entries are only added here, never removed.
     */
    private HashMap<String, BitmapDrawable> mBitmapsMap = new HashMap<String, BitmapDrawable>();
    private HashMap<String, Typeface> mTypefacesMap = new HashMap<String, Typeface>();

    private MNGAFResourcesManager() {
    }

    /**
     * Later calls return the same object, so both caches are shared by every caller.
     */
    public static MNGAFResourcesManager getInstance() {
        if (mInstance == null) {
            mInstance = new MNGAFResourcesManager();
        }
        return mInstance;
    }

    /**
     *
     * @param resourceName the name of the resource without path
     * @return the cached or newly loaded drawable, or null if it can't be loaded
     */
    @SuppressLint("DefaultLocale")
    public BitmapDrawable getBitmapByName(Context context, String resourceName) {
        try {
            // A cache hit returns the same drawable object to every caller.
            BitmapDrawable result = this.mBitmapsMap.get(resourceName);
            if (result == null) {
                result = this.loadTransientBitmapInternal(context, resourceName);
                if (result == null) {
                    MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
                    return null;
                }
                // Only successful loads are stored, so a missing resource is looked up again on
                // every call.
                this.mBitmapsMap.put(resourceName, result);
            }
            return result;
        } catch (Exception ex) {
            MNGDebugLog.e(TAG, "Exception while loading resource '" + resourceName + "': " + ex.toString(), ex);
            return null;
        } catch (Error err) {
            MNGDebugLog.e(TAG, "Error while loading resource '" + resourceName + "': " + err.toString(), err);
            return null;
        }
    }

    @SuppressLint("DefaultLocale")
    private BitmapDrawable loadTransientBitmapInternal(Context context, String resourceName) {
        try {
            BitmapDrawable resu = null;
            Bitmap bitmap = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_8888 keeps an alpha channel, which the masked PNG rebuild below depends on.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            InputStream resStream = this.openStaticResource(context, resourceName);
            if (resStream != null) {
                bitmap = BitmapFactory.decodeStream(resStream, null, options);
                resu = new BitmapDrawable(context.getResources(), bitmap);
                resu.setFilterBitmap(true);
                resu.setAntiAlias(true);
                resStream.close();
            } else if (resourceName.toLowerCase().endsWith(".png")) {

                // a missing png may be shipped as a jpg plus a separate "_a" alpha mask jpg
                InputStream alphaResStream = this.openStaticResource(context, resourceName.substring(0, resourceName.length() - 4) + "_a.jpg");
                // Dropping the four characters of ".png" turns "icon.png" into "icon.jpg" here and
                // "icon_a.jpg" for the mask.
                InputStream jpgRessStream = this.openStaticResource(context, resourceName.substring(0, resourceName.length() - 4) + ".jpg");

                // Both parts are required; if either is missing, the one that did open is closed
                // and null is returned.
                if ((jpgRessStream != null) && (alphaResStream != null)) {
                    try {

                    // Output red, green and blue become 0 and output alpha takes the input red, so
                    // a mask pixel with red 255 becomes opaque and one with red 0 becomes
                    // transparent.
                    ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                            0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0,
                            0, 0, 0, 0, 0,
                            1, 0, 0, 0, 0
                    });

                    ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

                    Bitmap jpgBitmap = BitmapFactory.decodeStream(jpgRessStream, null, options);

                    // The decoded JPG is copied into a new ARGB bitmap so the canvas has a bitmap
                    // with an alpha channel to mask.
                    bitmap = Bitmap.createBitmap(jpgBitmap.getWidth(), jpgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.setDensity(Bitmap.DENSITY_NONE);// avoid resizing
                    canvas.drawBitmap(jpgBitmap, 0, 0, null);
                    jpgBitmap.recycle();

                    Bitmap maskBitmap = BitmapFactory.decodeStream(alphaResStream, null, options);
                    Paint paint = new Paint();
                    paint.setColorFilter(colorFilter);
                    // DST_IN keeps the JPG colours and multiplies their alpha by the filtered mask
                    // alpha; the mask is drawn unscaled at 0,0, so it is expected to match the JPG
                    // size.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    canvas.drawBitmap(maskBitmap, 0, 0, paint);
                    maskBitmap.recycle();

                    resu = new BitmapDrawable(context.getResources(), bitmap);
                    resu.setFilterBitmap(true);
                    resu.setAntiAlias(true);
                    } finally {
                        // Both streams are closed even if decoding or drawing throws.
                        jpgRessStream.close();
                        alphaResStream.close();
                    }
                } else {
                    if (jpgRessStream != null) {
                        jpgRessStream.close();
                    }
                    if (alphaResStream != null) {
                        alphaResStream.close();
                    }
                    MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
                    return null;
                }
            } else {
                MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
                return null;
            }
            return resu;
        } catch (Exception ex) {
            MNGDebugLog.e(TAG, "Exception while loading resource '" + resourceName + "': " + ex.toString(), ex);
            return null;
        } catch (Error err) {
            MNGDebugLog.d(TAG, "Error while loading resource '" + resourceName + "': " + err.toString(), err);
            return null;
        }
    }

    private InputStream openStaticResource(Context context, String Name) {

        // The first lookup is a resource inside the library's own classpath under this package
        // path, and the asset folders are tried only if it is absent.
        InputStream resu = MNGAFUtils.class.getClassLoader().getResourceAsStream("com/soltebex/sdk/appsfire/com.soltebex.sdk.appsfire.resources/" + Name);

        if (resu == null) {
            AssetManager mngr = context.getAssets();

            // First: AIR native extension layout
            try {
                // AssetManager.open throws for a missing asset, and the empty catch leaves resu
                // null so the next location is tried.
                resu = null;
                String tempName = "META-INF/AIR/extensions/com.appsfire.AppsfireANE/META-INF/ANE/Android-ARM/com.soltebex.sdk.appsfire.resources/" + Name;
                resu = mngr.open(tempName);
            } catch (Exception ex) {
            }

            if (resu == null) {
                // second: "appsfire" assets folder
                try {
                    resu = null;
                    String tempName = "appsfire/" + Name;
                    resu = mngr.open(tempName);
                } catch (Exception ex) {
                }
            }
        }

        // The result is null when none of the three locations has the name.
        return resu;

    }

    /**
     * Synchronized so the warm-up thread and other callers enter one at a time, and the temp font
     * file and map are never written concurrently.
     */
    public synchronized Typeface getTypefaceByName(Context context, String resourceName) {

        try {

            Typeface resu = this.mTypefacesMap.get(resourceName);

            if (resu == null) {

                InputStream fontResStream = this.openStaticResource(context, resourceName);

                if (fontResStream != null) {

                    // Typeface is created from a file, so the stream is first copied to "tmpfont_"
                    // plus the name in the files directory; the file is rewritten on each cache
                    // miss.
                    File outputFile = new File(context.getFilesDir(), "tmpfont_" + resourceName);
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // read returns -1 at end of stream, and each pass writes only the len bytes
                    // actually read.
                    while ((len = fontResStream.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                    fontResStream.close();

                    resu = Typeface.createFromFile(new File(context.getFilesDir(), "tmpfont_" + resourceName));
                    this.mTypefacesMap.put(resourceName, resu);

                } else {
                    MNGDebugLog.e(TAG, "ERROR, resource not found: '" + resourceName + "'");
                    return null;
                }
            }
            return resu;
        } catch (Exception ex) {
            MNGDebugLog.e(TAG, "exception in getTypefaceByName: " + ex.toString(), ex);
            return null;
        }

    }

    /**
     * Each call starts a new thread that caches three fonts; callers of getTypefaceByName wait on
     * the lock while that thread is loading.
     */
    public void loadAllTypeFaces(final Context context) {
        Thread thread = new Thread(new Runnable() {
            public void run() {

                // Load fonts
                MNGAFResourcesManager.this.getTypefaceByName(context, MNGAFConstants.ARIAL_REGULAR);
                MNGAFResourcesManager.this.getTypefaceByName(context, MNGAFConstants.GAUTHAM_LIGHT);
                MNGAFResourcesManager.this.getTypefaceByName(context, MNGAFConstants.GAUTHAM_MEDIUM);

            }
        });
        thread.start();

    }

}
