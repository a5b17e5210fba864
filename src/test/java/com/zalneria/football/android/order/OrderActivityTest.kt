/*
 * Checks an order end to end, from the order screen to the server, against the stub service that
 * StoreTestSupport starts and signs in to before each test. The activity is built with a product
 * priced 4000 and a user holding 5000 points, so the remaining balance shown is 5000 − 4000 =
 * 1000, formatted as "1,000 points". Placing the order opens the profile screen. The product is
 * then read back through the ApiDatasource held in Koin to confirm the server's state: available
 * stock 4 and the user's store points at 1000.
 */
package com.zalneria.football.android.order

import android.view.View
import android.widget.TextView
import com.zalneria.football.android.R
import com.zalneria.football.android.data.datasources.api.ApiDatasource
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.product.StoreTestSupport
import com.zalneria.football.android.user.ProfileActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderActivityTest {

    @Before
    fun setUp() = StoreTestSupport.signIn()

    @After
    fun tearDown() = StoreTestSupport.tearDown()

    @Test
    fun orderShowsTheRemainingPointsThenIsPlacedOnTheServer() {
        val product = ProductView(1, "Team jersey", 4000, "", "", true, 5)
        val user = UserView(1L, 5000L, 0L, true, null, StoreTestSupport.EMAIL, "Alice", "Martin", null, true)
        val activity = Robolectric.buildActivity(OrderActivity::class.java,
                OrderActivity.getIntent(RuntimeEnvironment.getApplication(), product, user)).setup().get()
        val remaining = activity.findViewById<TextView>(R.id.order_user_score_amount_text_view)

        // The label is filled asynchronously, so the test polls for it instead of reading it right
        // after setup.
        StoreTestSupport.waitFor { remaining.text.toString() == "1,000 points" }
        // The name is shown last name first.
        assertEquals("Martin Alice", activity.findViewById<TextView>(R.id.order_name_text_view).text.toString())
        activity.findViewById<View>(R.id.order_product_button).performClick()
        StoreTestSupport.waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        assertEquals(ProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // blockingFirst waits for the first emission of the product request, so the asserts see
        // the server's state after the order.
        val answer = KoinContext.get().get(ApiDatasource::class).getProduct(1).blockingFirst()
        assertEquals(4, answer.product.availableStock)
        assertEquals(1000L, answer.user.storePoints)
    }
}
