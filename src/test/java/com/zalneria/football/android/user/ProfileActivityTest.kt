/*
 * Checks the store profile screen for the user StoreTestSupport signs in before each test: name,
 * email, address, one pending order and one past order. It then taps contact on the pending order
 * and expects a SENDTO mail whose subject and body come from the app's format strings. Last, the
 * address edit button must start UserDatasActivity. Cleanup after each test is left to
 * StoreTestSupport.tearDown.
 */
package com.zalneria.football.android.user

import android.content.Intent
import android.view.View
import com.zalneria.football.android.R
import com.zalneria.football.android.product.StoreTestSupport
import kotlinx.android.synthetic.main.activity_profile_store.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    @Before
    fun setUp() = StoreTestSupport.signIn()

    @After
    fun tearDown() = StoreTestSupport.tearDown()

    @Test
    fun profileShowsTheUserTheOrdersAndContactsSupportAboutAPendingOne() {
        val activity = Robolectric.buildActivity(ProfileActivity::class.java,
                ProfileActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()
        // The progress layout hides once loading ends. Reading the views before that would see
        // empty fields and lists.
        StoreTestSupport.waitFor { activity.progress_layout.visibility == View.GONE }

        assertEquals("Martin Alice", activity.profile_name_text_view.text.toString())
        assertEquals(StoreTestSupport.EMAIL, activity.order_email_text_view.text.toString())
        assertTrue(activity.profile_address_text_view.text.startsWith("1 rue de la Republique"))
        assertEquals(1, activity.profile_pending_orders_recycler_view.adapter!!.itemCount)
        assertEquals(1, activity.profile_past_orders_recycler_view.adapter!!.itemCount)

        // The contact button is taken from the pending row, so the mail is about that order.
        val pending = activity.profile_pending_orders_recycler_view.findViewHolderForAdapterPosition(0)!!.itemView
        pending.findViewById<View>(R.id.order_contact_button).performClick()
        StoreTestSupport.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // Subject and body are built from the app's own resources with the values the pending
        // order is expected to supply. A wording change in the resources still passes, but
        // different arguments fail.
        assertEquals(activity.getString(R.string.contact_support_email_subject, "Match ticket voucher"),
                mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals(activity.getString(R.string.contact_support_email_body, "1", "2"), mail.getStringExtra(Intent.EXTRA_TEXT))

        activity.profile_address_edition_button.performClick()
        // No wait here, because the edit button is expected to start UserDatasActivity at once.
        assertEquals(UserDatasActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
