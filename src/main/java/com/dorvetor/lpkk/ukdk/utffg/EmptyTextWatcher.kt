/*
 * A TextWatcher whose three callbacks are all empty, so attaching it to a field neither changes
 * nor observes the typed text.
 */
package com.dorvetor.lpkk.ukdk.utffg

import android.text.Editable
import android.text.TextWatcher

class EmptyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable) {

    }
}
