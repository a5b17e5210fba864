/*
 * Covers the product list screen against the stub service and, separately, the paging logic of
 * ProductsViewModel with in-memory data sources. The first test signs in inside the test body
 * because the second needs no server. It waits for four products and the partner entry, then
 * checks the toolbar points and that the partner entry opens a web view. The second test builds
 * the view model from hand-written ProductDataSource and UserDataSource objects and records each
 * offset it is asked for.
 */
package com.zalneria.football.android.product

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zalneria.football.android.R
import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.interfaceadapter.product.ProductsViewModel
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.ui.webview.SimpleWebviewActivity
import com.zalneria.football.android.usecase.product.GetProductsPageUseCase
import com.zalneria.football.android.usecase.product.data.source.ProductDataSource
import com.zalneria.football.android.usecase.user.GetUserUseCase
import com.zalneria.football.android.usecase.user.data.source.UserDataSource
import com.zalneria.football.android.utils.ScoreUtil
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProductsActivityTest {

    @After
    fun tearDown() = StoreTestSupport.tearDown()

    @Test
    fun listShowsTheProductsThePointsAndThePartnerEntry() {
        StoreTestSupport.signIn()
        val activity = Robolectric.buildActivity(ProductsActivity::class.java,
                ProductsActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.products_recycler_view)
        val partner = activity.findViewById<View>(R.id.products_cta_cdisount)

        // The list and the partner entry are awaited in one condition, so neither is read before
        // it is shown.
        StoreTestSupport.waitFor { list.adapter!!.itemCount == 4 && partner.visibility == View.VISIBLE }

        assertEquals(ScoreUtil.formattedScore(5000), activity.findViewById<TextView>(R.id.toolbar_gift_score).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_layout).visibility)
        partner.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SimpleWebviewActivity::class.java.name, started.component!!.className)
        // Only the ending of the URL is checked, so the host taken from the base URL does not
        // affect the result.
        assertTrue(started.getStringExtra("com.zalneria.football.android.ui.webview.SimpleWebviewActivity.webviewUrl")!!
                .endsWith("/pages/cdiscount.html"))
    }

    @Test
    fun pagesAskTwentyProductsByOffsetUntilAShortPage() {
        val offsets = mutableListOf<Int>()
        val products = object : ProductDataSource {
            override fun getProducts(offset: Int, count: Int): Observable<List<Product>> {
                offsets.add(offset)
                // Full pages are served below offset 40, then a short page of 5. Pages at 0, 20
                // and 40 therefore give 20 + 20 + 5 = 45 products.
                val size = if (offset < 40) count else 5
                // Ids are offset plus index, so items from different pages stay distinct.
                return Observable.just(List(size) { Product(offset + it, "P", 10, "", "", false, 1) })
            }
            // Members the view model should not use throw, so any unexpected call fails the test.
            override fun getProduct(id: Int): Observable<Pair<Product, User>> = throw UnsupportedOperationException()
        }
        val users = object : UserDataSource {
            override val user: Observable<User> = Observable.just(User())
            override val userId: Int? = null
            override val userStorePoints: Long? = null
            override fun saveUser(user: User?): Observable<User> = throw UnsupportedOperationException()
        }
        val viewModel = ProductsViewModel(GetUserUseCase(users), GetProductsPageUseCase(products),
                ProductView.Mapper(), UserView.Mapper())
        val received = mutableListOf<ProductView>()
        // observeForever needs no lifecycle owner. Only ProductsState emissions add to the list;
        // other states are ignored.
        viewModel.states.observeForever { if (it is ProductsViewModel.ProductsState) received.addAll(it.products) }

        // Round targets are 20, 40, min(60, 45) = 45 and min(80, 45) = 45. The fourth loadNextPage
        // follows the short page, so its wait passes at once, and the offsets assertion shows no
        // request was made at 60.
        repeat(4) {
            viewModel.loadNextPage()
            StoreTestSupport.waitFor { received.size == minOf(20 * (it + 1), 45) }
        }

        assertEquals(listOf(0, 20, 40), offsets)
        assertEquals(45, received.size)
    }
}
