/*
 * Every public method builds its screen, hands it its data through setters, and ends in the
 * private push. push drops the request when the container is null and otherwise sets the header
 * flag on the screen before handing it to the container. Only the gifts path passes a caller's
 * enter animation: showGifts does, and pushConvertFragment goes through it. Every other method
 * passes -1, so their screens come in without one.
 */
package com.evrara.apmsticker.fragment.navigation;

import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmsticker.fragment.APMBurnsFragment;
import com.evrara.apmsticker.fragment.APMChangePasswordFragment;
import com.evrara.apmsticker.fragment.APMContainerFragment;
import com.evrara.apmsticker.fragment.APMEarnsFragment;
import com.evrara.apmsticker.fragment.APMEditAccountFragment;
import com.evrara.apmsticker.fragment.APMEditGenerosityFragment;
import com.evrara.apmsticker.fragment.APMForgetPasswordFragment;
import com.evrara.apmsticker.fragment.APMFragment;
import com.evrara.apmsticker.fragment.APMGiftFragment;
import com.evrara.apmsticker.fragment.APMGiftsFragment;
import com.evrara.apmsticker.fragment.APMLoginFragment;
import com.evrara.apmsticker.fragment.APMUnsubscribeFragment;

/**
 * The popup's moves from screen to screen: each builds the next screen, gives it its data and the
 * header setting of the screen it comes from, and pushes it on the container, where back brings the
 * previous screen again. Nothing happens outside a container.
 */
public class FragmentNavigator {

    /**
     * The generosity goes to the edit screen as given, without a null check, before the screen is
     * pushed.
     */
    public static void showGenerosityDetail(APMContainerFragment container, APMGenerosity generosity, boolean showHeader) {
        APMEditGenerosityFragment fragment = new APMEditGenerosityFragment();
        fragment.setGenerosity(generosity);
        push(container, fragment, showHeader, -1);
    }

    public static void showUnsubscribe(APMContainerFragment container, boolean showHeader) {
        push(container, new APMUnsubscribeFragment(), showHeader, -1);
    }

    /**
     * Gift and burn are both set, but setFromHistory is not called, which is what sets this screen
     * apart from showBurn's history screen.
     */
    public static void showGiftDetail(APMContainerFragment container, APMGift gift, APMBurn burn, boolean showHeader) {
        APMGiftFragment fragment = new APMGiftFragment();
        fragment.setGift(gift);
        fragment.setBurn(burn);
        push(container, fragment, showHeader, -1);
    }

    /**
     * A gift already converted, as the history shows it (without the sharing actions).
     */
    public static void showBurn(APMContainerFragment container, APMGift gift, APMBurn burn, boolean showHeader) {
        APMGiftFragment fragment = new APMGiftFragment();
        fragment.setGift(gift);
        fragment.setBurn(burn);
        fragment.setFromHistory(true);
        push(container, fragment, showHeader, -1);
    }

    /**
     * The gift is null here, so the history screen receives only the burn.
     */
    public static void showBurn(APMContainerFragment container, APMBurn burn, boolean showHeader) {
        showBurn(container, null, burn, showHeader);
    }

    /**
     * -1 pushes the gifts screen with no enter animation; any other value is used as the enter
     * animation.
     */
    public static void showGifts(APMContainerFragment container, int enterAnimation, boolean showHeader) {
        push(container, new APMGiftsFragment(), showHeader, enterAnimation);
    }

    /**
     * Converting points starts from the gifts.
     */
    public static void pushConvertFragment(APMContainerFragment container, int enterAnimation, boolean showHeader) {
        showGifts(container, enterAnimation, showHeader);
    }

    /**
     * The e-mail is handed to the screen before it is pushed, so it is there when the screen is
     * built.
     */
    public static void showForgetPassword(APMContainerFragment container, String email, boolean showHeader) {
        APMForgetPasswordFragment fragment = new APMForgetPasswordFragment();
        fragment.setEmail(email);
        push(container, fragment, showHeader, -1);
    }

    /**
     * Same as showForgetPassword: the e-mail is set on the login screen before the push.
     */
    public static void pushLoginFragment(APMContainerFragment container, String email, boolean showHeader) {
        APMLoginFragment fragment = new APMLoginFragment();
        fragment.setEmail(email);
        push(container, fragment, showHeader, -1);
    }

    public static void pushLastEarnsFragment(APMContainerFragment container, boolean showHeader) {
        push(container, new APMEarnsFragment(), showHeader, -1);
    }

    public static void pushLastBurnsFragment(APMContainerFragment container, boolean showHeader) {
        push(container, new APMBurnsFragment(), showHeader, -1);
    }

    public static void pushEditAccountFragment(APMContainerFragment container, boolean showHeader) {
        push(container, new APMEditAccountFragment(), showHeader, -1);
    }

    public static void pushEditPasswordFragment(APMContainerFragment container, boolean showHeader) {
        push(container, new APMChangePasswordFragment(), showHeader, -1);
    }

    /**
     * Replaces the shown screen, on the back stack; an enter animation of -1 is none.
     */
    private static void push(APMContainerFragment container, APMFragment fragment, boolean showHeader, int enterAnimation) {
        // With no container the screen the caller built is dropped: nothing is shown and no error
        // is raised.
        if (container == null) {
            return;
        }
        // The header flag is set before the container receives the screen, so the screen has it
        // from the start.
        fragment.showHeader(showHeader);
        if (enterAnimation == -1) {
            container.replaceChildFragment(fragment, -1, -1, -1, -1);
        } else {
            // Only the enter slot takes the caller's animation. The three other animation slots
            // get 0 here, not -1 as in the branch above.
            container.replaceChildFragment(fragment, enterAnimation, 0, 0, 0);
        }
    }
}
