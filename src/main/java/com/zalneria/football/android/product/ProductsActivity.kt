/*
 * Shows a paged grid of products that fetches the next page when the list is scrolled to its end,
 * plus a toolbar score taken from the user. onCreate subscribes to the view model's user and state
 * streams before requesting the first page, so each page reaches showProducts, which appends it to
 * the adapter, and each failure reaches showError. The loadMore flag ties the scroll listener to
 * those two handlers: the listener clears it when it asks for a page, and only a result or an
 * error sets it again. When the user has the discount option, handleUser turns the grid into a
 * horizontal strip.
 */
package com.zalneria.football.android.product

import android.arch.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.zalneria.football.android.R
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.product.ProductsViewModel
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.ui.core.SimpleDialogFragment
import com.zalneria.football.android.user.ProfileActivity
import com.zalneria.football.android.utils.ScoreUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.android.viewmodel.ext.android.viewModel

class ProductsActivity : AppCompatActivity() {
    private val viewModel by viewModel<ProductsViewModel>()
    private val adapter = ProductsAdapter()
    private val disposeBag = CompositeDisposable()
    /**
     * True while no page request is pending; guards the scroll listener against asking for the
     * same page several times while the user keeps scrolling at the bottom.
     */
    private var loadMore = true


    companion object {
        /**
         * Window in milliseconds for throttling product taps.
         */
        private const val THROTTLE_DURATION = 100L
        private val LOG_TAG = ProductsActivity::class.java.simpleName
        @JvmStatic
        fun getIntent(context: Context) = Intent(context, ProductsActivity::class.java)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's back arrow arrives as android.R.id.home and is treated like the system
        // back button.
        if (item?.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)
        // Observers are attached before the first load so the first page's state is delivered to
        // showProducts.
        observeViewModel()
        viewModel.loadNextPage()
        initView()
        initAction()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the score and the discount call-to-action are recomputed each
        // time the screen comes back to the foreground.
        viewModel.refreshUser()
    }

    private fun initAction(){
        // Taps come from the adapter's subject; throttleFirst lets through only the first tap in
        // each 100 ms window, so a fast double tap opens a single ProductActivity.
        disposeBag.add(adapter.selectProductAction
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .throttleFirst(THROTTLE_DURATION, TimeUnit.MILLISECONDS)
                .subscribe{ product ->
                    startActivity(ProductActivity.getIntent(this@ProductsActivity,product.id))
                })
    }

    private fun initView(){
        findViewById<Toolbar>(R.id.app_toolbar).setNavigationIcon(R.drawable.ic_toolbar_back_black)
        setSupportActionBar(findViewById<Toolbar>(R.id.app_toolbar))
        supportActionBar?.title = ""
        findViewById<AppCompatTextView>(R.id.products_page_title).paintFlags = findViewById<AppCompatTextView>(R.id.products_page_title).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        findViewById<ProgressBar>(R.id.progress).indeterminateDrawable.setColorFilter(ContextCompat.getColor(this,android.R.color.black), PorterDuff.Mode.SRC_IN);

        findViewById<RecyclerView>(R.id.products_recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.products_recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val recyclerView = findViewById<RecyclerView>(R.id.products_recycler_view)
                // The cast holds for the grid managers set below because GridLayoutManager extends
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val childCount = layoutManager.childCount
                val itemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                // Example: 6 attached children, first visible position 14 and 20 items gives 6 +
                // 14 >= 20, so the last item is on screen and the next page is requested.
                if ((childCount + pastVisibleItems) >= itemCount) {
                    // End of the list reached
                    if (loadMore) {
                        viewModel.loadNextPage()
                        loadMore = false
                    }
                }
            }
        })
        // The discount call-to-action stays hidden until handleUser finds the option available.
        findViewById<AppCompatImageView>(R.id.products_cta_cdisount).visibility = View.INVISIBLE
        findViewById<AppCompatTextView>(R.id.products_cta_cdisount_indication).visibility = View.INVISIBLE
        // Default layout is a two-column vertical grid; handleUser may replace it.
        val gridLayoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.products_recycler_view).layoutManager = gridLayoutManager
        findViewById<LinearLayout>(R.id.toolbar_gift_layout).setOnClickListener {
            startActivity(ProfileActivity.getIntent(this@ProductsActivity))
        }
        findViewById<AppCompatTextView>(R.id.products_cta_cdisount_indication).setOnClickListener {
            startActivity(CDiscountActivity.getIntent(this@ProductsActivity))
        }
        findViewById<AppCompatImageView>(R.id.products_cta_cdisount).setOnClickListener {
            startActivity(CDiscountActivity.getIntent(this@ProductsActivity))
        }
    }

    private fun observeViewModel() {
        viewModel.user.observe(this, Observer { user ->
            if (user != null) {
                handleUser(user)
            }
        })
        // ErrorState and ProductsState are the only states handled; any other state is ignored.
        viewModel.states.observe(this, android.arch.lifecycle.Observer { state ->
            if (state != null) {
                when (state) {
                    is ErrorState -> showError(state.error)
                    is ProductsViewModel.ProductsState -> showProducts(state.products)
                }
            }
        })
    }

    private fun handleUser(user : UserView){
        findViewById<TextView>(R.id.toolbar_gift_score).text =  ScoreUtil.formattedScore(user.storePoints)
        // Only an explicit true switches the layout; false or null keeps the vertical grid.
        if(user.isCdiscountAvailable == true) {
            // Single row on small or normal screens below 360 dpi
            val spanCount = when (resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
                // Example: a normal-size screen at 320 dpi gets 1 row, the same screen at 480 dpi
                // gets 2, and a large screen always gets 2.
                Configuration.SCREENLAYOUT_SIZE_SMALL, Configuration.SCREENLAYOUT_SIZE_NORMAL ->
                    if (resources.displayMetrics.densityDpi < 360) 1 else 2
                else -> 2
            }
            findViewById<AppCompatImageView>(R.id.products_cta_cdisount).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.products_cta_cdisount_indication).visibility = View.VISIBLE
            val currentLayoutManager = findViewById<RecyclerView>(R.id.products_recycler_view).layoutManager as? GridLayoutManager
            // Rebuilds only when the current manager is not already horizontal with the same span
            // count, so repeated user refreshes from onResume do not reset the list each time.
            if (currentLayoutManager?.orientation != GridLayoutManager.HORIZONTAL || currentLayoutManager?.spanCount != spanCount) {
                val gridLayoutManager = GridLayoutManager(this, spanCount, GridLayoutManager.HORIZONTAL, false)
                findViewById<RecyclerView>(R.id.products_recycler_view).layoutManager = gridLayoutManager
                // Wrap-content height lets the horizontal strip take only the height its rows
                // need.
                findViewById<RecyclerView>(R.id.products_recycler_view).layoutParams = findViewById<RecyclerView>(R.id.products_recycler_view).layoutParams.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                // reloadHorizontal switches the adapter to the horizontal card layout before the
                // adapter is set on the list again.
                adapter.reloadHorizontal()
                findViewById<RecyclerView>(R.id.products_recycler_view).adapter  = adapter
            }
        }
    }

    private fun showProducts(products : List<ProductView>) {
        // Hides the loading overlay once any page has arrived.
        findViewById<FrameLayout>(R.id.progress_layout).visibility = View.GONE
        adapter.addProducts(products)
        // Re-arms the scroll listener so reaching the end again fetches the next page.
        loadMore = true
    }

    private fun showError(error : Throwable) {
        Log.e(LOG_TAG,"error $error")
        // Re-armed on failure too, so scrolling to the end retries the request.
        loadMore = true
        SimpleDialogFragment.newInstance(getString(R.string.common_webserviceError_text))
                .show(supportFragmentManager, "SimpleDialogFragment")
    }

    override fun onDestroy() {
        // Drops the tap subscription so it no longer holds this activity after destruction.
        disposeBag.clear()
        super.onDestroy()
    }
}
