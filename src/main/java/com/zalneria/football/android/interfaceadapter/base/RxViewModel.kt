/*
 * Base view model that holds every Rx subscription started through launch in one container, and
 * disposes all of them when the view model is cleared.
 */
package com.zalneria.football.android.interfaceadapter.base

import android.arch.lifecycle.ViewModel
import android.support.annotation.CallSuper

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class RxViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    fun launch(job: () -> Disposable) {
        disposables.add(job())
    }

    @CallSuper
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
