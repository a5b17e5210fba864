/*
 * Shows one product's detail screen and lets the user start an order for it. The product id
 * travels in the intent built by getIntent. onCreate subscribes to the view model's LiveData
 * states and sets up the toolbar and spinner. onResume asks the view model for the product by that
 * id. An error state logs the error and shows a generic dialog. A product state fills the views
 * from the product and user pair and wires the order button to either a details form or a dialog
 * explaining why ordering is unavailable.
 */
package com.zalneria.football.android.product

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
import android.arch.lifecycle.Observer
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.base.State
import com.zalneria.football.android.interfaceadapter.product.ProductViewModel
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.ui.core.SimpleDialogFragment
import com.zalneria.football.android.user.ProfileActivity
import com.zalneria.football.android.user.UserDatasActivity
import com.zalneria.football.android.utils.ScoreUtil
import org.koin.android.viewmodel.ext.android.viewModel

class ProductActivity : AppCompatActivity() {

	//region VIEW MODEL
	private val viewModel: ProductViewModel by viewModel()
	//endregion

	//region STATIC
	companion object {
		private val LOG_TAG = ProductActivity::class.java.simpleName

		// The key getIntent writes the product id under and onResume reads it back from.
		private const val PRODUCT_ID_KEY: String = "PRODUCT_ID_KEY"

		@JvmStatic
		fun getIntent(context: Context, productId: Int): Intent {
			val intent = Intent(context, ProductActivity::class.java)
			val bundle = Bundle()
			bundle.putInt(PRODUCT_ID_KEY, productId)
			intent.putExtras(bundle)
			return intent
		}
	}
	//endregion

	//region OVERRIDE METHODS
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_product)
		observeViewModel()
		initView()
	}

	override fun onResume() {
		super.onResume()
		// Bundle.getInt yields 0 when the key is absent, so productId is null only if the intent
		// or its extras are null.
		val productId = intent?.extras?.getInt(PRODUCT_ID_KEY)
		// This runs on every resume, so the product is requested again when the user comes back
		// from the ordering screens.
		productId?.let { viewModel.observeProduct(productId) }
	}

	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		if (item?.itemId == android.R.id.home) {
			// The toolbar's back arrow acts as a back press; the result of super is still returned
			// afterwards.
			super.onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}
	//endregion

	//region PRIVATE METHODS
	private fun initView() {
		findViewById<Toolbar>(R.id.app_toolbar).setNavigationIcon(R.drawable.ic_toolbar_back_black)
		setSupportActionBar(findViewById(R.id.app_toolbar))
		supportActionBar?.title = ""
		// Tints the indeterminate spinner black using SRC_IN.
		findViewById<ProgressBar>(R.id.progress).indeterminateDrawable.setColorFilter(ContextCompat
			.getColor(this, android.R.color.black), PorterDuff.Mode.SRC_IN)
		findViewById<LinearLayout>(R.id.toolbar_gift_layout).setOnClickListener {
		startActivity(ProfileActivity.getIntent(this@ProductActivity))}
	}

	private fun observeViewModel() {
		// Observing with this activity as lifecycle owner means states are delivered only while
		// the activity is active.
		viewModel.states.observe(this, Observer<State> {
				// Null states are skipped, and any state that is neither an error nor a product
				// state is ignored.
				it?.let {
					when (it) {
						is ErrorState -> {
							showError(it.error)
						}
						is ProductViewModel.ProductState -> {
							showProducts(it.pair)
						}
					}
				}
			}
		)
	}

	private fun showScore(score: Long) {
		findViewById<TextView>(R.id.toolbar_gift_score).text = ScoreUtil.formattedScore(score)
	}

	private fun showProducts(pair: Pair<ProductView, UserView>) {
		// The loading overlay is hidden only once product data arrives.
		findViewById<FrameLayout>(R.id.progress_layout).visibility = View.GONE
		val product = pair.first
		val user = pair.second
		// A stock of 0 or below shows the out-of-stock flag, for example 0 gives VISIBLE and 3
		// gives GONE. Both branches set visibility because this method can run again with new
		// data.
		if (product.availableStock <= 0) {
			findViewById<AppCompatTextView>(R.id.no_more_product_flag).visibility = View.VISIBLE
		} else {
			findViewById<AppCompatTextView>(R.id.no_more_product_flag).visibility = View.GONE
		}
		findViewById<AppCompatTextView>(R.id.product_title_text_view).text = product.name
		Glide.with(this).load(product.imageUrl).into(findViewById<AppCompatImageView>(R.id.product_image_view))
		val formattedScore = ScoreUtil.formattedScore(product.pointsCost)
		findViewById<AppCompatTextView>(R.id.product_price_amount_text_view).text = getString(R.string.product_points, formattedScore)
		// Comparing with true treats a null availability the same as false, so the user gets the
		// unavailable-reason branch.
		if (user.available == true) {
			findViewById<AppCompatButton>(R.id.product_order_button).setOnClickListener {
				// Shippable products open the full address form; all others only ask for an email.
				if (product.isShippable) {
					startActivity(UserDatasActivity.getIntent(this@ProductActivity, product, user, UserDatasActivity.FULL_FORM))
				}
				else {
					startActivity(UserDatasActivity.getIntent(this@ProductActivity, product, user, UserDatasActivity.JUST_EMAIL_FORM))
				}
			}
		}
		else {
			findViewById<AppCompatButton>(R.id.product_order_button).setOnClickListener {
				// If no reason is provided, tapping the button does nothing.
				user.notAvailableReason?.let { SimpleDialogFragment.newInstance(it)
					.show(supportFragmentManager, "SimpleDialogFragment") }
			}
		}
		// The toolbar score is updated only when storePoints is present; otherwise it keeps its
		// earlier text.
		user.storePoints?.let { showScore(it) }
		findViewById<AppCompatTextView>(R.id.product_description_text_view).text = product.description
	}

	private fun showError(error: Throwable) {
		// Only the log gets the real error; the user always sees the same generic web-service
		// message.
		Log.e(LOG_TAG, "error $error")
		SimpleDialogFragment.newInstance(getString(R.string.common_webserviceError_text))
			.show(supportFragmentManager, "SimpleDialogFragment")
	}
	//endregion
}
