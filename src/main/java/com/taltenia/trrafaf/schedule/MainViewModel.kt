package com.taltenia.trrafaf.schedule

import androidx.lifecycle.MutableLiveData
import app.data.source.repository.BaseDialogFragment2

/**
 * The repository parameter is not stored as a property, so it is usable only during construction.
 */
class MainViewModel(mainRepository: BaseDialogFragment2) : BaseViewModel() {
    private val login = MutableLiveData<String>()
}
