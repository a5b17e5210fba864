// Stand-in for the swipecards library's SwipeFlingAdapterView (com.lorentzos.flingswipe): the published library
// lacks the members the app calls, so this is a small working replacement. It shows the adapter's first cards (the
// first on top), lets the top card be dragged, and reports a drag released past a quarter of the view's width
// (left, right) or height (top, bottom) to its FlingListener, the card's exit first, then removeFirstObjectInAdapter.
package com.lorentzos.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeFlingAdapterView extends FrameLayout {

	public interface FlingListener {
		void removeFirstObjectInAdapter(View view);

		void onLeftCardExit();

		void onRightCardExit();

		void onTopCardExit();

		void onBottomCardExit();

		void onNewActiveView(View view);
	}

	/** A card, or a view inside it, told how it is being dragged. */
	public interface SwipableView {
		void onSwipingLeft();

		void onSwipingRight();

		void onSwipingTop();

		void onSwipingBottom();

		void onSwipingCenter();

		void resetSwipeMode();
	}

	/**
	 * The card count is fixed at two here. The published view reads its visible count and rotation
	 * from XML attributes, which this constructor passes on to FrameLayout unread.
	 */
	private static final int MAX_VISIBLE = 2;
	private static final float EXIT_FRACTION = 0.25f;
	private static final float MAX_ROTATION = 15f;
	private static final long EXIT_DURATION_MS = 200;

	private static final int CENTER = 0;
	private static final int LEFT = 1;
	private static final int RIGHT = 2;
	private static final int TOP = 3;
	private static final int BOTTOM = 4;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}

		@Override
		public void onInvalidated() {
			refresh();
		}
	};
	private final int touchSlop;

	private Adapter adapter;
	private FlingListener flingListener;
	private View topCard;
	private Object topItem;
	private SwipableView swipableView;
	private int swipeMode = CENTER;
	private boolean exiting;
	private boolean dragging;
	private float downX;
	private float downY;

	public SwipeFlingAdapterView(Context context) {
		this(context, null);
	}

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		refresh();
	}

	public void setFlingListener(FlingListener flingListener) {
		this.flingListener = flingListener;
	}

	/** The top card, or null when there is none. */
	public View getSelectedView() {
		return topCard;
	}

	/**
	 * Shows the adapter's first cards. The top card stays as it is while the adapter's first item is the same
	 * object; a new top card is reported with onNewActiveView.
	 */
	private void refresh() {
		if (exiting) {
			return;
		}
		int count = adapter == null ? 0 : adapter.getCount();
		Object newTopItem = count > 0 ? adapter.getItem(0) : null;
		boolean keepTop = topCard != null && count > 0 && newTopItem == topItem;
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (!keepTop || getChildAt(i) != topCard) {
				removeViewAt(i);
			}
		}
		if (!keepTop) {
			topCard = count > 0 ? adapter.getView(0, null, this) : null;
			topItem = newTopItem;
			swipableView = topCard == null ? null : findSwipableView(topCard);
			swipeMode = CENTER;
			if (topCard != null) {
				addView(topCard);
			}
		}
		for (int position = 1; position < Math.min(count, MAX_VISIBLE); position++) {
			addView(adapter.getView(position, null, this), 0);
		}
		if (!keepTop && topCard != null && flingListener != null) {
			flingListener.onNewActiveView(topCard);
		}
	}

	private static SwipableView findSwipableView(View view) {
		if (view instanceof SwipableView) {
			return (SwipableView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				SwipableView found = findSwipableView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private boolean canSwipe() {
		return isEnabled() && topCard != null && !exiting;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!canSwipe()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				dragging = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
					dragging = true;
				}
				return dragging;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canSwipe()) {
			return false;
		}
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				dragging = true;
				drag(dx, dy);
				return true;
			case MotionEvent.ACTION_UP:
				dragging = false;
				release(dx, dy);
				return true;
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				backToCenter();
				return true;
			default:
				return false;
		}
	}

	/**
	 * Drag progress reaches only the card's SwipableView. The published listener also gets an
	 * onScroll call with it.
	 */
	private void drag(float dx, float dy) {
		topCard.setTranslationX(dx);
		topCard.setTranslationY(dy);
		if (getWidth() > 0) {
			topCard.setRotation(MAX_ROTATION * dx / getWidth());
		}
		setSwipeMode(direction(dx, dy, 0.5f));
	}

	private void release(float dx, float dy) {
		int direction = direction(dx, dy, 1f);
		if (direction == CENTER) {
			backToCenter();
		} else {
			exit(direction);
		}
	}

	/** The direction of a drag past the given part of the exit distance, or CENTER. */
	private int direction(float dx, float dy, float part) {
		if (Math.abs(dx) >= Math.abs(dy)) {
			if (Math.abs(dx) > getWidth() * EXIT_FRACTION * part) {
				return dx > 0 ? RIGHT : LEFT;
			}
		} else if (Math.abs(dy) > getHeight() * EXIT_FRACTION * part) {
			return dy > 0 ? BOTTOM : TOP;
		}
		return CENTER;
	}

	private void setSwipeMode(int mode) {
		if (mode == swipeMode) {
			return;
		}
		swipeMode = mode;
		if (swipableView == null) {
			return;
		}
		switch (mode) {
			case LEFT:
				swipableView.onSwipingLeft();
				break;
			case RIGHT:
				swipableView.onSwipingRight();
				break;
			case TOP:
				swipableView.onSwipingTop();
				break;
			case BOTTOM:
				swipableView.onSwipingBottom();
				break;
			default:
				swipableView.onSwipingCenter();
				break;
		}
	}

	private void backToCenter() {
		topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(EXIT_DURATION_MS).start();
		swipeMode = CENTER;
		if (swipableView != null) {
			swipableView.resetSwipeMode();
		}
	}

	private void exit(final int direction) {
		exiting = true;
		final View card = topCard;
		float toX = 0;
		float toY = card.getTranslationY();
		if (direction == LEFT || direction == RIGHT) {
			toX = (direction == RIGHT ? 1 : -1) * (getWidth() + card.getWidth());
		} else {
			toX = card.getTranslationX();
			toY = (direction == BOTTOM ? 1 : -1) * (getHeight() + card.getHeight());
		}
		card.animate().translationX(toX).translationY(toY).setDuration(EXIT_DURATION_MS).withEndAction(new Runnable() {
			@Override
			public void run() {
				onCardExited(card, direction);
			}
		}).start();
	}

	private void onCardExited(View card, int direction) {
		exiting = false;
		if (flingListener != null) {
			// These exit calls carry no data object, unlike the published onLeftCardExit(Object)
			// and onRightCardExit(Object), and no onAdapterAboutToEmpty call is ever made.
			switch (direction) {
				case LEFT:
					flingListener.onLeftCardExit();
					break;
				case RIGHT:
					flingListener.onRightCardExit();
					break;
				case TOP:
					flingListener.onTopCardExit();
					break;
				default:
					flingListener.onBottomCardExit();
					break;
			}
			flingListener.removeFirstObjectInAdapter(card);
		}
		if (topCard == card) {
			// the adapter still has this card first: it comes back
			card.setTranslationX(0);
			card.setTranslationY(0);
			card.setRotation(0);
			backToCenter();
		}
	}
}
