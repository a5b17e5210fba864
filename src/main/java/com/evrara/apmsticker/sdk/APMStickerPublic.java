package com.evrara.apmsticker.sdk;

import android.content.Context;

/**
 * APMStickerPublic exposes the shared sticker and badge manager instances to the public (external).
 */
public class APMStickerPublic extends BadgeManager {

    /**
     * The shared singleton sticker manager.
     *
     * @param context The context
     * @return The sticker instance
     */
    public static APMSticker sharedInstance(Context context) {
        if (APMStickerPublic.sticker == null) {
            APMStickerPublic.sticker = new BadgeManager(context);
        } else {
            APMStickerPublic.sticker.setContext(context);
        }
        return APMStickerPublic.sticker;
    }

    /**
     * The shared badge manager.
     *
     * @return The sticker badge instance
     */
    public static APMBadgeManager sharedInstanceBadgeManager() {
        return APMStickerPublic.badgeManager;
    }

    protected APMStickerPublic() {
        super(null);
    }

}
