/*
 * Loads the user and their orders for a profile screen and exposes the outcome as State values
 * through LiveData. Construction calls observeState, which first publishes LoadingState. It then
 * combines both use case streams, maps the entities to view models and publishes ProfileState or
 * ErrorState, and the subscription is handed to launch from RxViewModel.
 */
package com.zalneria.football.android.interfaceadapter.user

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.zalneria.football.android.entity.order.Order
import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.interfaceadapter.base.ErrorState
import com.zalneria.football.android.interfaceadapter.base.LoadingState
import com.zalneria.football.android.interfaceadapter.base.RxViewModel
import com.zalneria.football.android.interfaceadapter.base.State
import com.zalneria.football.android.interfaceadapter.order.model.OrderView
import com.zalneria.football.android.interfaceadapter.user.model.UserView
import com.zalneria.football.android.usecase.order.OrdersUseCase
import com.zalneria.football.android.usecase.user.GetUserUseCase
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class ProfileViewModel(
        private val ordersUseCase: OrdersUseCase,
        private val getUserUseCase: GetUserUseCase,
        private val orderMapper: OrderView.Mapper,
        private val userMapper: UserView.Mapper) : RxViewModel() {

    /**
     * The pair holds the mapped orders as first and the user as second.
     */
    data class ProfileState(val pair: Pair<List<OrderView>, UserView>): State()

    private val mStates = MutableLiveData<State>()
    val states: LiveData<State>
        get() = mStates

    init {
        observeState()
    }

    fun observeState() {
        mStates.value = LoadingState
        // Combines the user's orders with the user and maps both to view models
        launch {
            // combineLatest emits nothing until both sources have emitted once, then pairs the
            // newest orders with the newest user whenever either emits.
            Observable
                    .combineLatest(
                            ordersUseCase.exec(), getUserUseCase.exec(),
                            BiFunction { orders: List<Order>, user: User -> Pair(orders, user) })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .map { pair ->
                        Pair(pair.first.map { orderMapper.fromEntity(it) }, userMapper.fromEntity(pair.second))
                    }
                    .subscribe(
                            this::onProfileStateChange,
                            this::onError)
        }
    }


    private fun onProfileStateChange(pair: Pair<List<OrderView>, UserView>) {
        mStates.value = ProfileState(pair)
    }

    /**
     * An error ends the chain, so no later ProfileState arrives unless observeState is called
     * again.
     */
    private fun onError(error: Throwable) {
        mStates.value = ErrorState(error)
    }

}
