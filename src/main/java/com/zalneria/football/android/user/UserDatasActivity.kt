/*
 * Shows a form for the user's email and, in the full form, their name and postal address; the form
 * type stored in the intent decides which fields are shown and checked. Pressing the validate
 * button checks the fields, then asks the view model to validate the email. A positive answer
 * leads to saveUser. States from the view model drive the loader, the error dialog and the field
 * contents. A saved-user state either opens OrderActivity with the product passed in, or closes
 * the screen. userView holds the current user and keeps its order-related fields across reloads.
 */
package com.zalneria.football.android.user

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.MenuItem
import android.view.View
import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.base.LoadingState
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.UserDatasViewModel
import com.zalneria.football.android.interfaceadapter.user.model.AddressView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.order.OrderActivity
import com.zalneria.football.android.ui.core.SimpleDialogFragment
import com.zalneria.football.android.utils.ScoreUtil
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.activity_user_datas.*
import org.koin.android.viewmodel.ext.android.viewModelByClass

class UserDatasActivity : AppCompatActivity() {

    companion object {


        /**
         * JUST_EMAIL_FORM hides the name and address fields and checks only the email. In the
         * click handler, any form type other than FULL_FORM takes the email-only path, but only
         * JUST_EMAIL_FORM hides the fields.
         */
        const val JUST_EMAIL_FORM: Int = 0
        const val FULL_FORM: Int = 1

        /**
         * Opens the full form with no product and no user. After a save the screen therefore
         * finishes instead of going to an order. The saved data starts from an empty UserView
         * unless a loaded user has already replaced userView.
         */
        @JvmStatic
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, UserDatasActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(FORM_TYPE_KEY, FULL_FORM)
            intent.putExtras(bundle)
            return intent
        }

        /**
         * With a product and a user, a successful save continues to OrderActivity. The given
         * userView also supplies the remaining points and availability values that are kept across
         * reloads.
         */
        @JvmStatic
        fun getIntent(context: Context, productView: ProductView, userView: UserView, formType: Int): Intent {
            val intent = Intent(context, UserDatasActivity::class.java)
            val bundle = Bundle()
            bundle.putInt(FORM_TYPE_KEY, formType)
            bundle.putParcelable(PRODUCT_VIEW_KEY, productView)
            bundle.putParcelable(USER_VIEW_KEY, userView)
            intent.putExtras(bundle)
            return intent
        }

        private val LOG_TAG = UserDatasActivity::class.java.simpleName

        private const val USER_VIEW_KEY = "USER_VIEW_KEY"

        private const val PRODUCT_VIEW_KEY = "PRODUCT_VIEW_KEY"

        private const val FORM_TYPE_KEY = "FORM_TYPE_KEY"
    }

    /**
     * Resolved through Koin's viewModelByClass, so it is tied to this activity's lifecycle instead
     * of being created here.
     */
    private val viewModel: UserDatasViewModel by viewModelByClass(UserDatasViewModel::class)

    private var userView: UserView? = null

    /**
     * Read as an untyped extra, so the when branches match it against the Int constants by
     * equality. With no extra it is null: no fields are hidden, and the click handler takes the
     * email-only else branch.
     */
    private val formType by lazy { intent?.extras?.get(FORM_TYPE_KEY) }

    /**
     * The home button calls onBackPressed and still returns the result of the superclass handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> super.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Observers are registered before initView, and the user is requested later, in onResume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_datas)
        observeViewModel()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on first creation, so each return to the screen asks for
        // the user again.
        viewModel.observeUser()
    }

    private fun initView() {
        // Null when the activity was started by the single-argument getIntent.
        userView = intent?.extras?.get(USER_VIEW_KEY) as UserView?
        app_toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black)
        setSupportActionBar(app_toolbar)
        supportActionBar?.title = ""
        when (formType) {
            JUST_EMAIL_FORM -> {
                address_first_name_edit_text.visibility = View.GONE
                address_last_name_edit_text.visibility = View.GONE
                address_street_edit_text.visibility = View.GONE
                address_city_edit_text.visibility = View.GONE
                address_state_edit_text.visibility = View.GONE
                address_zip_code_edit_text.visibility = View.GONE
                address_country_edit_text.visibility = View.GONE
            }
        }
        // Clears the error on every filled field first. The nested checks then flag only the first
        // blank field, in the order email, first name, last name, street, city, state, zip code,
        // country. For example, with city and zip blank, only city is marked. The email reaches
        // the view model only when all fields are filled, and its result comes back through the
        // validateEmail observer.
        address_validate_button.setOnClickListener {
            when (formType) {
                FULL_FORM -> {
                    if (address_email_edit_text.text.toString().isNotBlank()) {
                        address_email_edit_text.error = null
                    }
                    if (address_first_name_edit_text.text.toString().isNotBlank()) {
                        address_first_name_edit_text.error = null
                    }
                    if (address_last_name_edit_text.text.toString().isNotBlank()) {
                        address_last_name_edit_text.error = null
                    }
                    if (address_street_edit_text.text.toString().isNotBlank()) {
                        address_street_edit_text.error = null
                    }
                    if (address_city_edit_text.text.toString().isNotBlank()) {
                        address_city_edit_text.error = null
                    }
                    if (address_state_edit_text.text.toString().isNotBlank()) {
                        address_state_edit_text.error = null
                    }
                    if (address_zip_code_edit_text.text.toString().isNotBlank()) {
                        address_zip_code_edit_text.error = null
                    }
                    if (address_country_edit_text.text.toString().isNotBlank()) {
                        address_country_edit_text.error = null
                    }
                    if (address_email_edit_text.text.toString().isBlank()) {
                        address_email_edit_text.error = getString(R.string.login_email_invalid)
                    } else {
                        if (address_first_name_edit_text.text.toString().isBlank()) {
                            address_first_name_edit_text.error = getString(R.string.order_form_firstname_invalid)
                        } else {
                            if (address_last_name_edit_text.text.toString().isBlank()) {
                                address_last_name_edit_text.error = getString(R.string.order_form_lastname_invalid)
                            } else {
                                if (address_street_edit_text.text.toString().isBlank()) {
                                    address_street_edit_text.error = getString(R.string.order_form_street_invalid)
                                } else {
                                    if (address_city_edit_text.text.toString().isBlank()) {
                                        address_city_edit_text.error = getString(R.string.order_form_city_invalid)
                                    } else {
                                        if (address_state_edit_text.text.toString().isBlank()) {
                                            address_state_edit_text.error = getString(R.string.order_form_state_invalid)
                                        } else {
                                            if (address_zip_code_edit_text.text.toString().isBlank()) {
                                                address_zip_code_edit_text.error = getString(R.string.order_form_zipcode_invalid)
                                            } else {
                                                if (address_country_edit_text.text.toString().isBlank()) {
                                                    address_country_edit_text.error = getString(R.string.order_form_country_invalid)
                                                } else {
                                                    viewModel.validateEmail(address_email_edit_text.text.toString())
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                else -> {
                    // Email-only path: clear any earlier error once the email is filled, and flag
                    // it while it is blank.
                    if (address_email_edit_text.text.toString().isNotBlank()) {
                        address_email_edit_text.error = null
                    }
                    if (address_email_edit_text.text.toString().isBlank()) {
                        address_email_edit_text.error = getString(R.string.login_email_invalid)
                    } else {
                        viewModel.validateEmail(address_email_edit_text.text.toString())
                    }
                }
            }
        }
        // The gift area in the toolbar opens the profile screen.
        toolbar_gift_layout.setOnClickListener { startActivity(ProfileActivity.getIntent(this)) }

    }

    private fun observeViewModel() {
        // Score updates only refresh the toolbar text; null values are ignored.
        viewModel.userScore.observe(this, Observer { it?.let { showScore(it) } })
        // Receives the view model's email check. True saves the form; false shows an error on the
        // email field; null does nothing.
        viewModel.validateEmail.observe(this, Observer {
            if (it != null) {
                if (it) {
                    address_email_edit_text.error = null
                    when (formType) {
                        // With no UserView from the intent and none loaded yet, the form's values
                        // go on an empty view, since the full form holds every field it saves.
                        FULL_FORM -> viewModel.saveUser((userView ?: UserView(null, null, null, null, null, null, null, null, null, null)).copy(
                                email = address_email_edit_text.text.toString(),
                                firstName = address_first_name_edit_text.text.toString(),
                                lastName = address_last_name_edit_text.text.toString(),
                                address = AddressView(
                                        street = address_street_edit_text.text.toString(),
                                        city = address_city_edit_text.text.toString(),
                                        state = address_state_edit_text.text.toString(),
                                        zipCode = address_zip_code_edit_text.text.toString(),
                                        country = address_country_edit_text.text.toString()
                                )
                        ))
                        else -> viewModel.saveUser((userView)?.copy(
                                email = address_email_edit_text.text.toString()
                        ))
                    }
                } else {
                    // Shown when the view model rejects the email, as opposed to the blank-email
                    // message set by the click handler.
                    address_email_edit_text.error = getString(R.string.profile_edition_email_error_text)
                }
            }
        })
        // Routes each state to the matching display: errors to a dialog, loading to the progress
        // view, and user data to showUser. Null states and other state types are ignored.
        viewModel.getStates().observe(this, Observer {
            if (it != null) {

                when {
                    it is ErrorState -> {
                        showError(it.error)
                    }
                    it is LoadingState -> {
                        showLoader()
                    }
                    it is UserDatasViewModel.UserDatasState -> {
                        showUser(it.userView, it.save)
                    }
                }

            }
        })
    }

    private fun showLoader() {
        progress.visibility = View.VISIBLE
    }

    /**
     * The save flag separates a stored user, which moves the flow on, from a loaded user, which
     * fills the form.
     */
    private fun showUser(userView: UserView, save: Boolean) {
        if (save) {
            // The product is present only when the screen was opened through the four-argument
            // getIntent. Without it, a save just closes the screen.
            val productView = intent?.extras?.get(PRODUCT_VIEW_KEY) as ProductView?
            when {
                productView != null -> {
                    // The saved user gets the remaining points and availability values from the
                    // current userView before it is passed to the order screen.
                    startActivity(OrderActivity.getIntent(this, productView,
                            userView.copy(
                                    remainingPointsAfterOrder = this.userView?.remainingPointsAfterOrder,
                                    available = this.userView?.available,
                                    notAvailableReason = this.userView?.notAvailableReason
                            )))
                }
                else -> finish()
            }
        } else {
            // Loaded data replaces userView, but remainingPointsAfterOrder, available and
            // notAvailableReason are carried over from the previous userView. Values from the
            // intent therefore survive each reload; if there was no previous userView, they become
            // null.
            this.userView = userView.copy(
                    remainingPointsAfterOrder = this.userView?.remainingPointsAfterOrder,
                    available = this.userView?.available,
                    notAvailableReason = this.userView?.notAvailableReason
            )
            // Only non-null values are written, so a field whose value is null keeps whatever text
            // it already had.
            userView.lastName?.let { address_last_name_edit_text.setText(it) }
            userView.firstName?.let { address_first_name_edit_text.setText(it) }
            userView.email?.let { address_email_edit_text.setText(it) }
            userView.address?.let {
                it.street?.let { address_street_edit_text.setText(it) }
                it.zipCode?.let { address_zip_code_edit_text.setText(it) }
                it.state?.let { address_state_edit_text.setText(it) }
                it.city?.let { address_city_edit_text.setText(it) }
                it.country?.let { address_country_edit_text.setText(it) }
            }
        }
        // Runs for both saved and loaded users, and the loader is hidden in both cases.
        userView.storePoints?.let { showScore(it) }
        progress.visibility = View.GONE
    }

    private fun showScore(score: Long) {
        toolbar_gift_score.text = ScoreUtil.formattedScore(score)
    }

    /**
     * Hides the loader, logs the throwable and shows a generic web service error dialog, whatever
     * the error's type.
     */
    private fun showError(error: Throwable) {
        progress.visibility = View.GONE
        Log.e(LOG_TAG, "error $error")
        SimpleDialogFragment.newInstance(getString(R.string.common_webserviceError_text)).show(supportFragmentManager, "SimpleDialogFragment")
    }

}
