/*
 * Sets the message at construction and turns off cancelling, so neither back nor a touch outside
 * dismisses it; the caller must dismiss it.
 */
package module.common.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A modal progress dialog showing the given message while a task runs.
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
	}
}
