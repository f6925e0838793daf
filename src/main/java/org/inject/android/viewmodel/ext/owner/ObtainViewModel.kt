package org.inject.android.viewmodel.ext.owner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/**
 * Koin's getViewModel in the form owner, class, qualifier, parameters: the owner's view model of
 * that class, built from its Koin definition the first time.
 */
fun <T : ViewModel> obtainViewModel(
    owner: ViewModelStoreOwner,
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
): T = ViewModelProvider(owner, object : ViewModelProvider.Factory {
    // Koin is reached only the first time, and later calls return the owner's stored model. The
    // cast holds because only clazz.java is requested.
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM =
        GlobalContext.get().get<T>(clazz, qualifier, parameters) as VM
}).get(clazz.java)
