/*
 * Dialog shell around UCAlertController. Builder gathers settings into AlertParams. create builds
 * the dialog and applies those settings to its controller. The dialog's own onCreate then has the
 * controller build the views. setText lets the message change afterwards.
 */
package com.uc.news.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListAdapter;

/**
 * Alert dialog whose content is built by UCAlertController, created through UCAlertDialog.Builder.
 */
public class UCAlertDialog extends Dialog {

	private final UCAlertController alert;

	protected UCAlertDialog(Context context) {
		super(context);
		// Must precede any content; the controller draws its own title row instead of the
		// window's.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		alert = new UCAlertController(context, this, getWindow());
	}

	/**
	 * Replaces the message text while the dialog is showing.
	 */
	public void setText(CharSequence message) {
		// Before the dialog is first shown, this only stores the text; afterwards the visible
		// message changes at once.
		alert.setMessage(message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs when the dialog is first created, after create has already applied the Builder's
		// settings.
		alert.installContent();
	}

	public static class Builder {
		private final UCAlertController.AlertParams p;

		public Builder(Context context) {
			p = new UCAlertController.AlertParams(context);
		}

		public Builder setTitle(int titleId) {
			// Resource ids are resolved to text immediately through the Builder's context.
			p.title = p.context.getText(titleId);
			return this;
		}

		public Builder setTitle(CharSequence title) {
			p.title = title;
			return this;
		}

		public Builder setIcon(Drawable icon) {
			p.icon = icon;
			return this;
		}

		public Builder setMessage(int messageId) {
			p.message = p.context.getText(messageId);
			return this;
		}

		public Builder setMessage(CharSequence message) {
			p.message = message;
			return this;
		}

		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			return setPositiveButton(p.context.getText(textId), listener);
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			p.positiveButtonText = text;
			p.positiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
			return setNegativeButton(p.context.getText(textId), listener);
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			p.negativeButtonText = text;
			p.negativeButtonListener = listener;
			return this;
		}

		/**
		 * Unlike the other buttons, the neutral button can be set here only from a resource id.
		 */
		public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
			p.neutralButtonText = p.context.getText(textId);
			p.neutralButtonListener = listener;
			return this;
		}

		public Builder setView(View view) {
			// Equivalent to zero padding on all sides around the custom view.
			return setView(view, 0, 0, 0, 0);
		}

		public Builder setView(View view, int left, int top, int right, int bottom) {
			p.view = view;
			p.viewPaddingLeft = left;
			p.viewPaddingTop = top;
			p.viewPaddingRight = right;
			p.viewPaddingBottom = bottom;
			return this;
		}

		public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
				DialogInterface.OnClickListener listener) {
			p.adapter = adapter;
			// Pass -1 to check no row; the listener receives row clicks.
			p.checkedItem = checkedItem;
			p.onItemClickListener = listener;
			p.singleChoice = true;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
			p.onCancelListener = listener;
			return this;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			p.onKeyListener = listener;
			return this;
		}

		public UCAlertDialog create() {
			UCAlertDialog dialog = new UCAlertDialog(p.context);
			// Settings are applied to the controller before the listeners are set and before any
			// show, so onCreate finds them ready.
			p.apply(dialog.alert);
			dialog.setOnCancelListener(p.onCancelListener);
			dialog.setOnKeyListener(p.onKeyListener);
			return dialog;
		}

		public UCAlertDialog show() {
			// Builds a new dialog from the collected settings and shows it at once; the dialog is
			// returned so the caller can dismiss or update it.
			UCAlertDialog dialog = create();
			dialog.show();
			return dialog;
		}
	}
}
