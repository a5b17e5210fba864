/*
 * Drives the order screen. refreshScreen loads a product and the user and publishes the pair to
 * screen, while orderProduct submits an order and reports progress through states. Both requests
 * run through launch, so their subscriptions are disposed when the view model is cleared. The
 * mappers convert between entities and view types in both directions, and errors from either
 * request reach states as ErrorState, never screen.
 */
package com.zalneria.football.android.interfaceadapter.order

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import com.zalneria.football.android.entity.order.Order
import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.base.LoadingState
import com.zalneria.football.android.interfaceadapter.base.RxViewModel
import com.zalneria.football.android.interfaceadapter.base.State
import com.zalneria.football.android.interfaceadapter.product.model.ProductView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.usecase.order.LaunchOrderUseCase
import com.zalneria.football.android.usecase.product.GetProductUseCase
import com.zalneria.football.android.usecase.user.GetUserUseCase

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class OrderViewModel(
        private val getProductUseCase: GetProductUseCase,
        private val launchOrderUseCase: LaunchOrderUseCase,
        private val getUserUseCase: GetUserUseCase,
        private val productMapper: ProductView.Mapper,
        private val userMapper: UserView.Mapper
) : RxViewModel() {
    /**
     * Holds the latest product and user views, and updates again whenever either source emits
     * after both have emitted.
     */
    val screen = MutableLiveData<Pair<ProductView, UserView>>()
    /**
     * Backing holder, exposed read-only as states so that only this class sets values.
     */
    private val mStates = MutableLiveData<State>()
    val states: LiveData<State>
        get() = mStates

    fun refreshScreen(productId: Int) {
        // Subscription happens on the computation scheduler, but map follows observeOn, so mapping
        // and the screen update run on the main thread.
        launch {
            // combineLatest waits until both use cases have emitted once, then emits a new pair
            // each time either emits again, using the latest value from each.
            Observable
                    .combineLatest(
                            getProductUseCase.exec(productId),
                            getUserUseCase.exec(),
                            // Overrides the user's order-related fields with those returned alongside the product
                            BiFunction { pair: Pair<Product, User>,
                                         user ->
                                pair.first to user.copy(
                                        remainingPointsAfterOrder = pair.second.remainingPointsAfterOrder,
                                        available = pair.second.available,
                                        notAvailableReason = pair.second.notAvailableReason)
                            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .map { Pair(productMapper.fromEntity(it.first), userMapper.fromEntity(it.second)) }
                    .subscribe(screen::setValue, this::onError)
        }
    }

    fun orderProduct(productView: ProductView, userView: UserView) {
        // Set synchronously before the request starts, so observers see loading before any result
        // or error.
        mStates.value = LoadingState
        launch {
            launchOrderUseCase.exec(productMapper.toEntity(productView), userMapper.toEntity(userView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(this::onOrderConfirmtReceived, this::onError)
        }
    }

    /**
     * The returned user and order are not read here; success is reported only as OrderState(true).
     */
    private fun onOrderConfirmtReceived(order: Pair<User, Order>) {
        mStates.value = OrderState(true)
    }

    /**
     * Shared by both requests, so a failed screen refresh also shows up in states rather than in
     * screen.
     */
    private fun onError(error: Throwable) {
        mStates.value = ErrorState(error)
    }

    /**
     * State for a confirmed order; this class only ever creates it with true.
     */
    data class OrderState(val validateOrder: Boolean) : State()
}
