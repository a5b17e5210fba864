/*
 * Shows an order confirmation screen for a product and a user passed in as Parcelable extras, and
 * lets the user place the order. The screen is drawn once from the extras in onCreate, then
 * redrawn whenever the view model's screen data emits a product and user pair, which onResume
 * requests by product id. The view model's states stream drives the progress bar, the error dialog
 * and the move to the profile screen after a validated order. observeViewModel runs before
 * initView, and both paths fill the same views through setView.
 */
package com.zalneria.football.android.order

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.base.LoadingState
import com.zalneria.football.android.interfaceadapter.order.OrderViewModel
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.ui.core.SimpleDialogFragment
import com.zalneria.football.android.user.ProfileActivity
import com.zalneria.football.android.utils.ScoreUtil

import org.koin.android.viewmodel.ext.android.viewModel

class OrderActivity : AppCompatActivity() {

    companion object {

        private val LOG_TAG = OrderActivity::class.java.simpleName

        private const val PRODUCT_VIEW_KEY = "PRODUCT_VIEW_KEY"
        private const val USER_VIEW_KEY = "USER_VIEW_KEY"

        /**
         * Builds the launch intent with both Parcelable extras under the keys that initView and
         * onResume read back; initView draws nothing unless both are present.
         */
        @JvmStatic
        fun getIntent(context: Context, productView: ProductView, userView: UserView): Intent {
            val intent = Intent(context, OrderActivity::class.java)
            intent.putExtras(Bundle().apply {
                putParcelable(PRODUCT_VIEW_KEY, productView)
                putParcelable(USER_VIEW_KEY, userView)
            })

            return intent
        }
    }

    private val viewModel: OrderViewModel by viewModel()

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home arrow acts like the system back key, and the call still falls through
        // to super so other items keep their default handling.
        if (item?.itemId == android.R.id.home) super.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order)

        observeViewModel()
        initView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including a return from the profile screen, so the data is fetched
        // again by product id; without a product extra nothing is requested.
        val productView = intent?.extras?.get(PRODUCT_VIEW_KEY) as ProductView?
        if (productView != null) viewModel.refreshScreen(productView.id)
    }

    private fun initView() {
        findViewById<Toolbar>(R.id.app_toolbar)?.run {
            setNavigationIcon(R.drawable.ic_toolbar_back_black)
        }
        setSupportActionBar(findViewById(R.id.app_toolbar))
        // An empty title keeps the activity label out of the toolbar.
        supportActionBar?.title = ""
        // SRC_IN keeps the spinner's shape and replaces its colour with black.
        findViewById<ProgressBar>(R.id.progress)
            ?.indeterminateDrawable
            ?.setColorFilter(
                ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.SRC_IN)


        // If either extra is missing, the first draw waits for the view model's screen emission
        // instead.
        val userView = intent?.extras?.get(USER_VIEW_KEY) as UserView?
        val productView = intent?.extras?.get(PRODUCT_VIEW_KEY) as ProductView?
        if (userView != null && productView != null) setView(userView, productView)
    }

    private fun setView(userView: UserView, productView: ProductView) {
        findViewById<AppCompatTextView>(R.id.order_name_text_view)
            ?.text = "${userView.lastName} ${userView.firstName}"

        val address = userView.address
        // The email is put here first as fallback text; it is then replaced by a multi-line postal
        // address when a street exists, or hidden otherwise. For example, street "1 Main St", zip
        // 1000, city Metro, state North and country Land give "1 Main St \n1000 Metro\nNorth -
        // Land".
        findViewById<AppCompatTextView>(R.id.order_address_text_view)
            ?.text = userView.email

        if (address != null && address.street != null) {
            findViewById<AppCompatTextView>(R.id.order_address_text_view)
                ?.text =
                    "${address.street} \n" +
                    "${userView.address?.zipCode} " +
                    "${userView.address?.city}\n" +
                            "${userView.address?.state} - ${userView.address?.country}"
        } else {
            hideAddress()
        }

        findViewById<AppCompatTextView>(R.id.order_email_text_view)
            ?.text = userView.email

        val storePoints = userView.storePoints
        if (storePoints != null) showScore(storePoints)

        // Runs after the address is filled, so a product that is not shippable hides the address
        // block even when the user has one.
        if (!productView.isShippable) {
            hideAddress()
        }

        // Glide ties this image load to the activity's lifecycle.
        Glide.with(this@OrderActivity)
            .load(productView.imageUrl)
            .into(findViewById<AppCompatImageView>(R.id.order_product_image_view))

        findViewById<AppCompatTextView>(R.id.product_price_amount_text_view)
            ?.text = getString(
                R.string.product_points, ScoreUtil.formattedScore(productView.pointsCost))

        // The balance comes from UserView.remainingPointsAfterOrder, not from a subtraction here,
        // and uses the same points format as the price.
        findViewById<AppCompatTextView>(R.id.order_user_score_amount_text_view)
            ?.text =
                getString(
                    R.string.product_points,
                    ScoreUtil.formattedScore(userView.remainingPointsAfterOrder))

        // setView can run more than once, and each call replaces the previous listener, so an
        // order uses the latest product and user pair.
        findViewById<AppCompatButton>(R.id.order_product_button)?.setOnClickListener {
            viewModel.orderProduct(productView, userView)
        }

        findViewById<LinearLayout>(R.id.toolbar_gift_layout)?.setOnClickListener {
            startActivity(ProfileActivity.getIntent(this))
        }
    }

    private fun hideAddress() {
        findViewById<AppCompatTextView>(R.id.order_header_address_text_view)
            ?.visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.order_address_text_view)
            ?.visibility = View.GONE
    }

    private fun observeViewModel() {
        viewModel.screen.observe(this, android.arch.lifecycle.Observer {
            it?.let {
                // The pair holds the product first and the user second, so the order is swapped to
                // match setView's parameters.
                setView(it.second, it.first)
            }
        })

        viewModel.states.observe(this, android.arch.lifecycle.Observer {
            it?.let {
                // State types other than these three are ignored.
                when (it) {
                    is ErrorState -> showError(it.error)
                    is LoadingState -> showLoader()
                    is OrderViewModel.OrderState -> goProfile(it.validateOrder)
                }
            }
        })
    }

    private fun goProfile(validateOrder: Boolean) {
        // The progress bar is hidden on a validated order; a false result hides it through the
        // generic error dialog.
        if (validateOrder) {
            findViewById<ProgressBar>(R.id.progress)
                ?.visibility = View.GONE
            startActivity(ProfileActivity.getIntent(this))
        } else {
            showError(null)
        }
    }

    private fun showLoader() {
        // The spinner stays visible until goProfile or showError hides it.
        findViewById<ProgressBar>(R.id.progress)
            ?.visibility = View.VISIBLE
    }

    private fun showScore(score: Long) {
        // Shows the score in the toolbar, whose gift layout opens the profile when tapped.
        findViewById<TextView>(R.id.toolbar_gift_score)?.run {
            text = ScoreUtil.formattedScore(score)
        }
    }

    /**
     * Every error shows the same generic web-service message, and the throwable is only logged; a
     * call from goProfile logs "error null".
     */
    private fun showError(error: Throwable?) {
        Log.e(LOG_TAG, "error $error")

        findViewById<ProgressBar>(R.id.progress)?.visibility = View.GONE
        SimpleDialogFragment.newInstance(getString(R.string.common_webserviceError_text))
            .show(supportFragmentManager, "SimpleDialogFragment")
    }
}
