// Stand-in for Koin 1.0's Android start (org.koin.android.ext.android): not the real library, a small working replacement.
package org.koin.android.ext.android

import android.app.Application
import android.content.ComponentCallbacks
import android.content.Context
import org.koin.core.KoinContext
import org.koin.dsl.module.Module

/**
 * Declares [androidContext] (as Application and Context) and the modules' definitions in a new context,
 * which replaces the context of any earlier start.
 */
fun ComponentCallbacks.startKoin(androidContext: Context, modules: List<Module>) {
    val context = KoinContext()
    if (androidContext is Application) {
        context.declare(Application::class, true) { androidContext }
    }
    context.declare(Context::class, true) { androidContext }
    modules.forEach { it.declareIn(context) }
    KoinContext.start(context)
}
