package app.di.module.main

import app.auth.AuthViewModel
import com.taltenia.trrafaf.schedule.FeedbackViewModel
import com.taltenia.trrafaf.schedule.MainViewModel
import com.taltenia.trrafaf.schedule.ScheduleViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import app.di.module.FeedbackViewModelDefinition
import app.di.module.viewmodel.AuthViewModelDefinition
import app.di.module.viewmodel.MainViewModelDefinition
import app.di.module.viewmodel.ScheduleViewModelDefinition

// Koin module body: each view model is declared as a factory definition and flagged as a view model.
object ViewModelDefinitions : Function1<Module, Unit> {
  /**
   * Runs against the module it is handed; each call registers all four view models in it, so
   * invoking it twice on one module repeats the definitions.
   */
  override fun invoke(module: Module) {
    // Each view model is built by its definition, which draws its dependencies from the Koin graph.
    module.viewModel<FeedbackViewModel>(definition = FeedbackViewModelDefinition)
    // No type argument: the type comes from the definition's return type.
    module.viewModel(definition = MainViewModelDefinition)
    module.viewModel(definition = ScheduleViewModelDefinition)
    // With overrides off, a second view model of any of these types in the module would fail.
    module.viewModel(definition = AuthViewModelDefinition)
  }
}
