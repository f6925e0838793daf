/*
 * Builds a FeedbackViewModel for Koin, resolving its one constructor argument from the given scope
 * by type.
 */
package app.di.module

import com.taltenia.trrafaf.schedule.FeedbackViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FeedbackViewModelDefinition : Function2<Scope, ParametersHolder, FeedbackViewModel>{
    override fun invoke(p1: Scope, p2: ParametersHolder): FeedbackViewModel {
        // The type comes from the constructor parameter, and the lookup fails if the scope has no
        // definition for it.
        return FeedbackViewModel(p1.get())
    }
}
