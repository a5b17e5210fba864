/*
 * Base activity that forwards each lifecycle event it overrides to the shared APMStickerPublic
 * instance, always after the framework's own handling, so subclasses get the sticker SDK's
 * behavior just by extending it.
 */
package com.evrara.apmsticker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.evrara.apmsticker.sdk.APMStickerPublic;

public class APMActivity extends FragmentActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        APMStickerPublic.sharedInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APMStickerPublic.sharedInstance(this).onCreate(savedInstanceState, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        APMStickerPublic.sharedInstance(this).onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        APMStickerPublic.sharedInstance(this).onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume passes the launching intent and the concrete subclass's simple name, so the SDK
        // can tell which screen came to the front.
        APMStickerPublic.sharedInstance(this).onResume(this, getIntent(), getClass().getSimpleName());
    }
}
