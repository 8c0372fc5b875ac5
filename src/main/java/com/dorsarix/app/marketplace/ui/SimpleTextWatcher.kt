/*
 * Adapts TextWatcher to one callback that receives the whole text after each edit. The other two
 * hooks do nothing, and a null Editable arrives as an empty string.
 */
package com.dorsarix.app.marketplace.ui

import android.text.Editable
import android.text.TextWatcher

class SimpleTextWatcher(private val onChanged: (String) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable?) = onChanged(s?.toString().orEmpty())
}
