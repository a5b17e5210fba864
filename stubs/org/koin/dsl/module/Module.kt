// Stand-in for Koin 1.0's module DSL (org.koin.dsl.module): not the real library, a small working replacement.
package org.koin.dsl.module

import org.koin.core.KoinContext

/** A module: its body declares definitions in a context when Koin starts. */
class Module internal constructor(private val body: ModuleDefinition.() -> Unit) {
    fun declareIn(context: KoinContext) {
        ModuleDefinition(context).body()
    }
}

class ModuleDefinition(val koinContext: KoinContext) {

    /** One instance, made on first use. The declared type of [definition] is the key get() resolves. */
    inline fun <reified T : Any> single(noinline definition: () -> T) {
        koinContext.declare(T::class, true, definition)
    }

    /** A new instance on each get(). */
    inline fun <reified T : Any> factory(noinline definition: () -> T) {
        koinContext.declare(T::class, false, definition)
    }

    inline fun <reified T : Any> get(): T = koinContext.get(T::class)
}

fun module(body: ModuleDefinition.() -> Unit): Module = Module(body)
