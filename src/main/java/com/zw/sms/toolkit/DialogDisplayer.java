/*
 * Shows the app's standard alert dialogs, toasts and one spinner progress dialog, and leaves the
 * app from a quit confirmation. The alert builders use a default title when none is given and are
 * not cancelable, so the user must press a button. The quit flow stores the caller's context in a
 * static field, and the confirm listener reads it later to send the user home and end the process.
 * The progress dialog is also kept in a static field, so showProgressDialog and
 * closeProgressDialog work as a pair and only the latest dialog can be closed.
 */
package com.zw.sms.toolkit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.zw.sms.activity.R;

public class DialogDisplayer {

	/**
	 * Holds only the most recently shown progress dialog; showing a second one replaces this
	 * reference without dismissing the first.
	 */
	private static ProgressDialog mProgressDialog;

	/**
	 * Set by showQuitDialog and read by AlertQuitListener when the user confirms; the next quit
	 * dialog replaces it.
	 */
	private static Context my_context;

	private static class AlertUnQuitListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			return;
		}
	}

	/**
	 * Exits through quitApp with the context that showQuitDialog saved; if showQuitDialog never
	 * ran, my_context is null and quitApp does nothing.
	 */
	public static class AlertQuitListener implements android.content.DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			quitApp(my_context);
			return;
		}
	}

	public static void showQuitDialog(Context context) {
		my_context = context;
		new AlertDialog.Builder(my_context).setTitle("退出系统?").setIcon(R.drawable.ic_launcher).setCancelable(false)
				.setMessage("确定退出系统?").setPositiveButton("确定", new AlertQuitListener()).setNegativeButton("取消", new AlertUnQuitListener()).show();
	}
	
    /**
     * Starts the home screen as a new task before System.exit(0) ends the process, so the user
     * lands on the launcher; with a null context nothing happens.
     */
    public static void quitApp(Context context) {
        if (context != null){
        	Intent startMain = new Intent(Intent.ACTION_MAIN);
        	startMain.addCategory(Intent.CATEGORY_HOME);
        	startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	context.startActivity(startMain);
 			System.exit(0);
 		}

     }

	/**
	 * Only a title that StringUtil.isEmpty rejects is replaced by the default; the button has no
	 * listener, so pressing it just closes the dialog.
	 */
	public static void showDialog(Context context, String title, String message) {
		String realTitle = title;
		String mesageContent = message;

		if (StringUtil.isEmpty(title)) {
			realTitle = "提示";
		}

		new AlertDialog.Builder(context).setTitle(realTitle).setIcon(R.drawable.ic_launcher).setMessage(mesageContent).setPositiveButton("确定", null).setCancelable(false).show();

	}

	public static void showDialogInOnClicker(Context context, String title, String message, android.content.DialogInterface.OnClickListener onClickListener) {
		String realTitle = title;
		String mesageContent = message;

		if (StringUtil.isEmpty(title)) {
			realTitle = "提示";
		}

		new AlertDialog.Builder(context).setTitle(realTitle).setIcon(R.drawable.ic_launcher).setMessage(mesageContent).setPositiveButton("确定", onClickListener).setCancelable(false).show();

	}

	/**
	 * The caller supplies both button labels and both listeners; a null listener makes its button
	 * only close the dialog.
	 */
	public static void showDialogWithCustomClicker(Context context, String title, String message,
			String positiveCharSequence,String negativeCharSequence, android.content.DialogInterface.OnClickListener positiveClickListener,android.content.DialogInterface.OnClickListener negativeClickListener ) {
		String realTitle = title;
		String mesageContent = message;

		if (StringUtil.isEmpty(title)) {
			realTitle = "提示";
		}

		new AlertDialog.Builder(context).setTitle(realTitle).setIcon(R.drawable.ic_launcher).setMessage(mesageContent)
		.setPositiveButton(positiveCharSequence, positiveClickListener).setNegativeButton(negativeCharSequence, negativeClickListener).setCancelable(false).show();

	}
	
	/**
	 * Works like showDialogInOnClicker but adds a cancel button that closes the dialog without
	 * calling onClickListener.
	 */
	public static void showAlterDialogInOnClicker(Context context, String title, String message, android.content.DialogInterface.OnClickListener onClickListener) {
		String realTitle = title;
		String mesageContent = message;

		if (StringUtil.isEmpty(title)) {
			realTitle = "提示";
		}

		new AlertDialog.Builder(context).setTitle(realTitle).setCancelable(false).setIcon(R.drawable.ic_launcher).setMessage(mesageContent).setPositiveButton("确定", onClickListener).setNegativeButton("取消", null).show();

	}

	/**
	 * A null or empty message shows nothing.
	 */
	public static void showToast(Context context, String message, boolean isLong) {
		if ((message != null) && (!message.equals(""))) {
			// Toast.LENGTH_SHORT is 0, so this start value gives a short toast unless isLong is
			// set.
			int showTime = 0;
			if (isLong) {
				showTime = Toast.LENGTH_LONG;
			}
			Toast.makeText(context, message, showTime).show();
		}
	}

	/**
	 * A resourceIcon of 0 means the launcher icon is used; with a null context nothing is shown
	 * and mProgressDialog keeps its previous value.
	 */
	public static void showProgressDialog(Context context, String title, String msg, int resourceIcon, boolean isCancle) {
		int iconResourceId = resourceIcon;
		if (context != null) {
			if (iconResourceId == 0) {
				iconResourceId = R.drawable.ic_launcher;
			}
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置风格为圆形进度条
			mProgressDialog.setIcon(iconResourceId);// 设置提示的title的图标，默认是没有的
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(msg);

			mProgressDialog.show();
			// Cancelability is applied after show(); isCancle decides whether the back key can
			// dismiss the spinner.
			mProgressDialog.setCancelable(isCancle);
		}

	}

	public static void closeProgressDialog() {
		// The isShowing check lets this be called when the dialog is already gone or was never
		// created.
		if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
			mProgressDialog.dismiss();
		}
	}
}
