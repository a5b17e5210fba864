/*
 * Drives the app's loyalty SDK wrapper the way a host screen would: it sets a badge listener,
 * connects a user, triggers two actions, then taps the badge. The datasource field and the helpers
 * waitUntil, badgeType, badgeBalance, tapBadge and screen come from BadgeTestSupport; each
 * waitUntil polls its condition and names it with the given text. The listener records callbacks
 * into a list so their order can be checked at the end.
 */
package com.zalneria.football.android.data.datasources.appsmiles;

import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmsticker.fragment.APMHomeMsgFragment;
import com.evrara.apmsticker.sdk.BadgeTestSupport;
import com.zalneria.football.android.domain.model.user.MainUser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The app's wrapper of the loyalty SDK, as a host screen uses it, against the stand-in loyalty server.
 */
public class AppSmilesDatasourceTest extends BadgeTestSupport {

    @Test
    public void connectedUserEarnsByTwoActionsAndTheBadgeOpensOnThem() {
        final List<String> told = new ArrayList<String>();
        datasource.setBadgeListener(new AppSmilesBadgeListener() {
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
        // The user is built with id 6 and mostly null or zero fields. Once connected, the badge is
        // awaited at type 4 with a zero balance.
        datasource.connectUser(MainUser.createMainUser(6, "Eva", "Lopez", null, "eva@example.com", null, null, null, "eva",
                null, null, 0, 0L, null, 0f, 0, 0, 0, false, null));
        waitUntil("the user's balance on the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badgeType() == 4 && badgeBalance().equals("0 points");
            }
        });

        // The SDK user's balance must reach 10 before the second action is triggered, so the two
        // actions are counted in order. CONSULT_VIDEO then adds 5 more, for 15 shown on a type 3
        // badge.
        datasource.triggerAction(AppSmilesActions.LIKE_VIDEO);
        waitUntil("the first action's points", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return APMServicesPublic.sharedInstance().getUser().getUserBalance() == 10;
            }
        });
        datasource.triggerAction(AppSmilesActions.CONSULT_VIDEO);
        waitUntil("the points earned on the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return badgeType() == 3 && badgeBalance().equals("15 points");
            }
        });

        tapBadge();
        screen(APMHomeMsgFragment.class);
        assertTrue(datasource.isBadgeOpened());
        // Only the opening pair is expected: the badge was opened and never closed, so the closing
        // callbacks must not have fired.
        assertEquals(Arrays.asList("opening", "opened"), told);
    }
}
