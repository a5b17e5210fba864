/*
 * Checks the product screen against seeded products on the stub service: the details of product 1,
 * which form the order button asks for, and the refusal for a sold-out product. showProduct
 * launches the screen by id and waits until its progress layout is gone, which the tests take to
 * mean the product has loaded. The order button starts UserDatasActivity with a FORM_TYPE_KEY
 * extra that selects either the full form or the email-only form.
 */
package com.zalneria.football.android.product

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zalneria.football.android.R
import com.zalneria.football.android.user.UserDatasActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProductActivityTest {

    @Before
    fun setUp() = StoreTestSupport.signIn()

    @After
    fun tearDown() = StoreTestSupport.tearDown()

    private fun showProduct(id: Int): Activity {
        val activity = Robolectric.buildActivity(ProductActivity::class.java,
                ProductActivity.getIntent(RuntimeEnvironment.getApplication(), id)).setup().get()
        // Reading views while the progress layout still shows would see the screen before the
        // product fills it.
        StoreTestSupport.waitFor { activity.findViewById<View>(R.id.progress_layout).visibility == View.GONE }
        return activity
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun productShowsItsDetailsAndOrderOpensTheFullForm() {
        val activity = showProduct(1)

        assertEquals("Team jersey", text(activity, R.id.product_title_text_view))
        assertEquals("4,000 points", text(activity, R.id.product_price_amount_text_view))
        assertEquals("The jersey of the season, in your size.", text(activity, R.id.product_description_text_view))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.no_more_product_flag).visibility)
        activity.findViewById<View>(R.id.product_order_button).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UserDatasActivity::class.java.name, started.component!!.className)
        // The default of -1 marks an absent extra, so the assertion fails if no form type is
        // passed.
        assertEquals(UserDatasActivity.FULL_FORM, started.getIntExtra("FORM_TYPE_KEY", -1))
    }

    @Test
    fun productNotShippedAsksTheEmailOnly() {
        // Product 2 in the seed is not shipped, so its order asks only for an email.
        val activity = showProduct(2)

        activity.findViewById<View>(R.id.product_order_button).performClick()

        assertEquals(UserDatasActivity.JUST_EMAIL_FORM, shadowOf(activity).nextStartedActivity.getIntExtra("FORM_TYPE_KEY", -1))
    }

    @Test
    fun soldOutProductShowsTheServersReasonInsteadOfOrdering() {
        // Product 4 is sold out: the flag shows, and the order button opens a dialog with the
        // server's message instead of a form.
        val activity = showProduct(4)

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.no_more_product_flag).visibility)
        activity.findViewById<View>(R.id.product_order_button).performClick()
        StoreTestSupport.waitFor { ShadowDialog.getLatestDialog() != null }

        // No activity may start when the order is refused.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals("This product is out of stock.",
                ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }
}
