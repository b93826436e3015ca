/*
 * Looks up hidden AutoCompleteTextView and InputMethodManager methods by reflection once, at
 * construction. Each lookup that succeeds is kept, and a failed lookup leaves its field null.
 * showSoftInput prefers the reflected showSoftInputUnchecked call. It falls back to the public
 * InputMethodManager.showSoftInput when that method is absent or its invocation throws.
 */
package com.calvofen.support.widget;

import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import java.lang.reflect.Method;

class InputMethodReflector {

	private Method doBeforeTextChangedMethod;
	private Method doAfterTextChangedMethod;
	private Method ensureImeVisibleMethod;
	private Method showSoftInputUncheckedMethod;

	InputMethodReflector() {
		try {
			// getDeclaredMethod finds methods of any visibility declared on AutoCompleteTextView
			// itself, and setAccessible allows them to be invoked.
			this.doBeforeTextChangedMethod = AutoCompleteTextView.class
					.getDeclaredMethod("doBeforeTextChanged");
			this.doBeforeTextChangedMethod.setAccessible(true);
		} catch (NoSuchMethodException ignored) {
		}
		try {
			this.doAfterTextChangedMethod = AutoCompleteTextView.class
					.getDeclaredMethod("doAfterTextChanged");
			this.doAfterTextChangedMethod.setAccessible(true);
		} catch (NoSuchMethodException ignored) {
		}
		try {
			// getMethod finds only public methods, including inherited ones, so this lookup fails
			// if the method is not public.
			this.ensureImeVisibleMethod = AutoCompleteTextView.class
					.getMethod("ensureImeVisible", boolean.class);
			this.ensureImeVisibleMethod.setAccessible(true);
		} catch (NoSuchMethodException ignored) {
		}
		try {
			this.showSoftInputUncheckedMethod = InputMethodManager.class
					.getMethod("showSoftInputUnchecked", int.class,
							ResultReceiver.class);
			this.showSoftInputUncheckedMethod.setAccessible(true);
		} catch (NoSuchMethodException ignored) {
		}
	}

	void showSoftInput(InputMethodManager imm, View view, int flags) {
		if (this.showSoftInputUncheckedMethod != null) {
			try {
				// The unchecked variant takes the flags and a null result receiver but no view.
				this.showSoftInputUncheckedMethod.invoke(imm, new Object[] {
						Integer.valueOf(flags), null });
				// Return only after a successful reflective call, so the public request is not
				// made as well.
				return;
			} catch (Exception e) {
			}
		}
		imm.showSoftInput(view, flags);
	}
}
