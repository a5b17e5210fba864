package com.evrara.apmsticker.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The badge's theme and its popup's state. The theme is a set of keys (BADGE_*, FEATURE_*): the host
 * app's JSON (set(String)) overrides the defaults below, colours are "#RRGGBB" or "#AARRGGBB" strings,
 * sizes are pixels, fonts come through set(String, Typeface). The popup's open and close are told to
 * the APMOnBadgeBigListener.
 */
public class APMBadgeManager {

    /**
     * Takes over a tap on the badge when it answers true.
     */
    public interface BadgeClickListener {
        boolean onBadgeClick(int badgeType);
    }

    public BadgeClickListener badgeClickListener;

    private final HashMap<String, Object> theme = new HashMap<String, Object>();
    private APMOnBadgeBigListener onBadgeBigListener;
    private boolean badgeBigOpened;

    APMBadgeManager(Context context) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        // sizes in dp, stored in pixels
        String[] sizes = {"BADGE_WIDTH", "60", "BADGE_HEIGHT", "74", "BADGE_BALANCE_HEIGHT", "14", "BADGE_RADIUS_CORNER", "10",
                "BADGE_BIG_RADIUS_CORNER", "10", "BADGE_BIG_TEXT_SIZE_SMALL", "12", "BADGE_BIG_TEXT_SIZE_MEDIUM", "14",
                "BADGE_BIG_TEXT_SIZE_HIGH", "16", "BADGE_BIG_TEXT_SIZE_HEADER", "18", "BADGE_BIG_TEXT_SIZE_BUTTON", "18"};
        for (int i = 0; i < sizes.length; i += 2) {
            theme.put(sizes[i], Integer.parseInt(sizes[i + 1]) * density);
        }
        set("{\"BADGE_AUTO\":true,\"BADGE_BALANCE\":true,\"BADGE_ALPHA\":1,\"BADGE_MIN_SIZE_PLUS\":0.2,\"BADGE_MAX_SIZE_PLUS\":0.5,"
                + "\"BADGE_BIG_HOME_MESSAGE_DELAY_PLUS\":0.3,\"BADGE_INIT_PICTO\":\"?\",\"BADGE_WIN_PICTO\":\"+\",\"BADGE_MORE_PICTO\":\"+\","
                + "\"BADGE_GIFT_PICTO\":\"\u2605\",\"BADGE_INFOS_PICTO\":\"i\",\"BADGE_ADMIN_PICTO\":\"\u2699\",\"BADGE_INIT_PICTO_SIZE\":0.6,"
                + "\"BADGE_WIN_PICTO_SIZE\":0.6,\"BADGE_MORE_PICTO_SIZE\":0.6,\"BADGE_GIFT_PICTO_SIZE\":0.6,\"BADGE_INFOS_PICTO_SIZE\":0.6,"
                + "\"BADGE_ADMIN_PICTO_SIZE\":0.6,\"BADGE_BALANCE_COLOR\":\"#FFFFFF\",\"BADGE_INIT_PICTO_COLOR\":\"#FFFFFF\",\"BADGE_WIN_PICTO_COLOR\":\"#FFFFFF\","
                + "\"BADGE_MORE_PICTO_COLOR\":\"#FFFFFF\",\"BADGE_GIFT_PICTO_COLOR\":\"#FFFFFF\",\"BADGE_INFOS_PICTO_COLOR\":\"#FFFFFF\",\"BADGE_ADMIN_PICTO_COLOR\":\"#FFFFFF\","
                + "\"BADGE_INIT_BACKGROUND_COLOR\":\"#1F3E41\",\"BADGE_WIN_BACKGROUND_COLOR\":\"#456D53\",\"BADGE_MORE_BACKGROUND_COLOR\":\"#456D53\","
                + "\"BADGE_GIFT_BACKGROUND_COLOR\":\"#1F3E41\",\"BADGE_INFOS_BACKGROUND_COLOR\":\"#1F3E41\",\"BADGE_ADMIN_BACKGROUND_COLOR\":\"#646464\","
                + "\"BADGE_BIG_BORDER_COLOR\":\"#1F3E41\",\"BADGE_BIG_BUTTON_BACKGROUND\":\"#1F3E41\",\"BADGE_BIG_FORM_TEXT_COLOR\":\"#1F3E41\","
                + "\"BADGE_BIG_POPUP_BACKGROUND\":\"#FFFFFF\",\"BADGE_BIG_DEFAULT_TEXT_COLOR\":\"#646464\",\"BADGE_BIG_WIN_BACKGROUND\":\"#456D53\","
                + "\"BADGE_BIG_MORE_BACKGROUND\":\"#456D53\",\"FEATURE_ABOUT\":true,\"FEATURE_CONVERT\":true,\"FEATURE_LAST_BURNS\":true,"
                + "\"FEATURE_LAST_EARNS\":true,\"FEATURE_LOGOUT\":true}");
    }

    /**
     * Overrides the theme's keys with those of a JSON object.
     */
    public void set(String json) {
        try {
            JSONObject values = new JSONObject(json);
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                theme.put(key, values.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("badge theme: " + e.getMessage(), e);
        }
    }

    public void set(String key, Typeface typeface) {
        theme.put(key, typeface);
    }

    /**
     * The raw value: a String is a glyph, an Integer a drawable resource.
     */
    public Object get(String key) {
        return theme.get(key);
    }

    /**
     * A number, or a colour; 0 when the key is not set.
     */
    public int getInt(String key) {
        Object value = theme.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            String text = (String) value;
            return text.startsWith("#") ? Color.parseColor(text) : (int) Double.parseDouble(text);
        }
        return 0;
    }

    public double getDouble(String key) {
        Object value = theme.get(key);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value instanceof String ? Double.parseDouble((String) value) : 0;
    }

    public boolean getBool(String key) {
        Object value = theme.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String && (value.equals("true") || value.equals("1"));
    }

    /**
     * The font set for the key, or the default one.
     */
    public Typeface getTypeface(String key) {
        Object value = theme.get(key);
        return value instanceof Typeface ? (Typeface) value : Typeface.DEFAULT;
    }

    public void setOnBadgeBigListener(APMOnBadgeBigListener listener) {
        this.onBadgeBigListener = listener;
    }

    /**
     * True from the popup's opening to the end of its closing.
     */
    public boolean isBadgeBigOpened() {
        return badgeBigOpened;
    }

    void badgeBigOpening() {
        badgeBigOpened = true;
        if (onBadgeBigListener != null) {
            onBadgeBigListener.onBadgeBigOpening();
        }
    }

    void badgeBigOpened() {
        if (onBadgeBigListener != null) {
            onBadgeBigListener.onBadgeBigOpened();
        }
    }

    void badgeBigClosing() {
        if (onBadgeBigListener != null) {
            onBadgeBigListener.onBadgeBigClosing();
        }
    }

    void badgeBigClosed() {
        badgeBigOpened = false;
        if (onBadgeBigListener != null) {
            onBadgeBigListener.onBadgeBigClosed();
        }
    }
}
