/*
 * Copies the field's whole text into the static FeedbackDialog.feedbackText after every edit, so
 * the latest text is available without reading the view.
 */
package com.mivonia.library.general.dialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps FeedbackDialog.feedbackText equal to what the field holds, for SendFeedbackListener.
 */
final class FeedbackTextWatcher implements TextWatcher
{
	final EditText inputText;

	FeedbackTextWatcher(EditText inputText)
	{
		this.inputText = inputText;
	}

	/**
	 * Only the after-change hook is needed, since the whole text is copied each time.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable editable)
	{
		// Reads inputText, not the editable argument, so the watcher must be added to that same
		// field.
		FeedbackDialog.feedbackText = inputText.getText().toString();
	}
}
