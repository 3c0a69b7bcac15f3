package com.synero.android.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {
	/**
	 * Back does not dismiss it, so one of the two answers has to be chosen.
	 */
	public static void showQuestionDialog(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.setCancelable(false).show();
	}

	public static void showMessageDialog(Context context, String title, String message, String buttonText) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(buttonText, null).show();
	}

	/* An indeterminate progress dialog that Back does not dismiss. */
	public static Dialog showWaitingDialog(Context context) {
		return ProgressDialog.show(context, null, null, true, false);
	}
}
