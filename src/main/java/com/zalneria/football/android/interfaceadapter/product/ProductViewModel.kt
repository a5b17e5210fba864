/*
 * Loads a product together with the current user and publishes the outcome to the UI as State
 * values through LiveData. observeProduct sets LoadingState, then combines the product and user
 * streams, converts both entities to view models and posts a ProductState for each combined value,
 * or an ErrorState on failure. Only this class writes mStates, and observers read it through
 * states.
 */
package com.zalneria.football.android.interfaceadapter.product

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.base.LoadingState
import com.zalneria.football.android.interfaceadapter.base.RxViewModel
import com.zalneria.football.android.interfaceadapter.base.State
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.usecase.product.GetProductUseCase
import com.zalneria.football.android.usecase.user.GetUserUseCase

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

class ProductViewModel(
    private val getProductUseCase: GetProductUseCase,
    private val getUserUseCase: GetUserUseCase,
    private val productMapper: ProductView.Mapper,
    private val userMapper: UserView.Mapper
) : RxViewModel() {

    private val mStates = MutableLiveData<State>()
    val states: LiveData<State>
        get() = mStates

    /**
     * Each call sets LoadingState first, so observers see the loading state before any product or
     * error for that id.
     */
    fun observeProduct(id: Int) {
        mStates.value = LoadingState
        launch {
            Observable.combineLatest(
                getProductUseCase.exec(id),
                getUserUseCase.exec(),
                BiFunction{
                    // The product stream emits a product paired with a user; the result keeps that
                    // product and takes the latest user from the user stream.
                    pair: Pair<Product, User>, user: User ->
                    // the product's order info overrides the matching user fields
                    pair.first to user.copy(
                        remainingPointsAfterOrder = pair.second.remainingPointsAfterOrder,
                        available = pair.second.available,
                        notAvailableReason = pair.second.notAvailableReason)
                }
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .map {
                    // This runs after observeOn, so the conversion from entity to view happens on
                    // the main thread.
                    productMapper.fromEntity(it.first) to userMapper.fromEntity(it.second)
                }
                .subscribe(::onProductReceived, ::onError)
        }
    }

    private fun onProductReceived(pair: Pair<ProductView, UserView>) {
        mStates.value = ProductState(pair)
    }

    private fun onError(error: Throwable) {
        mStates.value = ErrorState(error)
    }

    data class ProductState(val pair: Pair<ProductView, UserView>) : State()

}
