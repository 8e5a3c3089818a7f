/*
 * Builds a non-cancelable dialog in code: one vertical LinearLayout holding the tip text, two
 * clickable link texts and two buttons, in that order, each forwarding its click to the listener
 * given to the constructor.
 */
package com.zalvovan.tenday.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The first-start tip dialog: the privacy tip, a terms link, a user-agreement link, and the cancel
 * and agree buttons. BACK and a touch outside do not close it.
 */
public class PrivateDialog extends Dialog {

	/**
	 * Callbacks for the four clickable views; the two link callbacks leave the dialog open, and
	 * the two button callbacks run after it is dismissed.
	 */
	public interface OnTipItemClickListener {
		public void cancleClick();

		public void termsClick();

		public void userClick();

		public void sureClick();
	}

	final TextView terms, user;
	final Button cancel, sure;

	/**
	 * The listener is called from every click handler, so it must be non-null for any click to
	 * work.
	 */
	public PrivateDialog(Context context, final OnTipItemClickListener listener) {
		super(context);
		setCancelable(false);
		setTitle("用户协议和隐私政策");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tip = new TextView(context);
		tip.setText("请您阅读并同意《服务条款》和《用户协议》后开始游戏。");
		layout.addView(tip);
		terms = new TextView(context);
		terms.setText("《服务条款》");
		terms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.termsClick();
			}
		});
		layout.addView(terms);
		user = new TextView(context);
		user.setText("《用户协议》");
		user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.userClick();
			}
		});
		layout.addView(user);
		cancel = new Button(context);
		cancel.setText("不同意");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before the callback, so the listener runs with the dialog already
				// closed.
				dismiss();
				listener.cancleClick();
			}
		});
		layout.addView(cancel);
		sure = new Button(context);
		sure.setText("同意");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				listener.sureClick();
			}
		});
		layout.addView(sure);
		setContentView(layout);
	}
}
