/*
 * Serves fullscreen interstitials through the Presage SDK. The first adapter constructed starts
 * one statically held Presage instance, and every later adapter shares it. A static lock admits
 * one request at a time across all instances.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;

import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGPreference;

import io.presage.IADHandler;
import io.presage.Presage;

import java.util.HashMap;

public class MNGOguryAdapter extends SolteBexAdapter implements IADHandler {

    /**
     * Set when a request is made and cleared on close, error or not found. It stays set after
     * onAdFound until the ad closes.
     */
    private static boolean mInstanceLock;
    private static Presage mPresageInstance;

    public MNGOguryAdapter(HashMap<String, String> parameters, Context context, Handler handler, int runMode) {
        super(parameters, context, handler, runMode);
        if (mPresageInstance == null) {
            mPresageInstance = Presage.getInstance();
            mPresageInstance.setContext(mContext);
            mPresageInstance.start();
        }
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean isFullscreen) {
        // Refuses non-fullscreen requests and any request made while another is pending or
        // showing.
        if (!isFullscreen || mInstanceLock) {
            return false;
        }
        mInstanceLock = true;
        mPresageInstance.adToServe(this);
        return true;
    }

    @Override
    public void onAdClosed() {
        mInstanceLock = false;
        interstitialDisappear();
    }

    @Override
    public void onAdError(int code) {
        mInstanceLock = false;
        MNGDebugLog.e(TAG,"onAdError " + code);
        interstitialDidFail(new Exception("ad not found"));
    }

    @Override
    public void onAdDisplayed() {
        MNGDebugLog.i(TAG,"onAdDisplayed");
    }

    @Override
    public void onAdNotFound() {
        mInstanceLock = false;
        interstitialDidFail(new Exception("ad not found"));
    }

    @Override
    public void onAdFound() {
        interstitialDidLoad();
    }
}
