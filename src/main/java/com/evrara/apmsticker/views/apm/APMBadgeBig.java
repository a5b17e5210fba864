package com.evrara.apmsticker.views.apm;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.animation.HoneycombAnimator;
import com.evrara.apmsticker.sdk.BadgeManager;

/**
 * Popup view that grows from its badge position and size to a centered large box and shrinks back.
 * open records the start geometry, and close reuses it.
 */
public class APMBadgeBig extends RelativeLayout
{	
	Handler								handler;

	// La valeur du padding du layout big
	private int							paddingLeftAtEnd;
	private int							paddingRightAtEnd;
	private int							paddingTopAtEnd;
	private int							paddingBottomAtEnd;

	private int	statusBarHeight;

	// Taille de l'écran du téléphone
	private Point						screenSize;

	// La position du layout avant ouverture
	private int originalLeft;
	private int originalTop;
	
	// La taille du layout avant ouverture
	private int originalWidth;
	private int originalHeight;

	// La position du layout une fois le layout overt
	private int targetLeft;
	private int targetTop;
	
	// La taille du layout une fois ouvert
	private int bigWidth;
	private int bigHeight;
	
	// La marge de droite à garder pour le layout big
	private int sideMargin;
	
	// La marge du bas à garder pour le layout big
	private int bottomMargin;

	public APMBadgeBig(Context context)
	{
		super(context);

		initialize(context);
	}

	public APMBadgeBig(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initialize(context);
	}

	public APMBadgeBig(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		initialize(context);
	}

	private void initialize(Context context)
	{
		// Skipped in the layout editor preview, so the preview never touches BadgeManager or the
		// screen metrics. In that case handler stays null and the sizes stay zero.
		if (!isInEditMode())
		{
			// The no-argument Handler binds to the constructing thread's Looper, so these views
			// must be created on a thread that has one, such as the main thread.
			handler = new Handler();
			
			statusBarHeight = APMUtils.getStatusBarHeight(BadgeManager.sharedInstancePrivate(getContext()).m_activity);

			// Screen size and status bar height are read once here. open sizes and centers the box
			// against these cached values.
			screenSize = APMUtils.getScreenSize(context);

			sideMargin = getResources().getDimensionPixelSize(R.dimen.DIP15);
			bottomMargin = getResources().getDimensionPixelSize(R.dimen.DIP30);
		}
	}

	/*
	 * Animation pour les version < 3.0. Faire l'animation de la taille
	 * 
	 * @param v layout que l'on veut animé
	 * 
	 * @param startW la taille de départ de la largeur
	 * 
	 * @param startH la taille de départ de la hauteur
	 * 
	 * @param startLeft la taille de la marge de gauche
	 * 
	 * @param startTop la marge du haut
	 * 
	 * @param widthDelta l'écart entre la largeur de départ et la largeur finale du layout
	 * 
	 * @param heightDelta l'écart entre la hauteur de départ et la hauteur finale du layout
	 * 
	 * @param listener le listener à appelé pour savoir quand l'animation est terminé
	 */
	private void runOpenAnimation(final View v, final int startW, final int startH, final int startLeft, final int startTop, final int widthDelta, final int heightDelta, final int leftDelta, final int topDelta, final APMAnimationListener listener)
	{
		// BadgeOpenRunnable takes the deltas before the start values. Keep this
		// order, which differs from this method's parameter order.
		new Thread(new BadgeOpenRunnable(this, v, widthDelta, heightDelta, leftDelta, topDelta, startW, startH, startLeft, startTop, listener)).start();
	}

	/**
	 * Animation pour les version < 3.0. Faire l'animation de la taille
	 * 
	 * @param v layout que l'on veut animé
	 * 
	 * @param startW la taille de départ de la largeur
	 * 
	 * @param startH la taille de départ de la hauteur
	 * 
	 * @param startLeft la taille de la marge de gauche
	 * 
	 * @param startTop la marge du haut
	 * 
	 * @param widthDelta l'écart entre la largeur de départ et la largeur finale du layout
	 * 
	 * @param heightDelta l'écart entre la hauteur de départ et la hauteur finale du layout
	 * 
	 * @param listener le listener à appelé pour savoir quand l'animation est terminé
	 */
	private void runCloseAnimation(final View v, final int startW, final int startH, final int startLeft, final int startTop, final int widthDelta, final int heightDelta, final int leftDelta, final int topDelta, final APMAnimationListener listener)
	{
		// Same argument order as in runOpenAnimation.
		new Thread(new BadgeCloseRunnable(this, v, widthDelta, heightDelta, leftDelta, topDelta, startW, startH, startLeft, startTop, listener)).start();
	}
	/*
	 * @see android.widget.RelativeLayout#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Border stroke, border color, corner radius and fill come from the badge manager
		// settings. This is skipped in edit mode, as in initialize.
		if (!isInEditMode())
		{
			APMUtils.setBackgroundShape(this, BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_WIDTH_STROKE"), BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"), BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"), BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
		}
	}

	/**
	 * Méthode pour ouvrir le layout big avec l'animation
	 * 
	 * @param listener le listener à appelé après la fin de l'animation
	 */
	public void open(APMAnimationListener listener)
	{
		// The cast requires a FrameLayout parent. Width and height must be explicit pixel sizes,
		// because MATCH_PARENT (-1) or WRAP_CONTENT (-2) would flow into the deltas as they are.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		originalLeft = params.leftMargin;
		originalTop = params.topMargin;

		originalWidth = params.width;
		originalHeight = params.height;

		// All four end paddings equal the stroke width passed to setBackgroundShape in
		// onFinishInflate.
		paddingLeftAtEnd = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_WIDTH_STROKE");
		paddingTopAtEnd = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_WIDTH_STROKE");
		paddingRightAtEnd = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_WIDTH_STROKE");
		paddingBottomAtEnd = BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_WIDTH_STROKE");
		
		// get the maximum size of the layout
		bigWidth = getResources().getDimensionPixelSize(R.dimen.DIP320);
		// The preferred size comes from dimension resources and is then clamped. Width is capped
		// at the screen width minus sideMargin. Height is capped at the screen height minus
		// bottomMargin and the status bar.
		bigHeight = getResources().getDimensionPixelSize(R.dimen.DIP568);
		
		if (bigWidth > screenSize.x - sideMargin) {
			bigWidth = screenSize.x - sideMargin;
		}
		
		if (bigHeight > screenSize.y - bottomMargin - statusBarHeight) {
			bigHeight = screenSize.y - bottomMargin - statusBarHeight;
		}

		// Centers horizontally. Example: a 1080 px screen and a bigWidth of 960 give 540 - 480 =
		// 60.
		targetLeft = screenSize.x / 2 - bigWidth / 2;
		// The half status bar term shifts the box down. Example: y 1920, status bar 72 and
		// bigHeight 1500 give 960 - 750 + 36 = 246. Integer division drops odd halves.
		targetTop = screenSize.y / 2 - bigHeight / 2 + statusBarHeight / 2;
		
		// Deltas are start minus end, so they are negative while growing. Example: a width going
		// from 150 to 960 gives -810.
		int widthDelta = originalWidth - bigWidth;
		int heightDelta = originalHeight - bigHeight;
		int leftMarginDelta = originalLeft - targetLeft;
		int topMarginDelta = originalTop - targetTop;

		// API 11 and up animate through HoneycombAnimator. Older versions run the animation on a
		// new thread.
		if (Build.VERSION.SDK_INT >= 11)
		{
			HoneycombAnimator.animateOpen(this, originalWidth, originalHeight, originalLeft, originalTop, widthDelta, heightDelta, leftMarginDelta, topMarginDelta, listener);
		}
		else
		{
			runOpenAnimation(this, originalWidth, originalHeight, originalLeft, originalTop, widthDelta, heightDelta, leftMarginDelta, topMarginDelta, listener);
		}
	}

	/**
	 * Méthode pour fermer le layout big avec l'animation
	 * 
	 * @param listener le listener à appelé après la fin de l'animation
	 */
	public void close(APMAnimationListener listener)
	{
		// Recomputes the same deltas from the fields saved by the last open, so close must follow
		// open. Before any open they are all zero.
		int widthDelta = originalWidth - bigWidth;
		int heightDelta = originalHeight - bigHeight;
		int leftMarginDelta = originalLeft - targetLeft;
		int topMarginDelta = originalTop - targetTop;
		
		if (Build.VERSION.SDK_INT >= 11)
		{
			HoneycombAnimator.animateClose(this, originalWidth, originalHeight, originalLeft, originalTop, widthDelta, heightDelta, leftMarginDelta, topMarginDelta, listener);
		}
		else
		{
			runCloseAnimation(this, originalWidth, originalHeight, originalLeft, originalTop, widthDelta, heightDelta, leftMarginDelta, topMarginDelta, listener);
		}
	}


	/**
	 * Each end padding is BADGE_BIG_WIDTH_STROKE as read by the last open, and zero before that.
	 */
	public int getPaddingBottomAtEnd()
	{
		return paddingBottomAtEnd;
	}


	public int getPaddingLeftAtEnd()
	{
		return paddingLeftAtEnd;
	}


	public int getPaddingRightAtEnd()
	{
		return paddingRightAtEnd;
	}


	public int getPaddingTopAtEnd()
	{
		return paddingTopAtEnd;
	}
}
