/*
 * Shows the user's profile screen: name, email, an optional address, the store-point score, and
 * orders split into delivered (past) and all other (pending) lists. onCreate starts observing the
 * view model's state LiveData before wiring the views, and each ProfileState fills the whole
 * screen from an order-list/user pair. Each such state also re-subscribes to taps on pending
 * orders, and a tap opens an e-mail app addressed to support with the product name, user id and
 * order id. disposeBag is shared by initAction and onDestroy and holds only that tap subscription.
 * Coming back from the address-edit screen calls observeState on the view model again.
 */
package com.zalneria.football.android.user

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.order.model.OrderView
import com.zalneria.football.android.interfaceadapter.order.model.OrderViewStatus
import com.zalneria.football.android.interfaceadapter.user.ProfileViewModel
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.ui.core.SimpleDialogFragment
import com.zalneria.football.android.utils.ExternalIntentUtils
import com.zalneria.football.android.utils.ScoreUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_profile_store.*

import org.koin.android.viewmodel.ext.android.viewModel

class ProfileActivity : AppCompatActivity() {

    /**
     * Resolved lazily by Koin's viewModel delegate; the first access happens in observeViewModel
     * during onCreate.
     */
    private val viewModel by viewModel<ProfileViewModel>()

    /**
     * Both adapters are created once per activity; every profile state replaces their contents
     * through addOrders instead of creating new adapters.
     */
    private val pastAdapter = ProfilePastOrderAdapter()
    private val pendingAdapter = ProfilePendingOrderAdapter()
    private val disposeBag: CompositeDisposable = CompositeDisposable()

    companion object {
        private val LOG_TAG: String = ProfileActivity::class.java.simpleName
        // Window in milliseconds for throttleFirst: only the first pending-order tap in each 100
        // ms window gets through, so a double tap 40 ms apart opens one e-mail.
        private const val THROTTLE_DURATION = 100L

        // The same code is used to launch the address-edit screen and to recognise its result in
        // onActivityResult.
        const val USER_DATAS_REQUEST_CODE = 1001

        @JvmStatic
        fun getIntent(context: Context): Intent {
            return Intent(context, ProfileActivity::class.java)
        }

    }

    /************************************************************************************************
     * LifeCycle
     ***********************************************************************************************/

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item is passed straight to super; the toolbar back arrow (android.R.id.home) acts
        // like the system back button.
        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        // Returned even after the home item is handled, so the result comes from the superclass
        // rather than being forced to true.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference is touched. LiveData only
        // delivers once the activity is at least started, so initView has finished before
        // showProfile can run.
        setContentView(R.layout.activity_profile_store)
        observeViewModel()
        initView()
    }

    /************************************************************************************************
     * Init
     ***********************************************************************************************/

    private fun initAction(userId: Int) {
        // Each profile state subscribes anew, so the earlier subscription goes first: one tap, one e-mail.
        disposeBag.clear()
        // The tap stream is subscribed on the computation scheduler and observed on the main
        // thread, so accept and its startActivity call run on the UI thread. userId is captured
        // from the state that created this subscription.
        disposeBag.add(pendingAdapter
                .selectOrderAction
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<OrderView> {
                    @Throws(Exception::class)
                    override fun accept(view: OrderView) {
                        // The support address, a subject built from the product name, and a body
                        // built from the user id and order id fill the e-mail intent.
                        val intent = ExternalIntentUtils.getOpenEmailAppIntent(getString(R.string.contact_support_email_address),
                                null,
                                getString(R.string.contact_support_email_subject,
                                        view.product.name),
                                getString(R.string.contact_support_email_body,
                                        userId.toString(),
                                        view.id.toString()))

                        startActivity(intent)
                    }
                }))
    }

    private fun initView() {
        (app_toolbar as Toolbar).setNavigationIcon(R.drawable.ic_toolbar_back_black)
        setSupportActionBar(app_toolbar as Toolbar)
        // The empty title leaves only the back icon and the layout's own views in the toolbar.
        supportActionBar?.title = ""

        // SRC_IN tints the indeterminate spinner drawable solid black while keeping its shape.
        progress.indeterminateDrawable
                .setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.SRC_IN)

        profile_pending_orders_recycler_view.adapter = pendingAdapter
        profile_past_orders_recycler_view.adapter = pastAdapter

        profile_address_edition_button.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Started for a result so that onActivityResult can re-query the view model when
                // the user comes back from editing the address.
                startActivityForResult(UserDatasActivity.getIntent(this@ProfileActivity), USER_DATAS_REQUEST_CODE)
            }
        })
    }

    /************************************************************************************************
     * View Model & View State
     ***********************************************************************************************/

    private fun observeViewModel() {
        // A null state is skipped by let, and state types other than the two matched here are
        // ignored.
        viewModel.states.observe(this, Observer { state ->
            state?.let {
                when (state) {
                    is ProfileViewModel.ProfileState -> showProfile(state.pair)
                    is ErrorState -> showError(state.error)
                }
            }
        })
    }

    private fun showProfile(pair: Pair<List<OrderView>, UserView>) {
        val user = pair.second

        profile_name_text_view.text = user.lastName + " " + user.firstName

        order_email_text_view.text = user.email

        // Only the street decides whether the address block is shown. The block is set back to
        // VISIBLE otherwise, because an earlier state may have hidden it.
        val street = user.address?.street
        if (street == null) {
            hideAddress()
        } else {
            order_header_address_text_view.visibility = View.VISIBLE
            profile_address_text_view.visibility = View.VISIBLE
            // Produces three lines: the street followed by a trailing space, then the zip code and
            // city, then the state and country joined by " - ".
            profile_address_text_view.text = "$street \n${user.address?.zipCode} ${user.address?.city}\n${user.address?.state} - ${user.address?.country}"
        }

        // Orders are split on one status only: DELIVERED goes to past, everything else to pending,
        // so statuses [DELIVERED, other, DELIVERED] give 2 past and 1 pending.
        val pastOrders = pair.first.filter { anOrder -> anOrder.status == OrderViewStatus.DELIVERED }
        // An empty group hides its header and list; a non-empty group replaces the adapter's rows.
        if (pastOrders.isEmpty()) {
            profile_header_histo_text_view.visibility = View.GONE
            profile_past_orders_recycler_view.visibility = View.GONE
        } else {
            pastAdapter.addOrders(pastOrders)
        }

        val pendingOrders = pair.first.filter { anOrder -> anOrder.status != OrderViewStatus.DELIVERED }
        if (pendingOrders.isEmpty()) {
            order_header_text_view.visibility = View.GONE
            profile_pending_orders_recycler_view.visibility = View.GONE
        } else {
            pendingAdapter.addOrders(pendingOrders)
        }

        // The tap action is wired only when the user has an id; with a null id, initAction is
        // skipped and any subscription from an earlier state stays in place.
        user.id.let { id ->
            id?.let { anId ->
                initAction(anId.toInt())
            }
        }

        // A null point count leaves the toolbar score text as it was.
        user.storePoints?.let { points ->
            showScore(points)
        }

        // The progress overlay is hidden only after a profile is shown; showError leaves it
        // visible.
        progress_layout.visibility = View.GONE
    }

    private fun hideAddress() {
        order_header_address_text_view.visibility = View.GONE
        profile_address_text_view.visibility = View.GONE
    }

    private fun showScore(score: Long) {
        val amount = ScoreUtil.formattedScore(score)
        toolbar_gift_score.text = amount
    }

    private fun showError(error: Throwable) {
        // The error is logged with its toString and a generic web-service error dialog is shown,
        // tagged "SimpleDialogFragment"; the exception's details are not shown to the user.
        Log.e(LOG_TAG, "error $error")

        SimpleDialogFragment
                .newInstance(getString(R.string.common_webserviceError_text))
                .show(supportFragmentManager, "SimpleDialogFragment")
    }

    /************************************************************************************************
     * Actions
     ***********************************************************************************************/

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the request code is checked, so the state is re-observed whatever the result code,
        // and the returned data is ignored.
        if (requestCode == USER_DATAS_REQUEST_CODE) {
            viewModel.observeState()
        }
    }

    /************************************************************************************************
     * Destroy
     ***********************************************************************************************/

    override fun onDestroy() {
        // Disposes the tap subscription before the activity is torn down, so no e-mail intent can
        // be started afterwards.
        disposeBag.clear()
        super.onDestroy()
    }
}
