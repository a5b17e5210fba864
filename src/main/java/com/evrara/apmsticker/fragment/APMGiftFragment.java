/*
 * Shows one gift, or the burn it was converted into, and lets the user convert, use, share or copy
 * it. onCreateView inflates and styles the views and makes this fragment their click and touch
 * listener. onResume calls bindGiftAndBurn, which fills the label, description, logo, stock bar
 * and conditions, then calls refreshUi to set visibility and button text by burn type. The setters
 * only store values, so gift, burn, history flag and listener must be set before the fragment
 * resumes. A successful conversion stores the returned burn and binds again, which switches the
 * screen from gift mode to burn mode; burn clicks go to the listener or, without one, to
 * FragmentNavigator.
 */
package com.evrara.apmsticker.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;
import com.evrara.apmservices.animations.APMAnimationsUtils;
import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.sdk.burn.BurnCallback;
import com.evrara.apmservices.sdk.statistic.APMServicesStatistic;
import com.evrara.apmservices.utils.APMServicesUtils;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.dialog.ConfirmDialog;
import com.evrara.apmsticker.dialog.ConfirmDialogListener;
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.layout.LayoutUtils;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

/**
 * View references stay null until onCreateView, so every binding method here may run only after
 * the view has been inflated, as onResume guarantees.
 */
public class APMGiftFragment extends APMFragment {

	private ScrollView scrollView;
	private ViewGroup contentLayout;
	private TextView giftLabel;
	private View infosLayout;
	View codeLayout;
	/**
	 * Its text and its click action both depend on whether a burn exists and, if so, on the burn
	 * type.
	 */
	private TextView convertButton;
	private TextView yourGiftLabel;
	private TextView giftCodeValue;
	private ImageView giftLogo;
	private ProgressBar logoProgressBar;
	private TextView logoEmpty;
	private TextView giftValue;
	private TextView copyButton;
	private TextView quantityText;
	/**
	 * Starts hidden in the layout unless faded in by bindGiftAndBurn; any burn with a type hides
	 * it again in refreshUi.
	 */
	View stockView;
	View stockBar;
	private View stockBarOutline;
	/**
	 * Made visible only through showActions, which skips it when the gift was opened from history.
	 */
	private View actionsLayout;
	private View mailButton;
	private View passbookButton;
	private View smsView;
	private View barcodeLayout;
	private TextView barcodeTitle;
	private ImageView barcodeImage;
	private TextView barcodeCode;
	private TextView descriptionText;
	private LinearLayout descriptionLayout;
	private LinearLayout conditionsLayout;
	private LinearLayout conditionsToggle;
	/**
	 * Holds the gift's or burn's conditions HTML; the toggle row shows and hides it, and tapping
	 * it hides it.
	 */
	private WebView conditionsWebView;
	private TextView infoLabel0;
	private TextView infoLabel1;
	private TextView infoLabel2;
	private TextView infoLabel3;
	private TextView infoLabel4;
	private TextView infoLabel5;
	private TextView infoLabel6;
	private TextView infoLabel7;
	private TextView infoLabel8;
	private ImageView dividerLine1;
	private ImageView dividerLine2;
	private ImageView dividerLine3;
	private ImageView dividerLine4;
	private ImageView dividerLine5;
	
	/**
	 * Supplies the label, price, logo, description, conditions and the ID sent when converting;
	 * may be null when only a burn is set.
	 */
	APMGift gift;
	/**
	 * A non-null burn means the gift has already been converted; it selects the burn layout in
	 * refreshUi and the burn actions in onClick.
	 */
	APMBurn burn;
	/**
	 * Optional; when null, burn clicks navigate through FragmentNavigator, and its type also sets
	 * the last flag of the burn request.
	 */
	APMGiftFragmentListener listener;
	/**
	 * Read only by showActions, so it must be set before binding to keep the actions row hidden.
	 */
	private boolean fromHistory;

	public APMGiftFragment() {
		super();
	}

	/**
	 * Update UI
	 * 
	 * @param animated
	 *            True to animate the update, false otherwise
	 */
	final void refreshUi(boolean animated) {
		// Runs after every bind and again when the type-1 info hide ends; the description is
		// refreshed first because a burn swaps the gift content for the confirm message.
		updateDescription();
		// Once a burn exists the price fades out; before that it shows the value in the program's
		// currency, or empty text when there is no value.
		if (giftValue != null) {
			if (this.burn != null) {
				APMAnimationsUtils.animateHideWithAlpha(giftValue, animated, 300, View.GONE, null);
			} else {
				giftValue.setVisibility(View.VISIBLE);
				if (this.gift != null && this.gift.getValue() != null) {
					// The value is turned into text by concatenation, so a value of 50 becomes
					// "50" and fills the first slot of APMPrice2, with the program money label in
					// the second; the result is parsed as HTML.
					giftValue.setText(Html.fromHtml(String.format(getResources().getString(R.string.APMPrice2),
							""+this.gift.getValue(), APMServicesPublic.sharedInstance().getProg().getMoney())));
				} else {
					giftValue.setText("");
				}
			}
		}
		// A burn whose type is null leaves the label, stock view and buttons as they were.
		if (this.burn != null && this.burn.getType() != null) {
			updateLabel();

			// Any typed burn hides the stock bar, because remaining quantity only matters before
			// conversion.
			APMAnimationsUtils.animateHideWithAlpha(stockView, animated, 300, View.GONE, null);

			// Types 1, 2 and 4 show the actions row (2 also shows the barcode and the Show text),
			// 1 hides the info block, 3 and 4 read Use, 5 reads Bravo; other values change nothing
			// further.
			if (this.burn.getType().intValue() == 1) {
				showActions(animated);
				hideInfos(animated);

			} else if (this.burn.getType().intValue() == 2) {
				showBarcode(animated);
				showActions(animated);
				convertButton.setText(getResources().getString(R.string.APMShow));

			} else if (this.burn.getType().intValue() == 3) {
				convertButton.setText(getResources().getString(R.string.APMUse));

			} else if (this.burn.getType().intValue() == 4) {
				showActions(animated);
				convertButton.setText(getResources().getString(R.string.APMUse));
			} else if (this.burn.getType().intValue() == 5){
				convertButton.setText(getResources().getString(R.string.APMBravo));
			}
		}
	}

	/**
	 * A burn's confirm message wins over the gift content; empty strings count as missing, and
	 * with neither the block is hidden and its text cleared.
	 */
	private void updateDescription() {
		if (this.burn != null && this.gift != null && this.gift.getConfirmMessage() != null
				&& !this.gift.getConfirmMessage().equals("")) {
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionText.setText(Html.fromHtml(this.gift.getConfirmMessage()));
		} else if (this.gift != null && this.gift.getContent() != null && !this.gift.getContent().equals("")) {
			descriptionLayout.setVisibility(View.VISIBLE);
			descriptionText.setText(Html.fromHtml(this.gift.getContent()));
		} else {
			descriptionLayout.setVisibility(View.GONE);
			descriptionText.setText("");
		}
	}

	/**
	 * Hide gift informations
	 * 
	 * @param animated
	 *            True to animate the view, false otherwise
	 */
	private void hideInfos(final boolean animated) {
		// Only reached from the type 1 branch, so burn is non-null here. When the hide animation
		// ends, refreshUi runs again with the same animation flag, and that pass stops here.
		if (infosLayout.getVisibility() == View.GONE) {
			return;
		}
		APMAnimationsUtils.animateHideWithAlpha(infosLayout, animated, 300, View.GONE, new APMAnimationListener() {
			@Override
			public void onAnimationEnd() {
				refreshUi(animated);
			}
		});

		// The code text is set only when the burn carries one; otherwise the view keeps its
		// previous text.
		if (this.burn.getCode() != null) {
			giftCodeValue.setText(this.burn.getCode());
		}
	}

	/**
	 * Binds the data that does not depend on the burn type, then hands off to refreshUi without
	 * animation; called from onResume and after a successful conversion.
	 */
	private void bindGiftAndBurn() {
		updateLabel();
		updateDescription();

		// The gift logo is preferred over the burn logo; mutate() gives the spinner its own
		// drawable state so the tint does not spread to other users of that drawable.
		if (this.gift != null) {
			logoProgressBar.getIndeterminateDrawable().mutate().setColorFilter(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"), PorterDuff.Mode.SRC_IN);
			APMServicesUtils.loadGiftLogo(this.gift,
					giftLogo,
					giftLogo.getId(),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					logoProgressBar,
					logoProgressBar.getId(),
					logoEmpty,
					logoEmpty.getId(), null, -1);
		} else if (this.burn != null) {
			logoProgressBar.getIndeterminateDrawable().mutate().setColorFilter(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"), PorterDuff.Mode.SRC_IN);
			APMServicesUtils.loadBurnLogo(this.burn,
					giftLogo,
					giftLogo.getId(),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					logoProgressBar,
					logoProgressBar.getId(),
					logoEmpty,
					logoEmpty.getId(),
                    null, -1);
		}

		// Only before conversion and only when quantity and total are both known: after 400 ms the
		// stock view is made visible and faded to full alpha over 1000 ms with deceleration.
		if (this.burn == null && this.gift != null && this.gift.getQuantity() != null && this.gift.getTotal() != null) {
            stockView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator animation = ObjectAnimator.ofFloat(stockView, View.ALPHA, 1f);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(1000);
                    animation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            stockView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animation.start();
                }
            }, 400);
		}

		// Gift conditions take precedence over burn conditions; with neither present, or both
		// empty, the whole conditions block is hidden.
		if ((this.gift != null && this.gift.getConditions() != null && !this.gift.getConditions().equals(""))
				|| (this.burn != null && this.burn.getConditions() != null && !this.burn.getConditions().equals(""))) {
			String conditions = null;
			if (this.gift != null && this.gift.getConditions() != null && !this.gift.getConditions().equals("")) {
				conditions = this.gift.getConditions();
			} else if (this.burn != null && this.burn.getConditions() != null && !this.burn.getConditions().equals("")) {
				conditions = this.burn.getConditions();
			}
			if (conditions != null) {
				conditionsLayout.setVisibility(View.VISIBLE);
				// Loaded as UTF-8 HTML with no base URL, so the content is rendered from the
				// string alone.
				conditionsWebView.loadDataWithBaseURL(null, conditions, "text/html", "utf-8", "");
			} else {
				conditionsLayout.setVisibility(View.GONE);
			}

		} else {
			conditionsLayout.setVisibility(View.GONE);
		}

		// Binding uses no animation, so the type-based layout appears at once on resume or after
		// conversion.
		refreshUi(false);
	}

	/**
	 * Show gift barcode
	 * 
	 * @param animated
	 *            True to animate the view, false otherwise
	 */
	private void showBarcode(boolean animated) {
		// The barcode bitmap is as wide as the display and a third as tall, e.g. 1080 px gives
		// 1080 by 360; if creation returns null the barcode block keeps its prior visibility.
		barcodeCode.setText(this.burn.getCode());
		Bitmap barcodeBitmap = APMServicesUtils.createBarcode(this.burn.getCode(), getActivity().getWindowManager().getDefaultDisplay()
				.getWidth(), getActivity().getWindowManager().getDefaultDisplay().getWidth() / 3);
		if (barcodeBitmap != null) {
			barcodeLayout.setVisibility(View.VISIBLE);
			barcodeImage.setImageBitmap(barcodeBitmap);
		}
	}

	/**
	 * Prompt for confirmation to convert points into the gift
	 */
	private void confirmConvert() {
        // The label is parsed as HTML and flattened to plain text so tags do not show in the
        // dialog; a null label becomes empty text.
        String msg = String.format(this.getActivity().getResources().getString(R.string.APMAreYouSureConvert), Html.fromHtml(this.gift.getLabel() != null ? this.gift.getLabel() : "").toString());
		ConfirmDialog.show(getActivity(), null, msg, getActivity().getResources().getString(R.string.APMConfirm), getActivity().getResources()
				.getString(R.string.APMCancel), new ConfirmDialogListener() {
			@Override
			public void dialogDidEnd() {
			}
			@Override
			public void dialogDidConfirm() {
				// Sends the gift ID to the burn manager; the last argument is true only when the
				// listener is an APMAllInOneFragment, and abort or failure leaves the screen
				// unchanged.
				APMServicesPublic.sharedInstance().getBurnManager().burn(getActivity(), APMGiftFragment.this.gift.getGiftID(),
						new BurnCallback() {
							@Override
							public void burnAborted() {
							}
							@Override
							public void burnSucceedWithBurn(APMBurn burn) {
					               // The listener hears about the success before the screen is
					               // rebound with the new burn.
					               if (listener != null) {
					                   listener.updateUserOk();
					               }
								// Storing the burn switches every later bind and click to burn
								// mode.
								APMGiftFragment.this.burn = burn;
								bindGiftAndBurn();
							}
							@Override
							public void burnFailedWithError(int errorCode, String errorMessage) {
							}
						}, APMGiftFragment.this.listener instanceof APMAllInOneFragment);
			}
		}, null, true);
	}

	/**
	 * Show gift availabe actions
	 * 
	 * @param animated
	 *            True to animate the view, false otherwise
	 */
	private void showActions(boolean animated) {
		// When opened from history the actions row is never shown here, so whatever the layout
		// sets stays.
		if (!fromHistory) {
			actionsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Update title content
	 */
	private void updateLabel() {
		// The burn label is preferred over the gift label; with neither, the title becomes empty.
		String label = "";
		if (this.burn != null && this.burn.getLabel() != null) {
			label = this.burn.getLabel();
		} else if (this.gift != null && this.gift.getLabel() != null) {
			label = this.gift.getLabel();
		}
		giftLabel.setText(Html.fromHtml(label));
	}

	/**
	 * Share the gift with mail or SMS
	 * 
	 * @param isSms
	 *            True to share with SMS, mail otherwise
	 */
	private void shareGift(final boolean isSms) {
		// Shares only when the gift label, partner label and burn code all exist; otherwise the
		// click does nothing.
		if (this.gift != null && this.gift.getLabel() != null && this.gift.getPartnerLabel() != null && this.burn != null
				&& this.burn.getCode() != null) {
			// The message is built and sent on a new thread; format arguments go in the order gift
			// label, partner label, burn code, app name, app URL.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					String action = null;
					String content = null;
					if (isSms) {
						action = APMServicesUtils.getApplicationContext().getString(R.string.APMStatisticsShareSms);
						content = APMServicesUtils.getApplicationContext().getString(R.string.APMShareFormatSms);
					} else {
						action = APMServicesUtils.getApplicationContext().getString(R.string.APMStatisticsShareMail);
						content = APMServicesUtils.getApplicationContext().getString(R.string.APMShareFormatMail);
					}
					String subject = APMServicesUtils.getApplicationContext().getString(R.string.APMShareSubject);
					content = String.format(content, APMGiftFragment.this.gift.getLabel(), APMGiftFragment.this.gift
							.getPartnerLabel(), APMGiftFragment.this.burn.getCode(), APMServicesUtils
							.getApplicationContext().getString(R.string.APMAppName), APMServicesUtils
							.getApplicationContext().getString(R.string.APMAppUrl));

					APMUtils.share(getActivity(), action, subject, content);
				}
			});
			thread.start();
		}
	}

	private void onMailClicked() {
		shareGift(false);
	}

	private void onPassbookClicked() {
	}

	private void onSmsClicked() {
		shareGift(true);
	}

	// /////////////////////////////////////////////////////
	// //// Class APMFragment override ///////////
	// /////////////////////////////////////////////////////

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view ID; views not handled here fall through to the base fragment's
		// onClick.
		if (v.getId() == convertButton.getId()) {
			// With a burn, types 3 and 4 use it, type 2 opens the burn view, and types 1, 5 or
			// null do nothing; without a burn the tap starts a conversion.
			if (this.burn != null) {
				if (this.burn.getType() == null) {
					// nothing to do
				} else if (this.burn.getType().intValue() == 3 || this.burn.getType().intValue() == 4) {
					this.burn.use(getActivity());
				} else if (this.burn.getType().intValue() == 2) {
					if (this.listener != null) {
						this.listener.burnClicked(this.burn);
					} else {
						FragmentNavigator.showBurn(getContainerFragment(), this.burn, this.headerShown);
					}
				} else if (this.burn.getType().intValue() == 1){
					// nothing to do
				} else if (this.burn.getType().intValue() == 5) {
					// nothing to do
				}
			} else {
				confirmConvert();
			}
		} else if (v.getId() == mailButton.getId()) {
			onMailClicked();

		} else if (v.getId() == passbookButton.getId()) {
			onPassbookClicked();

		} else if (v.getId() == smsView.getId()) {
			onSmsClicked();

		} else if (v.getId() == barcodeImage.getId()) {
			if (this.listener != null) {
				this.listener.burnClicked(this.burn);
			} else {
				FragmentNavigator.showBurn(getContainerFragment(), this.burn, this.headerShown);
			}

		} else if (v.getId() == conditionsToggle.getId()) {
			if (conditionsWebView.getVisibility() == View.VISIBLE) {
				conditionsWebView.setVisibility(View.GONE);
			} else {
				conditionsWebView.setVisibility(View.VISIBLE);
			}

		} else if (v.getId() == conditionsWebView.getId()) {
			conditionsWebView.setVisibility(View.GONE);

		} else if (v.getId() == giftCodeValue.getId() || v.getId() == copyButton.getId()) {
			if (this.gift != null && this.gift.getCode() != null && !this.gift.getCode().equals("")) {
				APMUtils.copyToClipboard(getActivity(), this.gift.getCode());
			} else if (this.burn != null && this.burn.getCode() != null && !this.burn.getCode().equals("")) {
				APMUtils.copyToClipboard(getActivity(), this.burn.getCode());
			}
			Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.APMCopyCodeOk),
					Toast.LENGTH_SHORT).show();

		} else {
			super.onClick(v);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates without attaching to the container, records a display statistic, looks up every
		// view, styles it from BadgeManager values, and registers this fragment as click and touch
		// listener.
		View rootView = inflater.inflate(R.layout.apm_f_gift, container, false);

		if (this.gift != null) {
			// Concatenation with an empty string turns both values into text, so a null label is
			// reported as "null".
			APMServicesStatistic.statisticGiftDisplay(this.gift.getGiftID() + "", this.gift.getLabel() + "", null);
		}

		scrollView = (ScrollView) rootView.findViewById(R.id.ScrollView);

		contentLayout = (ViewGroup) rootView.findViewById(R.id.LayoutContentScrollView);

		giftLabel = (TextView) rootView.findViewById(R.id.TextViewGiftLabel);
		giftLabel.setSelected(true);
		infosLayout = rootView.findViewById(R.id.LinearLayoutInfosGift);
		codeLayout = rootView.findViewById(R.id.LinearLayoutCode);
		convertButton = (TextView) rootView.findViewById(R.id.TextViewConvert);
		yourGiftLabel = (TextView) rootView.findViewById(R.id.TextViewYourGift);
		giftCodeValue = (TextView) rootView.findViewById(R.id.TextViewGiftCodeValue);
		// The code value and the copy button share one action, copying the code in onClick.
		giftCodeValue.setOnClickListener(this);
		giftCodeValue.setOnTouchListener(this);
		copyButton = (TextView) rootView.findViewById(R.id.TextViewCopy);
		copyButton.setOnTouchListener(this);
		copyButton.setOnClickListener(this);
		giftLogo = (ImageView) rootView.findViewById(R.id.ImageViewGiftLogo);
		logoProgressBar = (ProgressBar) rootView.findViewById(R.id.ProgressBar);
		logoEmpty = (TextView) rootView.findViewById(R.id.LogoEmpty);
		giftValue = (TextView) rootView.findViewById(R.id.TextViewGiftValue);
		quantityText = (TextView) rootView.findViewById(R.id.TextViewQuantity);
		stockView = rootView.findViewById(R.id.ViewStock);
		stockBar = rootView.findViewById(R.id.ViewBarStock);
		stockBarOutline = rootView.findViewById(R.id.ViewBarStock2);
		actionsLayout = rootView.findViewById(R.id.LinearLayoutGiftActions);
		mailButton = rootView.findViewById(R.id.LinearLayoutMail);
		passbookButton = rootView.findViewById(R.id.LinearLayoutPassbook);
		smsView = rootView.findViewById(R.id.LinearLayoutSms);
		barcodeLayout = rootView.findViewById(R.id.LinearLayoutBarcode);
		barcodeTitle = (TextView) rootView.findViewById(R.id.TextViewYourBarcode);
		barcodeImage = (ImageView) rootView.findViewById(R.id.ImageViewBarcode);
		barcodeCode = (TextView) rootView.findViewById(R.id.TextViewCodeBarcode);
		descriptionText = (TextView) rootView.findViewById(R.id.TextViewGiftDescription);
		descriptionLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayoutDescription);
		conditionsLayout = (LinearLayout) rootView.findViewById(R.id.LinearLayoutConditions);
		conditionsToggle = (LinearLayout) rootView.findViewById(R.id.LinearLayoutButtonCondition);
		conditionsWebView = (WebView) rootView.findViewById(R.id.WebViewConditions);
		infoLabel0 = (TextView) rootView.findViewById(R.id.TextView0);
		infoLabel1 = (TextView) rootView.findViewById(R.id.TextView1);
		infoLabel2 = (TextView) rootView.findViewById(R.id.TextView2);
		infoLabel3 = (TextView) rootView.findViewById(R.id.TextView3);
		infoLabel4 = (TextView) rootView.findViewById(R.id.TextView4);
		infoLabel5 = (TextView) rootView.findViewById(R.id.TextView5);
		infoLabel6 = (TextView) rootView.findViewById(R.id.TextView6);
		infoLabel7 = (TextView) rootView.findViewById(R.id.TextView7);
		infoLabel8 = (TextView) rootView.findViewById(R.id.TextView8);
		dividerLine1 = (ImageView) rootView.findViewById(R.id.ImageViewLine1);
		dividerLine2 = (ImageView) rootView.findViewById(R.id.ImageViewLine2);
		dividerLine3 = (ImageView) rootView.findViewById(R.id.ImageViewLine3);
		dividerLine4 = (ImageView) rootView.findViewById(R.id.ImageViewLine4);
		dividerLine5 = (ImageView) rootView.findViewById(R.id.ImageViewLine5);


        ViewStyler.styleTitle(giftLabel);
        ViewStyler.styleTitle(giftValue);
        ViewStyler.styleDescription(descriptionText);

        ViewStyler.styleText(yourGiftLabel, "BADGE_BIG_DEFAULT_TEXT_COLOR", "BADGE_BIG_TEXT_SIZE_MEDIUM", "BADGE_BIG_FONT_BUTTON");
        // The code text takes the button background color as its text color, set over a
        // translucent rounded background derived from the default text color.
        ViewStyler.styleText(giftCodeValue, "BADGE_BIG_BUTTON_BACKGROUND", "BADGE_BIG_TEXT_SIZE_BUTTON", "BADGE_BIG_FONT_BUTTON");

        // Code
        APMUtils.setRoundedBackground(giftCodeValue,
                0, 0,
                BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_RADIUS_CORNER"),
                APMUtils.colorWithAlpha(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"), 79));


        ViewStyler.styleText(barcodeTitle, "BADGE_BIG_DEFAULT_TEXT_COLOR", "BADGE_BIG_TEXT_SIZE_BUTTON", "BADGE_BIG_FONT_BUTTON");
		logoEmpty.setTextColor(APMUtils.colorWithAlpha(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"), 79));
		infoLabel0.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
		infoLabel1.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
		infoLabel1.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
		infoLabel2.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
		infoLabel3.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
		infoLabel3.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
		infoLabel4.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
		infoLabel5.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
		infoLabel5.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
		ViewStyler.styleDescription(infoLabel6);
		ViewStyler.styleLabelPair(infoLabel7, infoLabel8, null);
		dividerLine1.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
		dividerLine2.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
		dividerLine3.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
		dividerLine4.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
		dividerLine5.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));

		ViewStyler.styleScrollView(rootView.getContext(), scrollView);

		ViewStyler.styleButton(convertButton);
		ViewStyler.styleButton(copyButton);

		APMUtils.setRoundedBackground(mailButton, 
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_WIDTH_STROKE"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_RADIUS_CORNER"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_BACKGROUND"));
		APMUtils.setRoundedBackground(passbookButton, 
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_WIDTH_STROKE"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_RADIUS_CORNER"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_BACKGROUND"));
		APMUtils.setRoundedBackground(smsView, 
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_WIDTH_STROKE"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_RADIUS_CORNER"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_BACKGROUND"));

		ViewStyler.styleQuantity(quantityText);
		quantityText.setText(getResources().getString(R.string.APMQuantityRemaining));
		// Both stock bars use half the button corner radius with integer division, e.g. 15 gives
		// 7.
		APMUtils.setRoundedBackground(stockBar, 
				0,
				0,
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_RADIUS_CORNER") / 2,
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_WIN_BACKGROUND"));

		// The outline is one DIP1 stroke in the default text color over a transparent fill, drawn
		// around the filled bar.
		APMUtils.setRoundedBackground(stockBarOutline,
				getResources().getDimensionPixelSize(R.dimen.DIP1), 
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_DEFAULT_TEXT_COLOR"),
				BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BUTTON_RADIUS_CORNER") / 2,
				getResources().getColor(android.R.color.transparent));


		// Every tappable view gets this fragment as both click and touch listener, so onClick must
		// recognise each of their IDs.
		convertButton.setOnClickListener(this);
		convertButton.setOnTouchListener(this);
		mailButton.setOnClickListener(this);
		mailButton.setOnTouchListener(this);
		passbookButton.setOnClickListener(this);
		passbookButton.setOnTouchListener(this);
		smsView.setOnClickListener(this);
		smsView.setOnTouchListener(this);
		barcodeImage.setOnClickListener(this);
		barcodeImage.setOnTouchListener(this);
		conditionsToggle.setOnClickListener(this);
		conditionsToggle.setOnTouchListener(this);

		// DOM storage is enabled by reflection, and any exception is ignored, so where the call
		// fails the WebView keeps its default setting.
		try {
			WebSettings settings = conditionsWebView.getSettings();
			settings.getClass().getMethod("setDomStorageEnabled", new Class[] { boolean.class }).invoke(settings, true);
		} catch (Exception ignored) {

		}
        // A transparent background lets the conditions HTML sit on the styled scroll view.
        conditionsWebView.setBackgroundColor(Color.TRANSPARENT);
		conditionsWebView.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Binding on each resume shows any gift, burn or flag set since the last bind; the content
		// layout is refreshed afterwards so its size follows the new visibility.
		bindGiftAndBurn();
		LayoutUtils.refresh(contentLayout);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The title is set once the view exists and does not change after conversion.
		updateTitle(getResources().getString(R.string.APMYourGift));
	}

	// /////////////////////////////////////////////////////
	// //// Class getter/setter ///////////
	// /////////////////////////////////////////////////////

	/**
	 * Set the burn for this gift
	 * 
	 * @param burn
	 *            Gift burn
	 */
	public void setBurn(APMBurn burn) {
		// Only stores the burn. The screen reflects it at the next bindGiftAndBurn (resume or
		// successful conversion).
		this.burn = burn;
	}

	/**
	 * Change the my gift appearance when opened from history
	 * 
	 * @param fromHistory True if gift comes from history, false otherwise
	 */
	public void setFromHistory(boolean fromHistory) {
		// Takes effect only at the next bind, because showActions reads it there.
		this.fromHistory = fromHistory;
	}

	/**
	 * Set the gift to display
	 * 
	 * @param gift
	 *            Gift to display
	 */
	public void setGift(APMGift gift) {
		// Only stores the gift; the screen shows it at the next bind.
		this.gift = gift;
	}

	/**
	 * Set the class listener
	 * 
	 * @param listener
	 *            Gift Fragment listener
	 */
	public void setListener(APMGiftFragmentListener listener) {
		// Also decides the flag passed with the burn request, true for an APMAllInOneFragment.
		this.listener = listener;
	}

	/**
	 * Gift Fragment listener interface to manage gift events
	 */
	public interface APMGiftFragmentListener {
		/**
		 * Called when a burn has been clicked
		 * 
		 * @param burn
		 *            Burn object that has been clicked
		 */
		public void burnClicked(APMBurn burn);

        /**
         * Called after a successful conversion, before the fragment rebinds to show the new burn.
         */
        public void updateUserOk();

	}
}
