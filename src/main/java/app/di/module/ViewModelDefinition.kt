package app.di.module

import com.taltenia.trrafaf.schedule.FeedbackViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import kotlin.jvm.functions.Function2

/**
 * Factory for FeedbackViewModel that takes its single dependency from the scope by inferred type.
 */
object ViewModelDefinition : Function2<Scope, DefinitionParameters, FeedbackViewModel>{
    override fun invoke(p1: Scope, p2: DefinitionParameters): FeedbackViewModel {
        // Definition parameters are ignored.
        return FeedbackViewModel(p1.get())
    }
}
