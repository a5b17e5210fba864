/*
 * Tests the address form UserDatasActivity, opened either from a product page's order button or
 * directly from the profile. openForm builds ProductActivity for an id, waits for it to load,
 * takes the intent its order button starts and builds the form from that intent, so the form gets
 * what the product page passes. Product 1 opens the full address form and product 2 an email-only
 * form. serverUser reads user 1 back through the ApiDatasource held by Koin, so the tests check
 * what reached the server rather than what the screen shows.
 */
package com.zalneria.football.android.user

import android.content.Intent
import android.view.View
import com.zalneria.football.android.R
import com.zalneria.football.android.data.datasources.api.ApiDatasource
import com.zalneria.football.android.order.OrderActivity
import com.zalneria.football.android.product.ProductActivity
import com.zalneria.football.android.product.StoreTestSupport
import kotlinx.android.synthetic.main.activity_user_datas.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserDatasActivityTest {

    @Before
    fun setUp() = StoreTestSupport.signIn()

    @After
    fun tearDown() = StoreTestSupport.tearDown()

    /** The form as the product page opens it for [productId]. */
    private fun openForm(productId: Int): UserDatasActivity {
        val product = Robolectric.buildActivity(ProductActivity::class.java,
                ProductActivity.getIntent(RuntimeEnvironment.getApplication(), productId)).setup().get()
        // Waiting for the product to load means the order button is clicked only on a loaded page.
        StoreTestSupport.waitFor { product.findViewById<View>(R.id.progress_layout).visibility == View.GONE }
        product.findViewById<View>(R.id.product_order_button).performClick()
        val intent: Intent = shadowOf(product).nextStartedActivity
        val form = Robolectric.buildActivity(UserDatasActivity::class.java, intent).setup().get()
        // The form loads the signed-in user, so prefilled fields are read only after its spinner
        // hides.
        StoreTestSupport.waitFor { form.progress.visibility == View.GONE }
        return form
    }

    /**
     * blockingFirst waits for the first emission, which makes this a synchronous read. The user id
     * 1 is fixed here.
     */
    private fun serverUser() = KoinContext.get().get(ApiDatasource::class).user(1).blockingFirst().user

    @Test
    fun fullFormIsSavedOnTheServerThenTheOrderIsConfirmed() {
        val form = openForm(1)
        // The email is prefilled from the loaded user, which shows the load has finished.
        assertEquals(StoreTestSupport.EMAIL, form.address_email_edit_text.text.toString())

        form.address_street_edit_text.setText("2 rue Neuve")
        form.address_validate_button.performClick()
        // Saving leads on to OrderActivity, so a started activity marks the end of the save.
        StoreTestSupport.waitFor { shadowOf(form).peekNextStartedActivity() != null }

        assertEquals(OrderActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        assertEquals("2 rue Neuve", serverUser().address!!.street)
    }

    @Test
    fun formFromTheProfileIsSavedBeforeTheUserHasLoaded() {
        // Started but not yet resumed: the user load has not run, so no user is held.
        val form = Robolectric.buildActivity(UserDatasActivity::class.java,
                UserDatasActivity.getIntent(RuntimeEnvironment.getApplication())).create().start().get()
        // Every field is typed by hand because nothing was loaded. The save must still go through
        // with no user held.
        form.address_email_edit_text.setText(StoreTestSupport.EMAIL)
        form.address_first_name_edit_text.setText("Alice")
        form.address_last_name_edit_text.setText("Martin")
        form.address_street_edit_text.setText("9 rue Haute")
        form.address_city_edit_text.setText("Lyon")
        form.address_state_edit_text.setText("Rhone")
        form.address_zip_code_edit_text.setText("69001")
        form.address_country_edit_text.setText("France")
        form.address_validate_button.performClick()

        // Opened from the profile, a successful save closes the form instead of starting the order
        // screen.
        StoreTestSupport.waitFor { form.isFinishing }
        assertEquals("9 rue Haute", serverUser().address!!.street)
    }

    @Test
    fun emailOnlyFormHidesTheAddressAndChecksTheEmail() {
        val form = openForm(2)
        // Product 2 yields the email-only form, so the address fields are hidden.
        assertEquals(View.GONE, form.address_street_edit_text.visibility)
        assertEquals(View.GONE, form.address_first_name_edit_text.visibility)

        // There are two different messages: an empty email gets login_email_invalid, while a
        // malformed one gets profile_edition_email_error_text. Emptiness is therefore checked
        // apart from the format.
        form.address_email_edit_text.setText("")
        form.address_validate_button.performClick()
        assertEquals(form.getString(R.string.login_email_invalid), form.address_email_edit_text.error.toString())

        form.address_email_edit_text.setText("not-an-email")
        form.address_validate_button.performClick()
        assertEquals(form.getString(R.string.profile_edition_email_error_text), form.address_email_edit_text.error.toString())

        form.address_email_edit_text.setText("alice.new@example.com")
        form.address_validate_button.performClick()
        StoreTestSupport.waitFor { shadowOf(form).peekNextStartedActivity() != null }
        // The new address is stored as the user's email on the server.
        assertEquals("alice.new@example.com", serverUser().email)
    }

    @Test
    fun fullFormStopsAtTheFirstBlankField() {
        val form = openForm(1)

        // A single space counts as blank. Both first name and city are blank, but only the first
        // name is flagged, so validation stops at the first failing field and nothing is started.
        form.address_first_name_edit_text.setText(" ")
        form.address_city_edit_text.setText("")
        form.address_validate_button.performClick()

        assertEquals(form.getString(R.string.order_form_firstname_invalid), form.address_first_name_edit_text.error.toString())
        assertNull(form.address_city_edit_text.error)
        assertNull(shadowOf(form).nextStartedActivity)
    }
}
