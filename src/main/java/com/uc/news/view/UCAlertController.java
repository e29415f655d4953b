/*
 * Builds an alert dialog's window content in code and routes its button clicks through a Handler.
 * AlertParams collects the settings, and apply() copies them into the controller. installContent()
 * must run after that, because it only reads the stored fields. It builds a vertical layout of
 * title, message, list, custom view and button bar and sets it on the window. setButton stores
 * each listener in a Message whose what is the button constant, and ButtonHandler later casts obj
 * back according to that what; a what of 1 instead dismisses the DialogInterface held in obj.
 */
package com.uc.news.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.AlertButtonClickListener;
import unnamed.AlertItemClickListener;

/**
 * Builds the content of a UCAlertDialog: title with icon, message, list, custom view and up to
 * three buttons. Button clicks go through AlertButtonClickListener as messages to the handler,
 * which calls the button's listener and then dismisses the dialog.
 */
public class UCAlertController {

	private final Context context;
	private final DialogInterface dialogInterface;
	private final Window window;
	/**
	 * Made per controller around the same DialogInterface, so every button message it handles
	 * calls back with this dialog.
	 */
	private final Handler handler;

	private CharSequence title;
	private Drawable icon;
	private CharSequence message;
	private View view;
	private int viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom;
	private ListView listView;
	private TextView messageView;

	private CharSequence positiveText, negativeText, neutralText;
	private Message positiveMessage, negativeMessage, neutralMessage;
	private Button positiveButton, negativeButton, neutralButton;

	public UCAlertController(Context context, DialogInterface di, Window window) {
		this.context = context;
		this.dialogInterface = di;
		this.window = window;
		this.handler = new ButtonHandler(di);
	}

	private static final class ButtonHandler extends Handler {
		private final DialogInterface dialog;

		ButtonHandler(DialogInterface dialog) {
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			// The button constants are the platform's negative values -1, -2 and -3, so the
			// dismiss request with what 1 can never be taken for a button; any other what is
			// ignored.
			switch (msg.what) {
			case DialogInterface.BUTTON_POSITIVE:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_NEUTRAL:
				((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
				break;
			case 1:
				((DialogInterface) msg.obj).dismiss();
				break;
			}
		}
	}

	/**
	 * These static accessors take the controller as an argument so other classes can read its
	 * private state. The buttons stay null until installContent() runs, and they stay null for any
	 * button that has no text.
	 */
	public static Button getPositiveButton(UCAlertController c) {
		return c.positiveButton;
	}

	public static Button getNegativeButton(UCAlertController c) {
		return c.negativeButton;
	}

	public static Button getNeutralButton(UCAlertController c) {
		return c.neutralButton;
	}

	/**
	 * Each message is null when its button was given no listener.
	 */
	public static Message getPositiveButtonMessage(UCAlertController c) {
		return c.positiveMessage;
	}

	public static Message getNegativeButtonMessage(UCAlertController c) {
		return c.negativeMessage;
	}

	public static Message getNeutralButtonMessage(UCAlertController c) {
		return c.neutralMessage;
	}

	public static Handler getHandler(UCAlertController c) {
		return c.handler;
	}

	public static DialogInterface getDialogInterface(UCAlertController c) {
		return c.dialogInterface;
	}

	public void setTitle(CharSequence title) {
		this.title = title;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		// Before installContent() messageView is null and the text is only stored.
		// installContent() calls this again once the view exists, and later calls update it in
		// place, hiding the view for a null message.
		if (messageView != null) {
			messageView.setText(message);
			messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
		}
	}

	public void setView(View view, int left, int top, int right, int bottom) {
		this.view = view;
		viewPaddingLeft = left;
		viewPaddingTop = top;
		viewPaddingRight = right;
		viewPaddingBottom = bottom;
	}

	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		// A button without a listener only dismisses the dialog.
		Message msg = listener == null ? null : handler.obtainMessage(whichButton, listener);
		// A whichButton other than the three button constants drops both text and listener.
		// Calling again for the same button replaces both its text and its message.
		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			positiveText = text;
			positiveMessage = msg;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			negativeText = text;
			negativeMessage = msg;
			break;
		case DialogInterface.BUTTON_NEUTRAL:
			neutralText = text;
			neutralMessage = msg;
			break;
		}
	}

	public void installContent() {
		// 10 dp in pixels, truncated: at density 1.5 it is 15 px, at 2.0 it is 20 px. The same
		// value pads the title and message and separates the icon from the title text.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// A title row appears if either a title or an icon is set; with only an icon, the text is
		// null and the icon stands alone at the left.
		if (title != null || icon != null) {
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(20);
			titleView.setPadding(pad, pad, pad, pad);
			titleView.setCompoundDrawablePadding(pad);
			titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
			root.addView(titleView);
		}
		// The message view is always added, even for a null message, so setMessage can show it
		// later; it starts hidden when there is no message.
		messageView = new TextView(context);
		messageView.setPadding(pad, pad, pad, pad);
		root.addView(messageView);
		setMessage(message);
		if (listView != null) {
			// Width MATCH_PARENT and height 0 with weight 1: the list gets only the height the
			// other rows leave over. If a custom view is also present, the two split that space
			// evenly.
			root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1f));
		}
		if (view != null) {
			FrameLayout custom = new FrameLayout(context);
			custom.setPadding(viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
			custom.addView(view);
			root.addView(custom, new LinearLayout.LayoutParams(-1, 0, 1f)); // like the list: the buttons keep their room
		}
		// Buttons go left to right as positive, neutral, negative. Each gets width 0 and weight 1,
		// so two buttons take half the bar each and three take a third.
		LinearLayout buttons = new LinearLayout(context);
		View.OnClickListener click = new AlertButtonClickListener(this);
		positiveButton = addButton(buttons, positiveText, click);
		neutralButton = addButton(buttons, neutralText, click);
		negativeButton = addButton(buttons, negativeText, click);
		// The bar is left out when no button has text, so no empty row takes space.
		if (buttons.getChildCount() > 0) {
			root.addView(buttons);
		}
		// This replaces whatever content the window had; calling installContent again builds fresh
		// views and reassigns the button fields.
		window.setContentView(root);
	}

	private Button addButton(LinearLayout bar, CharSequence text, View.OnClickListener click) {
		if (text == null) {
			return null;
		}
		Button b = new Button(context);
		b.setText(text);
		b.setOnClickListener(click);
		bar.addView(b, new LinearLayout.LayoutParams(0, -2, 1f));
		return b;
	}

	public static class RecycleListView extends ListView {
		public RecycleListView(Context context) {
			super(context);
		}
	}

	/**
	 * What the Builder collects; apply() hands it to the controller when the dialog is created.
	 */
	public static class AlertParams {
		public final Context context;
		public LayoutInflater inflater;
		public CharSequence title;
		public Drawable icon;
		public CharSequence message;
		public CharSequence positiveButtonText, negativeButtonText, neutralButtonText;
		public DialogInterface.OnClickListener positiveButtonListener, negativeButtonListener,
				neutralButtonListener;
		public View view;
		public int viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom;
		public ListAdapter adapter;
		public int checkedItem = -1;
		public boolean singleChoice;
		public boolean[] checkedItems;
		public String labelColumn;
		public String isCheckedColumn;
		public DialogInterface.OnClickListener onItemClickListener;
		public DialogInterface.OnMultiChoiceClickListener multiChoiceListener;
		public DialogInterface.OnCancelListener onCancelListener;
		public DialogInterface.OnKeyListener onKeyListener;

		public AlertParams(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Buttons are passed on only when they have text, so a button without text keeps whatever
		 * the controller already held; title, icon and message are passed even when null.
		 */
		public void apply(UCAlertController c) {
			c.setTitle(title);
			c.setIcon(icon);
			c.setMessage(message);
			if (positiveButtonText != null) {
				c.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener);
			}
			if (negativeButtonText != null) {
				c.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener);
			}
			if (neutralButtonText != null) {
				c.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener);
			}
			// The list is built here and stored in the controller; installContent() always places
			// it above the custom view, whatever the order of these steps.
			if (adapter != null) {
				createListView(c);
			}
			if (view != null) {
				c.setView(view, viewPaddingLeft, viewPaddingTop, viewPaddingRight, viewPaddingBottom);
			}
		}

		private void createListView(UCAlertController c) {
			RecycleListView list = new RecycleListView(context);
			list.setAdapter(adapter);
			if (onItemClickListener != null) {
				// Item clicks are wired only when a click listener was given.
				list.setOnItemClickListener(new AlertItemClickListener(this, c));
			}
			// checkedItem defaults to -1, meaning no item. It is applied only in single-choice
			// mode, where the item is both checked and scrolled to: checkedItem 4 checks the fifth
			// row and brings it into view.
			if (singleChoice) {
				list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				if (checkedItem > -1) {
					list.setItemChecked(checkedItem, true);
					list.setSelection(checkedItem);
				}
			}
			c.listView = list;
		}
	}
}
