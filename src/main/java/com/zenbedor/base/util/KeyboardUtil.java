/*
 * Hides or shows the soft keyboard for an edit box by asking the input method service, found
 * through the box's own context.
 */
package com.zenbedor.base.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows or hides the soft keyboard for an edit box.
 */
public final class KeyboardUtil {

	public static void hideKeyboard(EditText editText) {
		// The box's window token names the window whose keyboard is hidden.
		getManager(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void showKeyboard(EditText editText) {
		// Focus comes first, as showSoftInput expects the currently focused view.
		editText.requestFocus();
		getManager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	private static InputMethodManager getManager(EditText editText) {
		return (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
	}

	private KeyboardUtil() {
	}
}
