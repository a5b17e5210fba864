// Stand-in for Koin 1.0's view model DSL (org.koin.android.viewmodel.ext.koin): not the real library, a small working replacement.
package org.koin.android.viewmodel.ext.koin

import android.arch.lifecycle.ViewModel
import org.koin.dsl.module.ModuleDefinition

/** A view model definition: a new instance each time a ViewModelProvider has none for its owner. */
inline fun <reified T : ViewModel> ModuleDefinition.viewModel(noinline definition: () -> T) {
    factory(definition)
}
