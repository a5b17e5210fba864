// Stand-in for Koin 1.0's view model injection (org.koin.android.viewmodel.ext.android): not the real library,
// a small working replacement.
package org.koin.android.viewmodel.ext.android

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import org.koin.core.KoinContext
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> LifecycleOwner.viewModel(): Lazy<T> = viewModelByClass(T::class)

/** The view model of this owner from android.arch's ViewModelProvider, made by Koin when the owner has none. */
fun <T : ViewModel> LifecycleOwner.viewModelByClass(clazz: KClass<T>): Lazy<T> = lazy {
    val factory = object : ViewModelProvider.Factory {
        override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = modelClass.cast(KoinContext.get().get(clazz))!!
    }
    val owner = this
    val provider = when (owner) {
        is FragmentActivity -> ViewModelProviders.of(owner, factory)
        is Fragment -> ViewModelProviders.of(owner, factory)
        else -> throw IllegalStateException("No ViewModelProvider for $owner")
    }
    provider.get(clazz.java)
}
