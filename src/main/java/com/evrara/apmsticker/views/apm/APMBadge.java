/*
 * Draws a floating badge whose size, colours, picto and position all come from BadgeManager config
 * keys, and steps it through the queued badge updates that BadgeManager holds. showNextBadge takes
 * the next update, shows it at full alpha for a fixed time, and then the handler's message 1 calls
 * refreshBadge, which fades the badge back and asks for the next one. Touch handling adds two
 * paths: a tap bounces the badge and routes to onBadgeTapped, and a long press lets the user drag
 * it and stores the new position in SharedPreferences. onFinishInflate must bind the child views
 * before updateLayout, show or showNextBadge run, because all of them use those views. The flags
 * isShowing, busy, isDragging, pressed and isAnimating are shared by these paths and control which
 * of them may act.
 */
package com.evrara.apmsticker.views.apm;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.utils.APMStickerLogger;
import com.evrara.apmsticker.util.ViewAnimationHelper;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.views.apm.model.APMUpdateBadge;

import java.util.ArrayList;

/**
 * A view that displays the sticker badge.<br />
 * Look for BadgeManager
 */
public class APMBadge extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener{
    /**
     * Set only when the long-press bounce ends. While true, ACTION_MOVE moves the badge, and any
     * other action ends the drag and saves the position.
     */
    boolean isDragging;
    /**
     * isShowing is set by showBadgeTemporarily and cleared by resumeBadge or resetState;
     * showNextBadge refuses to act while it is set. busy is set and cleared within one
     * showNextBadge call. isAnimating follows the view-animation callbacks below.
     */
    private boolean isShowing, busy = false, isAnimating = false;
    boolean isActive = false;
    /**
     * badgeWidth and badgeHeight are filled by updateLayout. A position of -1 means "not set", so
     * loadPosition falls back to the configured BADGE_POSITION_X and BADGE_POSITION_Y.
     */
    private int badgeWidth, badgeHeight, positionX = -1, positionY = -1;
    /**
     * touchOffset is the finger's point inside the badge at ACTION_DOWN; dragging subtracts it
     * from raw screen coordinates so the badge keeps the same grip point. rawTouchOffset holds the
     * screen coordinates of that same down event.
     */
    private Point touchOffset, rawTouchOffset;
    /**
     * Factors applied to the background's smaller side to bound the random text size of the burst
     * "+" views.
     */
    private float minSizeRatio, maxSizeRatio;
    /** Set when the badge has been tapped; cleared on the next touch down. */
    private boolean pressed;
    /**
     * -1 marks colours that were never set: setColorsForBadge paints directly on its first call
     * and animates from the previous colours on later calls.
     */
    int backgroundColor = -1, borderColor = -1, previousBackgroundColor = -1, previousBorderColor = -1;
    /**
     * Created in init on the constructing thread's looper. Message what == 1 is the end-of-display
     * timer, and other work is posted here to run on that thread.
     */
    Handler handler;
    int unusedCounter;

    /**
     * Shown, sized and animated only when BADGE_NOTIF_ON is true.
     */
    private View notifCircle;
    private TextView notifText, balanceText;

    /**
     * Bound in onFinishInflate. They stay null in edit mode or before inflation finishes.
     */
    View backgroundView;
    ImageView pictoImage;
    TextView pictoText;

    /**
     * Each constructor runs init, which already reads BadgeManager config, so that config has to
     * be reachable when the view is built.
     */
    public APMBadge(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public APMBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public APMBadge(Context context) {
        super(context);
        init();
    }

    /**
     * These View callbacks fire for animations started with startAnimation, such as the slide in
     * moveBadgeTo. While isAnimating is set, long presses and taps are ignored.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        isAnimating = false;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        isAnimating = true;
    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Edit mode skips the lookups, so the layout preview never resolves these ids.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            backgroundView = findViewById(R.id.APMViewBackground);
            pictoText = (TextView) findViewById(R.id.APMTextViewPicto);
            pictoImage = (ImageView) findViewById(R.id.APMImageViewPicto);
            notifText = (TextView) findViewById(R.id.APMTextViewNotif);
            notifCircle = findViewById(R.id.APMViewRondNotif);
            balanceText = (TextView) findViewById(R.id.APMTextViewBalance);
        }
    }

    /**
     * Dragging needs BADGE_MOVABLE and BADGE_AUTO, a current badge other than 2, and no drag or
     * animation already running. isDragging is set only when the bounce ends, so moves during the
     * bounce do not drag. Returning true consumes the long click in every case.
     */
    @Override
    public boolean onLongClick(View v) {
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_MOVABLE")
                && BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_AUTO")
                && BadgeManager.sharedInstancePrivate().m_currentBadge != null
                && BadgeManager.sharedInstancePrivate().m_currentBadge.getBadge() != 2 && !isDragging && !isAnimating) {
            animateBadgeAlpha(true, 1, 400, null);
            ViewAnimationHelper.bounce(APMBadge.this, 150, 0.7f, 1.0f, new APMAnimationListener() {
                @Override
                public void onAnimationEnd() {
                    // Will call back here when bounce is finished
                    isDragging = true;
                }
            });
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the SDK is loading, all custom handling is skipped and the event goes straight to
        // the default View handling, which is also what detects long presses.
        if (!APMServicesPublic.sharedInstance().sdkIsLoading()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each new gesture starts undragged and untapped, so the pressed flag from a
                // previous tap no longer blocks this gesture.
                isDragging = false;
                pressed = false;
                touchOffset.set((int) event.getX(), (int) event.getY());
                rawTouchOffset.set((int) event.getRawX(), (int) event.getRawY());
            }
            if (isDragging) {
                if (MotionEvent.ACTION_MOVE == event.getAction()) {
                    // New top-left = raw finger position minus grip offset. For example, a finger
                    // 20 px into the badge at raw x 300 puts the left margin at 280.
                    int x = (int) event.getRawX() - touchOffset.x;
                    int y = (int) event.getRawY() - touchOffset.y;
                    positionX = x;
                    positionY = y;
                    moveToSavedPosition(false, null);
                } else {
                    isDragging = false;
                    savePosition();
                    refreshBadge();
                }
                return true;
            } else if (!isAnimating && !pressed &&
                    MotionEvent.ACTION_UP == event.getAction() && BadgeManager.sharedInstancePrivate().m_currentBadge != null
                    && BadgeManager.sharedInstancePrivate().m_currentBadge.getBadge() != 2) {
                animateBadgeAlpha(true, 1, 400, null);
                ViewAnimationHelper.bounce(APMBadge.this, 100, 0.9f, 1.0f, new APMAnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        // Will call back here when bounce is finished
                        onBadgeTapped();
                    }
                });
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * sizePicto is in pixels and is used for both sides, so the picto is square.
     */
    private void setPictoDrawable(int resourceId, int sizePicto)
    {
        pictoImage.getLayoutParams().width = sizePicto;
        pictoImage.getLayoutParams().height = sizePicto;
        pictoImage.setImageResource(resourceId);
    }

    /**
     * size is in pixels (COMPLEX_UNIT_PX), not sp.
     */
    private void applyPictoText(String text, int size, int color, Typeface typeface)
    {
        APMUtils.setTypeface(pictoText, typeface);
        pictoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        pictoText.setTextColor(color);
        pictoText.setText(text);
    }

    /**
     * Clears both image and text first, so a key holding null, an empty string or another type
     * leaves the badge with no picto at all.
     */
    private void loadPictoFromConfig(String pictoKey, String pictoColorKey, String pictoFontKey, String pictoSizeKey)
    {
        pictoImage.setImageBitmap(null);
        pictoText.setText("");
        // Size is the background's smaller side times the configured ratio: a 100x80 background
        // with 0.5 gives 40 px. Before layout the background measures 0, so the size is 0.
        int sizePicto = (int) (getMinSizeViewBackground() * BadgeManager.sharedInstanceBadgeManagerPrivate().getDouble(pictoSizeKey));
        Object objectSrc = BadgeManager.sharedInstanceBadgeManagerPrivate().get(pictoKey);
        // An Integer value is treated as a drawable resource id, and a String value as a text
        // glyph drawn with the matching colour and font keys.
        if(objectSrc != null && objectSrc instanceof Integer)
        {
            setPictoDrawable((Integer)objectSrc, sizePicto);
        }
        else if(objectSrc != null && objectSrc instanceof String)
        {
            String picto = (String) objectSrc;
            if(!picto.equals(""))
            {
                applyPictoText(picto, sizePicto, BadgeManager.sharedInstanceBadgeManagerPrivate().getInt(pictoColorKey), BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface(pictoFontKey));
            }
        }
    }

    /**
     * Fades only the background and the notif circle; the picto and balance keep their own alpha.
     * The listener fires when the background fade ends, or synchronously when animated is false.
     */
    private void animateBadgeAlpha(boolean animated, float toAlpha, long durationAnimated, final APMAnimationListener apmAnimationListener)
    {
        if(animated)
        {
            if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_NOTIF_ON")) {
                ObjectAnimator fadeAnimationNotif = ObjectAnimator.ofFloat(notifCircle, "alpha", toAlpha);
                fadeAnimationNotif.setDuration(durationAnimated);
                fadeAnimationNotif.start();
            }

            ObjectAnimator fadeAnimationBackground = ObjectAnimator.ofFloat(backgroundView, "alpha", toAlpha);
            fadeAnimationBackground.setDuration(durationAnimated);
            fadeAnimationBackground.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(apmAnimationListener != null)apmAnimationListener.onAnimationEnd();
                }
            });
            fadeAnimationBackground.start();
        }
        else
        {
            backgroundView.setAlpha(toAlpha);
            if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_NOTIF_ON")) {
                notifCircle.setAlpha(toAlpha);
            }
            if(apmAnimationListener != null)apmAnimationListener.onAnimationEnd();
        }
    }

    /**
     * Requires FrameLayout.LayoutParams, so the badge's parent must be a FrameLayout. Margins are
     * changed first so layout already places the badge at its target.
     */
    private void moveBadgeTo(int x, int y, boolean animated, long durationAnimated, final APMAnimationListener apmAnimationListener)
    {
        FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) getLayoutParams());
        int[] startMargins = {lp.leftMargin, lp.topMargin};
        lp.setMargins(x, y, -badgeWidth, -badgeWidth);
        setLayoutParams(lp);

        if (animated) {
            // Starts offset by (old − new) and eases to 0, so the badge appears to slide from its
            // old spot. For example, old left 100 and new 40 gives fromX 60.
            TranslateAnimation animation = new TranslateAnimation(startMargins[0] - x, 0, startMargins[1] - y, 0);
            animation.setDuration(durationAnimated);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                    if(apmAnimationListener != null)apmAnimationListener.onAnimationEnd();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            startAnimation(animation);
        }
        else
        {
            if(apmAnimationListener != null)apmAnimationListener.onAnimationEnd();
        }
    }

    /**
     * The badge number chooses which key prefix to load. Numbers outside 1–6 leave the current
     * picto unchanged.
     */
    final void setPictoForBadge(APMUpdateBadge updateBadge) {
        if (updateBadge.getBadge() == 1) {
            loadPictoFromConfig("BADGE_INIT_PICTO", "BADGE_INIT_PICTO_COLOR", "BADGE_INIT_PICTO_FONT", "BADGE_INIT_PICTO_SIZE");
        }
        else if (updateBadge.getBadge() == 2) {
            loadPictoFromConfig("BADGE_WIN_PICTO", "BADGE_WIN_PICTO_COLOR", "BADGE_WIN_PICTO_FONT", "BADGE_WIN_PICTO_SIZE");
        }
        else if (updateBadge.getBadge() == 3) {
            loadPictoFromConfig("BADGE_MORE_PICTO", "BADGE_MORE_PICTO_COLOR", "BADGE_MORE_PICTO_FONT", "BADGE_MORE_PICTO_SIZE");
        }
        else if (updateBadge.getBadge() == 5) {
            loadPictoFromConfig("BADGE_GIFT_PICTO", "BADGE_GIFT_PICTO_COLOR", "BADGE_GIFT_PICTO_FONT", "BADGE_GIFT_PICTO_SIZE");
        }
        else if (updateBadge.getBadge() == 4) {
            loadPictoFromConfig("BADGE_INFOS_PICTO", "BADGE_INFOS_PICTO_COLOR", "BADGE_INFOS_PICTO_FONT", "BADGE_INFOS_PICTO_SIZE");
        }
        else if (updateBadge.getBadge() == 6) {
            loadPictoFromConfig("BADGE_ADMIN_PICTO", "BADGE_ADMIN_PICTO_COLOR", "BADGE_ADMIN_PICTO_FONT", "BADGE_ADMIN_PICTO_SIZE");
        }
    }
    /**
     * The current colours become "previous" before anything else. For an unknown badge number,
     * both new colours stay equal to the previous ones, so any animation that runs is a no-op.
     */
    final void setColorsForBadge(APMUpdateBadge updateBadge) {
        previousBackgroundColor = backgroundColor;
        previousBorderColor = borderColor;
        if (updateBadge.getBadge() == 1) {
            // j'en suis au debut
            backgroundColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_INIT_BACKGROUND_COLOR");
            borderColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_INIT_BORDER_COLOR");
        } else if (updateBadge.getBadge() == 2) {
            // mes premiers gains
            backgroundColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_WIN_BACKGROUND_COLOR");
            borderColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_WIN_BORDER_COLOR");
        } else if (updateBadge.getBadge() == 3) {
            // je suis généreux
            backgroundColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_MORE_BACKGROUND_COLOR");
            borderColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_MORE_BORDER_COLOR");
        } else if (updateBadge.getBadge() == 5) {
            // je suis offert
            backgroundColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_GIFT_BACKGROUND_COLOR");
            borderColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_GIFT_BORDER_COLOR");
        } else if (updateBadge.getBadge() == 4) {
            // infos
            backgroundColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_INFOS_BACKGROUND_COLOR");
            borderColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_INFOS_BORDER_COLOR");
        } else if (updateBadge.getBadge() == 6) {
            // admin
            backgroundColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_ADMIN_BACKGROUND_COLOR");
            borderColor = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_ADMIN_BORDER_COLOR");
        }

        // Only the very first call, with both previous colours still at -1, paints without
        // animation.
        if(previousBackgroundColor == -1 && previousBorderColor == -1)
        {
            APMUtils.setRoundedBackground(backgroundView,
                    BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_WIDTH_STROKE"),
                    borderColor,
                    BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_RADIUS_CORNER"),
                    backgroundColor);
        } else {
            final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

            ValueAnimator colorBackground = ValueAnimator.ofFloat(0, 1);
            colorBackground.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame blends per ARGB channel by the animated fraction 0→1 over 400 ms
                    // and rebuilds the rounded background. Because the fields are read every
                    // frame, a later call changes the target of a fade that is still running.
                    int animatedBackgroundColor = (int) argbEvaluator.evaluate((Float) animation.getAnimatedValue(), previousBackgroundColor, backgroundColor);
                    int animatedBorderColor = (int) argbEvaluator.evaluate((Float) animation.getAnimatedValue(), previousBorderColor, borderColor);
                    APMUtils.setRoundedBackground(backgroundView,
                            BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_WIDTH_STROKE"),
                            animatedBorderColor,
                            BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_RADIUS_CORNER"),
                            animatedBackgroundColor);
                }
            });
            colorBackground.setDuration(400);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(colorBackground);
            animatorSet.start();
        }
    }

    /**
     * Uses positionX/positionY, which loadPosition, a drag or moveBadge last set; when animated,
     * the slide takes 300 ms.
     */
    private void moveToSavedPosition(boolean animated, APMAnimationListener apmAnimationListener) {
        moveBadgeTo(positionX, positionY, animated, 300, apmAnimationListener);
    }

    /**
     * The balance shows only with BADGE_BALANCE on, a connected user and badge 3, 5 or 4. In any
     * other case it is hidden but keeps its space (INVISIBLE).
     */
    final void updateBalance(APMUpdateBadge update) {
        APMUser user = APMServicesPublic.sharedInstance().getUser();
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_BALANCE")
                && user != null && user.isConnected() && update != null
                && (update.getBadge() == 3
                    || update.getBadge() == 5
                    || update.getBadge() == 4)) {
            balanceText.setVisibility(VISIBLE);
            // The string resource is a format that receives the user's balance first and then the
            // program's money value.
            balanceText.setText(String.format(getResources().getString(R.string.APMStickerBalance), user.getUserBalance(), APMServicesPublic.sharedInstance().getProg().getMoney()));
        } else {
            balanceText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Uses the configured size rather than the measured one, so it is valid before layout;
     * updateLayout sizes the notif circle from it.
     */
    private int getMinSizeBadge() {
        if (badgeWidth <= badgeHeight) return badgeWidth;
        else return badgeHeight;
    }

    /**
     * Uses the measured on-screen size, which is 0 until the background has been laid out.
     */
    final int getMinSizeViewBackground() {
        if (backgroundView.getWidth() <= backgroundView.getHeight()) return backgroundView.getWidth();
        else return backgroundView.getHeight();
    }

    /**
     * Registers only the long-click listener here. Taps are detected in onTouchEvent instead, and
     * the empty onClick is never attached by this code.
     */
    private void init() {
        if(!isInEditMode()) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Display time of the current update is over
                    if (msg.what == 1) {
                        refreshBadge();
                        return true;
                    }
                    return false;
                }
            });
            // Read once at construction, so later config changes do not affect burst sizes.
            minSizeRatio = (float) BadgeManager.sharedInstanceBadgeManagerPrivate().getDouble("BADGE_MIN_SIZE_PLUS");
            maxSizeRatio = (float) BadgeManager.sharedInstanceBadgeManagerPrivate().getDouble("BADGE_MAX_SIZE_PLUS");
            touchOffset = new Point();
            rawTouchOffset = new Point();
            loadPosition();
            setOnLongClickListener(this);
        }
    }

    /**
     * Does nothing without BADGE_AUTO. Saved coordinates are read only when the badge is movable,
     * and a value still at -1 falls back to config. A value already set, for example by moveBadge,
     * is kept.
     */
    private void loadPosition() {
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_AUTO")) {
            if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_MOVABLE")) {
                SharedPreferences sp = getContext().getSharedPreferences(
                        "shared_preference_sdk", Context.MODE_PRIVATE);
                positionX = sp.getInt("shared_preference_sdk_badgePositionX", -1);
                positionY = sp.getInt("shared_preference_sdk_badgePositionY", -1);
            }

            if (positionX == -1) positionX = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_POSITION_X");
            if (positionY == -1) positionY = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_POSITION_Y");
        }
    }

    /**
     * commit writes synchronously on the calling thread. Both keys are written only under the same
     * two flags that loadPosition checks.
     */
    private void savePosition() {
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_MOVABLE") &&
            BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_AUTO")) {
            SharedPreferences.Editor sharedPreferencesEdit = getContext().getSharedPreferences(
                    "shared_preference_sdk", Context.MODE_PRIVATE).edit();
            sharedPreferencesEdit.putInt("shared_preference_sdk_badgePositionX", positionX);
            sharedPreferencesEdit.putInt("shared_preference_sdk_badgePositionY", positionY);
            sharedPreferencesEdit.commit();
        }
    }

    /**
     * Clears every interaction flag before reloading the position and rebuilding the layout, so a
     * badge shown again does not inherit a drag or tap from earlier.
     */
    private void resetState() {
        isShowing = false;
        busy = false;
        isDragging = false;
        pressed = false;
        isAnimating = false;
        loadPosition();
        updateLayout();
    }

    /**
     * Creates FrameLayout params when the view has none yet, which matches the FrameLayout cast in
     * moveBadgeTo.
     */
    private void applySize() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (null == params) {
            params = new FrameLayout.LayoutParams(badgeWidth, badgeHeight);
        }
        params.width = badgeWidth;
        params.height = badgeHeight;
        setLayoutParams(params);
    }

    /**
     * Grows the notif circle back to full scale over 400 ms. Its alpha is not touched here.
     */
    final void showNotif() {
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_NOTIF_ON")) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(400);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(notifCircle, "scaleX", 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(notifCircle, "scaleY", 1f);
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.start();
        }
    }

    /**
     * Shrinks the notif circle to scale 0 over 400 ms, the reverse of showNotif.
     */
    final void hideNotif() {
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_NOTIF_ON")) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(400);
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(notifCircle, "scaleX", 0f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(notifCircle, "scaleY", 0f);
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.start();
        }
    }

    /**
     * resumeBadge clears isShowing and the pending timer first, because showNextBadge refuses to
     * act while isShowing is set.
     */
    final void refreshBadge() {
        resumeBadge();
        showNextBadge();
    }

    /**
     * With BADGE_AUTO the badge takes the configured size. Otherwise it copies the parent's
     * current size, which is 0 until the parent is laid out.
     */
    public void updateLayout() {
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_AUTO")) {
            badgeWidth = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_WIDTH");
            badgeHeight = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_HEIGHT");
        } else {
            badgeWidth = ((View)getParent()).getWidth();
            badgeHeight = ((View)getParent()).getHeight();
        }

        applySize();

        // Paints the INIT colours as a base; a current badge then overrides them through
        // setColorsForBadge.
        APMUtils.setRoundedBackground(backgroundView,
                BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_WIDTH_STROKE"),
                BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_INIT_BORDER_COLOR"),
                BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_RADIUS_CORNER"),
                BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_INIT_BACKGROUND_COLOR"));


        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_BALANCE")) {
            // The background width is badgeHeight minus the balance row height, for example 100 −
            // 20 = 80 px.
            backgroundView.getLayoutParams().width = badgeHeight - BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BALANCE_HEIGHT");
        }

        APMUpdateBadge update = BadgeManager.sharedInstancePrivate().m_currentBadge;
        if (update != null) {
            setColorsForBadge(update);
            setPictoForBadge(update);
        }

        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_NOTIF_ON")) {
            notifCircle.setVisibility(VISIBLE);
            notifText.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) notifCircle.getLayoutParams();
            // The circle side is 35% of the badge's smaller configured side: 100 gives 35 px.
            params.height = (int)(getMinSizeBadge() * 0.35f);
            params.width = (int)(getMinSizeBadge() * 0.35f);
            // Centres the circle in the badge, then shifts it by the configured offsets. With a
            // 100 px badge and a 35 px circle, the left margin is 50 − 17 + offsetX.
            params.leftMargin =  badgeWidth/2 - notifCircle.getLayoutParams().width/2 + BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_POSITION_NOTIF_X");
            params.topMargin =  badgeHeight/2 - notifCircle.getLayoutParams().height/2 + BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_POSITION_NOTIF_Y");
            params.rightMargin = -badgeWidth;
            params.bottomMargin = -badgeHeight;
            // A corner radius of half the width, no stroke, turns the square into a circle.
            APMUtils.setRoundedBackground(notifCircle, 0, 0, notifCircle.getLayoutParams().width* 0.5f, BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_NOTIF_BACKGROUND_COLOR"));
            notifCircle.setLayoutParams(params);

            notifText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_NOTIF_TEXT_COLOR"));
            // Text is 70% of the circle width, so a 35 px circle gets 24.5 px text.
            notifText.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.width*0.7f);
        }
        else {
            notifCircle.setVisibility(INVISIBLE);
            notifText.setVisibility(INVISIBLE);
        }

        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_BALANCE")) {
            balanceText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BALANCE_COLOR"));
            // The text size in pixels equals the row height set just below.
            balanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BALANCE_HEIGHT"));
            APMUtils.setTypeface(balanceText, BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BALANCE_FONT"));
            balanceText.getLayoutParams().height = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BALANCE_HEIGHT");
            balanceText.invalidate();
        }
        else {
            // Without BADGE_BALANCE the row collapses to zero height as well as being hidden.
            balanceText.setText("");
            balanceText.getLayoutParams().height = 0;
            balanceText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Applies only with BADGE_MOVABLE and BADGE_AUTO. It updates the in-memory position, so later
     * moveToSavedPosition calls keep it, but it does not write it to SharedPreferences.
     */
    public void moveBadge(final int x, final int y, final boolean animated, final long duration, final APMAnimationListener apmAnimationListener) {
        if (BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_MOVABLE") &&
            BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_AUTO")) {
            APMStickerLogger.log("APMBadge moving.");
            positionX = x;
            positionY = y;
            moveBadgeTo(x, y, animated, duration, apmAnimationListener);
        }
        else
        {
            APMStickerLogger.log("APMBadge can't be move because BADGE_MOVABLE == false OR BADGE_AUTO = false...");
        }
    }

    /**
     * resetState already runs updateLayout. The badge is placed at once and set to the configured
     * BADGE_ALPHA before any animation.
     */
    public void show(boolean animated, final APMAnimationListener apmAnimationListener) {
        resetState();
        applySize();
        moveToSavedPosition(false, null);
        animateBadgeAlpha(false, (float) BadgeManager.sharedInstanceBadgeManagerPrivate().getDouble("BADGE_ALPHA"), 400, null);

        // The picto is hidden at scale 0 here; showNextBadge's already-shown branch is the only
        // place that grows it back to full size.
        pictoText.setAlpha(0.0f);
        pictoText.setScaleX(0.0f);
        pictoText.setScaleY(0.0f);
        pictoImage.setAlpha(0.0f);
        pictoImage.setScaleX(0.0f);
        pictoImage.setScaleY(0.0f);
        if(BadgeManager.sharedInstanceBadgeManagerPrivate().getBool("BADGE_NOTIF_ON"))
        {
            notifCircle.setScaleX(0.0f);
            notifCircle.setScaleY(0.0f);
        }
        // When animated, the badge becomes visible when the 500 ms scale-up starts, and isActive
        // is set only when it ends, just before the listener runs.
        if(animated)
        {
            AnimatorSet set = new AnimatorSet();
            set.setDuration(500);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    isActive = true;
                    if(apmAnimationListener != null)apmAnimationListener.onAnimationEnd();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(VISIBLE);
                }
            });
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(APMBadge.this, "scaleX", 0.f, 1.f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(APMBadge.this, "scaleY", 0.f, 1.f);
            set.play(scaleXAnimator).with(scaleYAnimator);
            set.start();
        }
        else
        {
            setVisibility(VISIBLE);
            isActive = true;
            if(apmAnimationListener != null)apmAnimationListener.onAnimationEnd();
        }
    }

    /**
     * During SDK loading it only restores the resting state. Otherwise the guards run in order:
     * empty queue, dialog open, update on display, call in progress. Each guard logs and returns
     * without showing anything.
     */
    public void showNextBadge() {
        if (APMServicesPublic.sharedInstance().sdkIsLoading()) {
            resumeBadge();
            return;
        }

        if (BadgeManager.sharedInstancePrivate(getContext()).m_listUpdateBadges.size() <= 0) {
            APMStickerLogger.log("Nothing to show update");
        }
        else if (BadgeManager.sharedInstancePrivate(getContext()).m_dialog != null) {
            APMStickerLogger.log("Badge big showed !");
        }
        else if (isShowing) {
            APMStickerLogger.log("Badge currently showed !");
        }
        else if (busy) {
            APMStickerLogger.log("Badge busy !");
        }
        else {
            // busy is set and cleared within this same call, so it only blocks a nested call made
            // while the update is being picked.
            busy = true;
            final APMUpdateBadge update = BadgeManager.sharedInstancePrivate(getContext()).m_listUpdateBadges.getNextUpdateBadge();
            if (update != null) {
                // Temporary updates leave the queue as soon as they are picked; other updates stay
                // queued.
                if (update.getTypeBadge() == APMUpdateBadge.BADGE_TEMPORAIRE) {
                    BadgeManager.sharedInstancePrivate(getContext()).m_listUpdateBadges.remove(update);
                }

                APMStickerLogger.log("Showing : " + update.getBadge());
                BadgeManager.sharedInstancePrivate().m_currentBadge = update;
                // For an update seen before, it restores picto, colours and balance at once and
                // grows the picto back to full, with no timer and no notif.
                if (update.isShowed()) {
                    setPictoForBadge(update);
                    setColorsForBadge(update);
                    updateBalance(update);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(400);
                    ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(pictoText, "alpha", 1.0f);
                    ObjectAnimator textScaleXAnimator = ObjectAnimator.ofFloat(pictoText, "scaleX", 1.0f);
                    ObjectAnimator textScaleYAnimator = ObjectAnimator.ofFloat(pictoText, "scaleY", 1.0f);
                    set.play(textAlphaAnimator).with(textScaleXAnimator).with(textScaleYAnimator);
                    set.start();
                    AnimatorSet set2 = new AnimatorSet();
                    set2.setDuration(400);
                    ObjectAnimator imageAlphaAnimator = ObjectAnimator.ofFloat(pictoImage, "alpha", 1.0f);
                    ObjectAnimator imageScaleXAnimator = ObjectAnimator.ofFloat(pictoImage, "scaleX", 1.0f);
                    ObjectAnimator imageScaleYAnimator = ObjectAnimator.ofFloat(pictoImage, "scaleY", 1.0f);
                    set2.play(imageAlphaAnimator).with(imageScaleXAnimator).with(imageScaleYAnimator);
                    set2.start();
                }
                else {
                    // The first display is marked and the whole queue is saved to preferences, so
                    // the update counts as seen after a restart.
                    update.setShowed(true);
                    APMUtils.saveListToPreferences(getContext(), "apps_miles_file_list_update_badge_sdk", BadgeManager.sharedInstancePrivate(getContext()).m_listUpdateBadges, Context.MODE_PRIVATE);
                    // Badge 2 is shown for 5 s with the burst instead of the notif circle; every
                    // other badge is shown for 5 s with the notif circle.
                    if (update.getBadge() == 2) {
                        showBadgeTemporarily(5000, false);
                        showBurst(update);
                    }
                    else showBadgeTemporarily(5000, true);
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(400);
                    // The new picto and colours are swapped in only after the old picto has shrunk
                    // away over 400 ms. The picto is left at scale 0 and only the notif circle
                    // fades back in.
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setPictoForBadge(update);
                            setColorsForBadge(update);
                            ObjectAnimator fadeAnimationNotif = ObjectAnimator.ofFloat(notifCircle, "alpha", 1.0f);
                            fadeAnimationNotif.setDuration(600);
                            fadeAnimationNotif.start();
                            updateBalance(update);
                        }
                    });
                    ObjectAnimator textAlphaAnimator = ObjectAnimator.ofFloat(pictoText, "alpha", 0.0f);
                    ObjectAnimator textScaleXAnimator = ObjectAnimator.ofFloat(pictoText, "scaleX", 0.0f);
                    ObjectAnimator textScaleYAnimator = ObjectAnimator.ofFloat(pictoText, "scaleY", 0.0f);
                    set.play(textAlphaAnimator).with(textScaleXAnimator).with(textScaleYAnimator);
                    set.start();

                    AnimatorSet set2 = new AnimatorSet();
                    set2.setDuration(400);
                    ObjectAnimator imageAlphaAnimator = ObjectAnimator.ofFloat(pictoImage, "alpha", 0.0f);
                    ObjectAnimator imageScaleXAnimator = ObjectAnimator.ofFloat(pictoImage, "scaleX", 0.0f);
                    ObjectAnimator imageScaleYAnimator = ObjectAnimator.ofFloat(pictoImage, "scaleY", 0.0f);
                    set2.play(imageAlphaAnimator).with(imageScaleXAnimator).with(imageScaleYAnimator);
                    set2.start();
                }
            }
            busy = false;
        }
    }

    /**
     * Fades to full alpha over 400 ms and shows the notif after the fade if asked. It replaces any
     * pending timer, so after timeToDisplay ms exactly one message 1 calls refreshBadge.
     */
    private void showBadgeTemporarily(long timeToDisplay, final boolean withNotif) {
        isShowing = true;
        animateBadgeAlpha(true, 1.0f, 400, new APMAnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (withNotif) {
                    showNotif();
                }
            }
        });
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessageDelayed(msg, timeToDisplay);
    }

    /**
     * The win font and colour are applied and the picto text is cleared before the early return,
     * so they change even when no burst is drawn.
     */
    private void showBurst(APMUpdateBadge update) {
        APMUtils.setTypeface(pictoText, BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_WIN_PICTO_FONT"));
        pictoText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_WIN_PICTO_COLOR"));
        pictoText.setText("");

        Activity activity = BadgeManager.sharedInstancePrivate().m_activity;

        if (activity == null || backgroundView == null) return;
        final ArrayList<TextView> textViews = new ArrayList<TextView>();
        // One "+" per 5 of value, clamped to 10–20: value 30 gives 6, raised to 10; 75 gives 15;
        // 200 gives 40, capped at 20.
        int nbTextView = update.getValue()/5;
        if (nbTextView < 10) nbTextView = 10;
        if (nbTextView > 20) nbTextView = 20;
        int minSizeItem = (int) (getMinSizeViewBackground() * minSizeRatio);
        int maxSizeItem = (int) (getMinSizeViewBackground() * maxSizeRatio);
        for (int i = 0; i < nbTextView; i++) {
            TextView textView = new TextView(activity);
            textView.setText("+");
            // Each size is drawn uniformly from [minSizeItem, maxSizeItem) pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (Math.random() * (maxSizeItem - minSizeItem) + minSizeItem));
            textView.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_WIN_PICTO_COLOR"));
            textView.setVisibility(INVISIBLE);
            textViews.add(textView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The views are added invisible to the activity's root decor view, so they can fly
            // outside the badge's own parent.
            ViewGroup vg = (ViewGroup) activity.getWindow().getDecorView().getRootView();
            vg.addView(textView, params);
        }

        (new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                try {
                    // Waits 3000 ms on a background thread. Views must not be touched from that
                    // thread, so the animation work is posted back through the handler.
                    Thread.sleep(3000);
                } catch (InterruptedException exception) {}
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The "+" views start from the center of the badge background
                        int[] location = new int[2];
                        // Every "+" starts at the centre of the background in window coordinates.
                        backgroundView.getLocationInWindow(location);
                        int posStartX = location[0] + backgroundView.getWidth() / 2;
                        int posStartY = location[1] + backgroundView.getHeight() / 2;
                        for (int i = 0; i < textViews.size(); i++) {
                            final int position = i;

                            // Each view moves right by a random 0 to width and down by a random
                            // height to 2×height, so all views fall below the badge.
                            int posX = (int) (Math.random()*backgroundView.getWidth());
                            int posY = (int) (backgroundView.getHeight() + Math.random() * backgroundView.getHeight() );

                            textViews.get(position).setVisibility(VISIBLE);

                            textViews.get(position).setX(posStartX);
                            textViews.get(position).setY(posStartY);
                            TranslateAnimation translateAnimation = new TranslateAnimation(0, posX, 0, posY);
                            // Integer division groups the views: indices 0–9 take 1500 ms and
                            // indices 10–19 take 2200 ms.
                            translateAnimation.setDuration(1500 + (position / 10) * 700);
                            translateAnimation.setRepeatCount(0);
                            translateAnimation.setStartTime(0);
                            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    textViews.get(position).setVisibility(INVISIBLE);
                                    // Removal is posted so it runs after this animation callback
                                    // returns, and it is skipped if the view is already detached.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewGroup parent = (ViewGroup) textViews.get(position).getParent();
                                            if (parent != null) parent.removeView(textViews.get(position));
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            textViews.get(position).startAnimation(translateAnimation);
                        }

                    }
                });
            }
        })).start();
    }

    /**
     * Cancels the display timer at once and runs the hide after a 1 ms delay through the handler.
     * isActive is cleared just before the listener runs, whether or not the hide is animated.
     */
    public void hideWithCallback(final boolean animated, final APMAnimationListener apmAnimationListener) {
        handler.removeMessages(1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final Runnable triggerListener = new Runnable() {
                    @Override
                    public void run() {
                        isActive = false;
                        if (apmAnimationListener != null) apmAnimationListener.onAnimationEnd();
                    }
                };

                hideNotif();
                if (animated) {
                    // Scales the badge 1→0 over 500 ms, then makes it invisible and posts the
                    // listener.
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(500);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            setVisibility(INVISIBLE);
                            handler.post(triggerListener);
                        }
                    });
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(APMBadge.this, "scaleX", 1.f, 0.f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(APMBadge.this, "scaleY", 1.f, 0.f);
                    set.play(scaleXAnimator).with(scaleYAnimator);
                    set.start();
                } else {
                    setVisibility(INVISIBLE);
                    handler.post(triggerListener);
                }
            }
        }, 1L);
    }

    /**
     * An external badgeClickListener gets the first chance. If it returns true, the badge only
     * refreshes and no dialog opens here.
     */
    public void onBadgeTapped() {
        if (APMServicesPublic.sharedInstance().sdkIsLoading()) return ;

        APMUpdateBadge update = BadgeManager.sharedInstancePrivate().m_currentBadge;

        if (BadgeManager.sharedInstanceBadgeManagerPrivate().badgeClickListener != null && update != null
                && BadgeManager.sharedInstanceBadgeManagerPrivate().badgeClickListener.onBadgeClick(update.getBadge())) {
            refreshBadge();
            return;
        }

        // pressed blocks further taps until the next ACTION_DOWN. The display timer is cancelled,
        // so the badge stays until something else refreshes it.
        pressed = true;
        handler.removeMessages(1);
        hideNotif();
        APMUser mUser = APMServicesPublic.sharedInstance().getUser();
        // With no current badge, the flag, timer and notif changes above still apply, and nothing
        // else happens.
        if (update == null) return;
        int badge = update.getBadge();

        // Connected admins only react to badge 6. Connected users react to 3 with a generosity, 5
        // with a gift, 4, and 2, which just refreshes. Users who are not connected react only to
        // badge 1. Any other case does nothing.
        if (mUser != null && mUser.isConnected()) {
            if (mUser.isAdmin(APMServicesPublic.sharedInstance().getProg())) {
                if (badge == 6) {
                    BadgeManager.sharedInstancePrivate(getContext()).showDialog(3);
                }
            } else {
                final APMGenerosity generosity = APMServicesPublic.sharedInstance().getGenerosity();
                final APMGift gift = APMServicesPublic.sharedInstance().getGift();

                if (badge == 3 && generosity != null) {
                    BadgeManager.sharedInstancePrivate(getContext()).showDialog(2);
                } else if (badge == 5 && gift != null) {
                    BadgeManager.sharedInstancePrivate(getContext()).showDialog(8);
                } else if (badge == 4) {
                    BadgeManager.sharedInstancePrivate(getContext()).showDialog(4);
                } else if (badge == 2) {
                    refreshBadge();
                }
            }
        } else {
            if (badge == 1) {
                BadgeManager.sharedInstancePrivate(getContext()).showDialog(1);
            }
        }
    }

    /**
     * Only toggles visibility; isActive and the display timer are left as they are.
     */
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void makeVisible() {
        setVisibility(VISIBLE);
    }

    public void refresh() {
        refreshBadge();
    }

    /**
     * Cancels the timer and clears isShowing. If the next queued update has been shown before, it
     * fades back to the resting BADGE_ALPHA; it never removes anything from the queue.
     */
    public void resumeBadge() {
        handler.removeMessages(1);
        isShowing = false;
        APMUpdateBadge update = BadgeManager.sharedInstancePrivate(getContext()).m_listUpdateBadges.getNextUpdateBadge();
        if (update != null) {
            if (update.isShowed()) {
                animateBadgeAlpha(true, (float) BadgeManager.sharedInstanceBadgeManagerPrivate().getDouble("BADGE_ALPHA"), 400, null);
            }
        }
    }

    /**
     * Runs updateLayout later on the handler's looper instead of inside the caller's current call.
     */
    public void postUpdate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateLayout();
            }
        });
    }

    public void relayout() {
        updateLayout();
    }

    /**
     * Drops alpha to 0 at once, rebuilds the layout, then scales the badge in and starts the
     * display cycle with refreshBadge when that finishes.
     */
    public void resetAndShow() {
        animateBadgeAlpha(false, 0.0f, 0, null);
        updateLayout();
        show(true, new APMAnimationListener() {
            @Override
            public void onAnimationEnd() {
                refreshBadge();
            }
        });
    }
}
