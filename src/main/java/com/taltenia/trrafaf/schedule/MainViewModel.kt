/*
 * Holds a private login LiveData and takes a PrefsStore that is not kept as a property.
 */
package com.taltenia.trrafaf.schedule

import androidx.lifecycle.MutableLiveData
import app.data.core.core.core.PrefsStore
class MainViewModel(prefs: PrefsStore) : BaseViewModel() {
    private val login = MutableLiveData<String>()
}
