package com.zalneria.football.android.interfaceadapter.product

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.util.Log
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.base.LoadingState
import com.zalneria.football.android.interfaceadapter.base.RxViewModel
import com.zalneria.football.android.interfaceadapter.base.State
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.usecase.product.GetProductsPageUseCase
import com.zalneria.football.android.usecase.user.GetUserUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * [ProductsViewModel] takes a [GetUserUseCase] and a [GetProductsPageUseCase]. This is useful because
 * it is separated from the context (activity or fragment). This allows not to worry about
 * configuration changes.
 */
class ProductsViewModel(private val getUserUseCase: GetUserUseCase,
                        private val getProductsPageUseCase: GetProductsPageUseCase,
                        private val mapper: ProductView.Mapper,
                        private val userMapper: UserView.Mapper) : RxViewModel() {

  companion object {
    private const val ITEM_PER_PAGE = 20
    private val LOG_TAG = ProductsViewModel::class.java.simpleName
  }

  private var maxProductReached = false
  private var page = 0
  val user = MutableLiveData<UserView>()
  private val mStates = MutableLiveData<State>()
  val states: LiveData<State>
    get() = mStates

  data class ProductsState(val products: List<ProductView>) : State()

  fun refreshUser() {
    launch {
      // Results are observed on the main thread because LiveData.value must be set there.
      getUserUseCase.exec()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.computation())
          .map(userMapper::fromEntity)
          .subscribe({ user.value = it }, { Log.e(LOG_TAG, "Unable to load user", it) })
    }
  }

  /**
   * Loads the next page using [getProductsPageUseCase] UseCase and sets the store to [LoadingState]
   */
  fun loadNextPage() {
    // Once the end is reached, calls do nothing and emit no LoadingState.
    if (maxProductReached) return

    mStates.value = LoadingState

    launch {
      // Post-increment uses the current page for the offset and then advances it, so page 2
      // requests offset 40 with limit 20. The page advances even if that request fails.
      getProductsPageUseCase.exec(page++ * ITEM_PER_PAGE, ITEM_PER_PAGE)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.computation())
          .map { it.map(mapper::fromEntity) }
          .subscribe(this::onProductsReceived, this::onError)
    }
  }

  /**
   * Once loaded, we need to consider two possible cases
   * 1. We have got the number of items expected, so we need to keep loading other pages
   * 2. We didn't receive the number of items expected, so we reached the end of the list
   */
  private fun onProductsReceived(products: List<ProductView>) {
    // Any page shorter than 20 items, including an empty one, marks the end. A full last page
    // costs one more request, which comes back empty.
    if (products.size < ITEM_PER_PAGE) {
      maxProductReached = true
    }

    // Holds only this page's products, so observers must append them to what they already show.
    mStates.value = ProductsState(products)
  }

  /**
   * Notifies the store an error occurred and should be handled accordingly
   */
  private fun onError(error: Throwable) {
    mStates.value = ErrorState(error)
  }
}
