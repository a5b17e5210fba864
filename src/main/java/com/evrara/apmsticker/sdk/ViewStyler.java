/*
 * Applies the badge theme to the popup's views. Each method reads the shared APMBadgeManager from
 * BadgeManager.sharedInstanceBadgeManagerPrivate() at the moment it is called, then sets text
 * colour, size and typeface, and for buttons, fields, scroll views and lists a background. Most
 * text methods pass a fixed triple of theme keys (colour, size, font) to the four-argument
 * styleText. Several methods are aliases that only forward to another one. The class keeps no
 * state, so calls can come in any order, and the result depends only on what the theme returns for
 * those keys.
 */
package com.evrara.apmsticker.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;

/**
 * Styles the popup's views from the badge theme (APMBadgeManager): colour, text size and font keys
 * per kind of text, buttons, fields, lists.
 */
public class ViewStyler {

    /** A screen's title, and the titles in its content. */
    public static void styleTitle(TextView view) {
        // Titles take their text colour from the border colour key, as labels do, so changing the
        // theme's border colour also recolours every title and label.
        styleText(view, "BADGE_BIG_BORDER_COLOR", "BADGE_BIG_TEXT_SIZE_HEADER", "BADGE_BIG_FONT_HEADER");
    }

    public static void styleHeaderText(TextView view) {
        styleTitle(view);
    }

    /** The label of an entry, in bold. */
    public static void styleLabel(TextView view) {
        styleText(view, "BADGE_BIG_BORDER_COLOR", "BADGE_BIG_TEXT_SIZE_HIGH", "BADGE_BIG_FONT_BOLD");
    }

    public static void styleHeadline(TextView view) {
        styleLabel(view);
    }

    /** A label, the text under it, and an optional third text. */
    public static void styleLabelPair(TextView label, TextView text, TextView more) {
        styleLabel(label);
        styleText(text);
        // The label and the text must not be null; only the third view may be, and when it is null
        // it is left as it is.
        if (more != null) {
            styleText(more);
        }
    }

    /** Plain text. */
    public static void styleText(TextView view) {
        styleText(view, "BADGE_BIG_DEFAULT_TEXT_COLOR", "BADGE_BIG_TEXT_SIZE_MEDIUM", "BADGE_BIG_FONT");
    }

    public static void styleDescription(TextView view) {
        styleText(view);
    }

    public static void styleEmptyText(TextView view) {
        styleText(view);
    }

    /** Small text: notes, quantities. */
    public static void styleTextLabel(TextView view) {
        // This has the same colour and font keys as plain text and differs only in the size key,
        // so notes and quantities match plain text in everything but size.
        styleText(view, "BADGE_BIG_DEFAULT_TEXT_COLOR", "BADGE_BIG_TEXT_SIZE_SMALL", "BADGE_BIG_FONT");
    }

    public static void styleQuantity(TextView view) {
        styleTextLabel(view);
    }

    /**
     * The colour comes from getInt and the size from getDouble narrowed to float. The size is
     * applied as raw pixels (COMPLEX_UNIT_PX), so the theme's size values must already be in
     * pixels: a theme value of 42.0 gives 42 px at any screen density.
     */
    public static void styleText(TextView view, String colorKey, String sizeKey, String fontKey) {
        APMBadgeManager theme = BadgeManager.sharedInstanceBadgeManagerPrivate();
        view.setTextColor(theme.getInt(colorKey));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) theme.getDouble(sizeKey));
        view.setTypeface(theme.getTypeface(fontKey));
    }

    /** A link, underlined in the buttons' colour. */
    public static void styleLink(TextView view) {
        styleText(view, "BADGE_BIG_BUTTON_BACKGROUND", "BADGE_BIG_TEXT_SIZE_MEDIUM", "BADGE_BIG_FONT");
        // OR-ing with the current flags keeps any paint flags already set and adds only the
        // underline.
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /** A link between two arrow glyphs. */
    public static void styleArrowLink(TextView leftArrow, TextView text, TextView rightArrow) {
        // The arrows get the high size and the bold font, while the middle text keeps the link's
        // medium size and underline. All three use the button background colour.
        styleText(leftArrow, "BADGE_BIG_BUTTON_BACKGROUND", "BADGE_BIG_TEXT_SIZE_HIGH", "BADGE_BIG_FONT_BOLD");
        styleLink(text);
        styleText(rightArrow, "BADGE_BIG_BUTTON_BACKGROUND", "BADGE_BIG_TEXT_SIZE_HIGH", "BADGE_BIG_FONT_BOLD");
    }

    /**
     * Both this method and styleTexts below only forward to styleArrowLink, so the three give
     * identical styling.
     */
    public static void styleTextGroup(TextView leftArrow, TextView text, TextView rightArrow) {
        styleArrowLink(leftArrow, text, rightArrow);
    }

    public static void styleTexts(TextView leftArrow, TextView text, TextView rightArrow) {
        styleArrowLink(leftArrow, text, rightArrow);
    }

    /** A button: the popup's colour on the buttons' rounded background. */
    public static void styleButton(TextView view) {
        APMBadgeManager theme = BadgeManager.sharedInstanceBadgeManagerPrivate();
        // The colours are swapped relative to the popup. The label takes the popup background
        // colour, and the box is filled with the button background colour and outlined in the
        // border colour, using the theme's stroke width and corner radius.
        styleText(view, "BADGE_BIG_POPUP_BACKGROUND", "BADGE_BIG_TEXT_SIZE_BUTTON", "BADGE_BIG_FONT_BUTTON");
        view.setGravity(Gravity.CENTER);
        APMUtils.setRoundedBackground(view, theme.getInt("BADGE_BIG_BUTTON_WIDTH_STROKE"), theme.getInt("BADGE_BIG_BORDER_COLOR"),
                theme.getInt("BADGE_BIG_BUTTON_RADIUS_CORNER"), theme.getInt("BADGE_BIG_BUTTON_BACKGROUND"));
    }

    /** A tab; its colours follow its selection. */
    public static void styleTabButton(TextView view) {
        // Unlike styleButton, this sets no gravity and no background; only the text is styled.
        styleText(view, "BADGE_BIG_BUTTON_BACKGROUND", "BADGE_BIG_TEXT_SIZE_BUTTON", "BADGE_BIG_FONT_BUTTON");
    }

    public static void styleScrollView(Context context, ScrollView view) {
        // Only the scroll view's own background is set, and its children are not styled here.
        view.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
    }

    /** A form field: its text in a framed box. */
    public static void styleTextField(TextView view, String colorKey, String sizeKey, String fontKey) {
        APMBadgeManager theme = BadgeManager.sharedInstanceBadgeManagerPrivate();
        styleText(view, colorKey, sizeKey, fontKey);
        // Hints use the default text colour passed to colorWithAlpha with 128, while the dividers
        // in styleList pass 60 for the same colour.
        view.setHintTextColor(APMUtils.colorWithAlpha(theme.getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"), 128));
        // The frame's stroke is the DIP1 dimension in pixels, not the theme's button stroke width.
        // The fill is the popup background, so a field shows as an outlined box rather than a
        // filled button.
        APMUtils.setRoundedBackground(view, view.getResources().getDimensionPixelSize(R.dimen.DIP1), theme.getInt("BADGE_BIG_BORDER_COLOR"),
                theme.getInt("BADGE_BIG_BUTTON_RADIUS_CORNER"), theme.getInt("BADGE_BIG_POPUP_BACKGROUND"));
    }

    public static void styleEditText(Context context, EditText view) {
        styleTextField(view, "BADGE_BIG_FORM_TEXT_COLOR", "BADGE_BIG_TEXT_SIZE_HIGH", "BADGE_BIG_FONT");
    }

    /** A field that is tapped rather than typed in. */
    public static void styleTextView(Context context, TextView view) {
        styleTextField(view, "BADGE_BIG_FORM_TEXT_COLOR", "BADGE_BIG_TEXT_SIZE_HIGH", "BADGE_BIG_FONT");
    }

    public static void applyStyle(Context context, View view) {
        // EditText extends TextView, so the EditText test has to come before the TextView test for
        // an EditText to reach styleEditText. A view of any other type is left unchanged.
        if (view instanceof ScrollView) {
            styleScrollView(context, (ScrollView) view);
        } else if (view instanceof EditText) {
            styleEditText(context, (EditText) view);
        } else if (view instanceof TextView) {
            styleTextView(context, (TextView) view);
        }
    }

    /**
     * A list on the popup's background with thin dividers; a list whose items are not tapped shows no
     * selection.
     */
    public static void styleList(Context context, ListView view, boolean selectable) {
        APMBadgeManager theme = BadgeManager.sharedInstanceBadgeManagerPrivate();
        view.setBackgroundColor(theme.getInt("BADGE_BIG_POPUP_BACKGROUND"));
        // The cache colour hint matches the background, so the list does not show a different
        // colour behind its rows while scrolling.
        view.setCacheColorHint(theme.getInt("BADGE_BIG_POPUP_BACKGROUND"));
        view.setDivider(new ColorDrawable(APMUtils.colorWithAlpha(theme.getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"), 60)));
        view.setDividerHeight(context.getResources().getDimensionPixelSize(R.dimen.DIP1));
        // A selectable list keeps its existing selector. Only a list that is not selectable gets a
        // transparent one, so pressing one of its rows shows nothing.
        if (!selectable) {
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static void styleListView(Context context, ListView view, boolean selectable) {
        styleList(context, view, selectable);
    }
}
