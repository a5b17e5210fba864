/*
 * Exercises the badge and its popup on a BadgeHostActivity through the helpers of
 * BadgeTestSupport: tapping the badge, reaching the current screen, typing, clicking, answering
 * dialogs and waiting. Server answers arrive asynchronously, so the tests poll with waitUntil
 * before asserting. They cover signing up and in from the badge, which screen the badge goes with,
 * earning and converting points, the account pages and an administrator editing generosities.
 */
package com.evrara.apmsticker.sdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.sdk.burn.BurnCallback;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.fragment.APMAboutFragment;
import com.evrara.apmsticker.fragment.APMBurnsFragment;
import com.evrara.apmsticker.fragment.APMEarnsFragment;
import com.evrara.apmsticker.fragment.APMEditGenerosityFragment;
import com.evrara.apmsticker.fragment.APMFragment;
import com.evrara.apmsticker.fragment.APMGiftFragment;
import com.evrara.apmsticker.fragment.APMGiftsFragment;
import com.evrara.apmsticker.fragment.APMHomeMsgFragment;
import com.evrara.apmsticker.fragment.APMLoginFragment;
import com.evrara.apmsticker.fragment.APMManageGenerosityFragment;
import com.evrara.apmsticker.fragment.APMMyAccountFragment;
import com.evrara.apmsticker.fragment.APMRegisterFragment;
import com.evrara.apmsticker.sdk.service.APMStickerUser;
import com.evrara.apmsticker.views.apm.APMBadge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The badge and its popup, on a host screen, against the stand-in loyalty server.
 */
public class BadgePopupTest extends BadgeTestSupport {

    /**
     * Null while nobody is signed in.
     */
    private APMUser user() {
        return APMServicesPublic.sharedInstance().getUser();
    }

    private void waitForBalance(final String balance) {
        waitUntil("the badge's balance " + balance, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The popup must be closed too, since the balance is only checked once the flow
                // that changed it has closed the popup.
                return !popupOpen() && badgeBalance().equals(balance);
            }
        });
    }

    private void waitForRows(final ListView list) {
        waitUntil("the list's rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows load asynchronously, so both a set adapter and at least one row are
                // awaited.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // Laying the list out creates its child row views, which getChildAt and performItemClick
        // need.
        list.layout(0, 0, list.getWidth(), list.getHeight());
    }

    private void back(APMFragment screen) {
        click(screen, R.id.ImageViewBack);
        // The pause lets the screen transition finish before the previous screen is looked up.
        idle(500);
    }

    private static int badges(View view) {
        // Counts every APMBadge in the view tree, recursing into each ViewGroup.
        int count = view instanceof APMBadge ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += badges(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    /** Signs in from the badge: sign-up, "I already have an account", sign-in. */
    private void signInFromBadge(String email, String password) {
        // A signed-out tap opens sign-up, whose connect link leads to sign-in.
        tapBadge();
        APMRegisterFragment register = screen(APMRegisterFragment.class);
        click(register, R.id.LinearLayoutConnect);
        APMLoginFragment login = screen(APMLoginFragment.class);
        type(login, R.id.EditTextEmail, email);
        type(login, R.id.EditTextPassword, password);
        click(login, R.id.TextViewConnect);
    }

    @Test
    public void signedOutTapOpensSignUpWhichConnects() {
        final List<String> told = new ArrayList<String>();
        // Records the four big-badge events in the order they fire.
        APMStickerPublic.sharedInstanceBadgeManager().setOnBadgeBigListener(new APMOnBadgeBigListener() {
            @Override
            public void onBadgeBigOpening() {
                told.add("opening");
            }

            @Override
            public void onBadgeBigOpened() {
                told.add("opened");
            }

            @Override
            public void onBadgeBigClosing() {
                told.add("closing");
            }

            @Override
            public void onBadgeBigClosed() {
                told.add("closed");
            }
        });
        // Type 1 is the signed-out badge; after sign-up it becomes type 4.
        assertEquals(1, badgeType());
        tapBadge();
        APMRegisterFragment register = screen(APMRegisterFragment.class);
        assertEquals(application.getString(R.string.APMTitleWelcome), text(register, R.id.TextViewTitle));
        assertTrue(APMStickerPublic.sharedInstanceBadgeManager().isBadgeBigOpened());

        // The email is left empty, so saving fails with the wrong-email dialog and nobody is
        // signed in.
        type(register, R.id.EditTextFirstname, "Zoe");
        type(register, R.id.EditTextPassword, "goal5");
        click(register, R.id.ImageViewCheckCGU);
        click(register, R.id.TextViewSave);
        assertEquals(application.getString(R.string.APMWrongEmail), dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertNull(user());

        type(register, R.id.EditTextEmail, "zoe@example.com");
        click(register, R.id.TextViewSave);
        // A new account starts at 0 points, and the popup closes once the account is created.
        waitForBalance("0 points");
        assertTrue(user().isConnected());
        assertEquals("Zoe", user().getFirstName());
        assertEquals(4, badgeType());
        // One open and one close fire the events in order, each exactly once.
        assertEquals(Arrays.asList("opening", "opened", "closing", "closed"), told);
        assertFalse(APMStickerPublic.sharedInstanceBadgeManager().isBadgeBigOpened());
    }

    @Test
    public void theBadgeGoesWithTheScreenOnShowAndBackStaysOne() {
        // With the first host paused and a second one shown, after the pause the only badge is on
        // the new screen.
        controller.pause();
        ActivityController<BadgeHostActivity> next = Robolectric.buildActivity(BadgeHostActivity.class).setup();
        idle(500);
        assertEquals(1, badges(next.get().getWindow().getDecorView()));
        assertEquals(0, badges(host.getWindow().getDecorView()));

        next.pause();
        // Resuming the first host moves the badge back, so only one badge exists at a time.
        controller.resume();
        idle(500);
        assertEquals(1, badges(host.getWindow().getDecorView()));
        assertEquals(0, badges(next.get().getWindow().getDecorView()));
        // Finishes the second host so it does not outlive the test.
        next.stop().destroy();
    }

    @Test
    public void wrongPasswordIsRefused() {
        signInFromBadge("alice@example.com", "wrong-password");
        waitUntil("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refusal is shown as a dialog while the login screen stays current.
                return dialogMessage() != null;
            }
        });
        assertTrue(currentScreen() instanceof APMLoginFragment);
        assertNull(user());
    }

    @Test
    public void actionBringsWhatWasEarnedThenAGiftIsConverted() {
        signInFromBadge("alice@example.com", "smiles1");
        waitForBalance("120 points");

        // A like is worth 10, so 120 → 130; badge type 3 marks a new earn.
        APMStickerPublic.sharedInstance(application).triggerAction("likeVideo");
        waitUntil("the points earned on the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badgeType() == 3 && badgeBalance().equals("130 points");
            }
        });
        tapBadge();
        final APMHomeMsgFragment earned = screen(APMHomeMsgFragment.class);
        assertEquals("Another 10 points", text(earned, R.id.TextViewTitle));
        assertEquals("Thanks for liking a video!", text(earned, R.id.TextViewAction));
        // The gain is counted up on screen, so the test waits for the final "+10".
        waitUntil("the points counted up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(earned, R.id.TextViewGain).equals("+10");
            }
        });

        click(earned, R.id.TextViewDiscoverGifts);
        APMGiftsFragment gifts = screen(APMGiftsFragment.class);
        ListView list = (ListView) gifts.getView().findViewById(R.id.ListViewGift);
        waitForRows(list);
        // The first row is the sticker pack.
        list.performItemClick(list.getChildAt(0), 0, 0);
        final APMGiftFragment gift = screen(APMGiftFragment.class);
        assertEquals("Sticker pack", text(gift, R.id.TextViewGiftLabel));

        // Converting asks for confirmation first; the code appears once the server answers.
        click(gift, R.id.TextViewConvert);
        assertEquals("Convert your points into Sticker pack?", dialogMessage());
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil("the gift's code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !text(gift, R.id.TextViewGiftCodeValue).isEmpty();
            }
        });
        // 130 − 50 = 80 after the sticker pack is paid for.
        assertEquals(80, (int) user().getUserBalance());
        // Closing the popup lets waitForBalance pass, since it requires the popup closed.
        BadgeManager.sharedInstancePrivate().closeDialog();
        waitForBalance("80 points");
    }

    @Test
    public void accountShowsEarningsGiftsAndAboutPages() {
        // Client id "1" is the seeded account at 120; with no listener, the wait relies on the
        // badge's balance.
        APMStickerUser.userClientConnect(application, "Alice", "Martin", "alice@example.com", null, null, "1", null);
        waitForBalance("120 points");
        final APMBurn[] converted = new APMBurn[1];
        // Buys gift 1 through the SDK rather than the screens, so the account opens at 120 − 50 =
        // 70.
        APMServicesPublic.sharedInstance().getBurnManager().burn(host, 1, new BurnCallback() {
            @Override
            public void burnAborted() {
            }

            @Override
            public void burnSucceedWithBurn(APMBurn burn) {
                converted[0] = burn;
            }

            @Override
            public void burnFailedWithError(int errorCode, String errorMessage) {
            }
        }, false);
        waitUntil("a gift converted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return converted[0] != null;
            }
        });

        tapBadge();
        APMMyAccountFragment account = screen(APMMyAccountFragment.class);
        assertEquals("70 points", text(account, R.id.TextViewBalance));

        click(account, R.id.TextViewEarns);
        APMEarnsFragment earns = screen(APMEarnsFragment.class);
        ListView earnings = (ListView) earns.getView().findViewById(R.id.ListViewEarns);
        waitForRows(earnings);
        // The seeded account has two earns.
        assertEquals(2, earnings.getAdapter().getCount());
        back(earns);

        // Looked up again after going back, so clicks go to the account screen now showing.
        click(screen(APMMyAccountFragment.class), R.id.TextViewBurns);
        APMBurnsFragment burns = screen(APMBurnsFragment.class);
        ListView gifts = (ListView) burns.getView().findViewById(R.id.ListViewBurns);
        waitForRows(gifts);
        assertEquals("Sticker pack", ((APMBurn) gifts.getAdapter().getItem(0)).getLabel());
        back(burns);

        click(screen(APMMyAccountFragment.class), R.id.TextViewAbout);
        APMAboutFragment about = screen(APMAboutFragment.class);
        assertEquals("Your data", text(about, R.id.TextViewTitle));
        assertFalse(text(about, R.id.TextViewPage).isEmpty());
    }

    /** The actions' screen, once its row of the action shows these points ("" for none). */
    private APMManageGenerosityFragment actionShows(final String tagId, final String points) {
        // Rows load asynchronously, so this waits until the action's row shows the expected
        // points. A missing row gives null, which never matches, so the wait goes on.
        final APMManageGenerosityFragment actions = screen(APMManageGenerosityFragment.class);
        waitUntil(tagId + " with " + points, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return points.equals(points(actions, tagId));
            }
        });
        return actions;
    }

    /** The points that the action's row shows, or null when the list has no row for it. */
    private static String points(APMManageGenerosityFragment actions, String tagId) {
        ListView list = (ListView) actions.getView().findViewById(R.id.ListViewGenerosity);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter, so it can be read without the list
            // being laid out.
            View row = list.getAdapter().getView(i, null, list);
            if (tagId.equals(((TextView) row.findViewById(R.id.TextViewItemTitle)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.TextViewItemValue)).getText().toString();
            }
        }
        return null;
    }

    private void openAction(APMManageGenerosityFragment actions, String tagId) {
        ListView list = (ListView) actions.getView().findViewById(R.id.ListViewGenerosity);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (tagId.equals(((APMGenerosity) list.getAdapter().getItem(i)).getTagID())) {
                // Clicks every row whose tag matches, with no row view, then idles for the edit
                // screen to open.
                list.performItemClick(null, i, 0);
            }
        }
        idle(500);
    }

    @Test
    public void administratorsActionsShowTheServersPointsAfterASaveAndARemoval() {
        // Client id "4" is an administrator, whose badge is type 6.
        APMStickerUser.userClientConnect(application, "Club", null, "club@example.com", null, null, "4", null);
        waitUntil("the administrator's badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !popupOpen() && badgeType() == 6;
            }
        });
        tapBadge();
        APMManageGenerosityFragment actions = actionShows("likeVideo", "+10");

        openAction(actions, "likeVideo");
        APMEditGenerosityFragment edit = screen(APMEditGenerosityFragment.class);
        click(edit, R.id.TextViewValue);
        // The fourth value in the picker saves as +50, as the next wait shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        click(edit, R.id.TextViewSave);
        actions = actionShows("likeVideo", "+50");

        openAction(actions, "followUser");
        // Removing the generosity, once confirmed, leaves the row with no points shown.
        click(screen(APMEditGenerosityFragment.class), R.id.TextViewRemove);
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        actionShows("followUser", "");
    }
}
