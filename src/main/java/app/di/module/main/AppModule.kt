package app.di.module.main

import app.auth.AuthViewModel
import com.taltenia.trrafaf.schedule.FeedbackViewModel
import com.taltenia.trrafaf.schedule.MainViewModel
import com.taltenia.trrafaf.schedule.ScheduleViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

// Koin module body: each view model is declared as a factory definition and flagged as a view model.
object AppModule : Function1<Module, Unit> {
  /**
   * Runs against the module it is handed; each call registers all four view models in it, so
   * invoking it twice on one module repeats the definitions.
   */
  override fun invoke(module: Module) {
    // Constructed with no arguments, so none of these view models draw dependencies from the Koin
    // graph.
    module.viewModel { FeedbackViewModel() }
    module.viewModel { MainViewModel() }
    module.viewModel { ScheduleViewModel() }
    module.viewModel { AuthViewModel() }
  }
}
