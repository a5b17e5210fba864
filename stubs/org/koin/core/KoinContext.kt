// Stand-in for Koin 1.0's container (org.koin): not the real library, a small working replacement.
// Holds the definitions of one start; a single is made once, lazily, a factory on each get.
package org.koin.core

import kotlin.reflect.KClass

class KoinContext {

    private class Definition(val isSingle: Boolean, val create: () -> Any) {
        private var instance: Any? = null

        @Synchronized
        fun resolve(): Any {
            if (!isSingle) return create()
            return instance ?: create().also { instance = it }
        }
    }

    private val definitions = HashMap<KClass<*>, Definition>()

    fun declare(type: KClass<*>, isSingle: Boolean, create: () -> Any) {
        synchronized(definitions) {
            check(!definitions.containsKey(type)) { "Definition already declared for $type" }
            definitions[type] = Definition(isSingle, create)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(type: KClass<T>): T {
        val definition = synchronized(definitions) { definitions[type] }
            ?: throw IllegalStateException("No definition found for $type")
        return definition.resolve() as T
    }

    companion object {
        /** The context of the last start: a new start replaces it. */
        @Volatile
        private var current: KoinContext? = null

        @JvmStatic
        fun start(context: KoinContext) {
            current = context
        }

        @JvmStatic
        fun get(): KoinContext = current ?: throw IllegalStateException("Koin is not started")
    }
}
