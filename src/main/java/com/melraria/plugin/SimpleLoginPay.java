/*
 * Builds login and payment dialogs entirely in code, scaling every size from getLayoutWidth, five
 * sixths of the screen's shorter side, against a 600-unit design width. showLoginView shows an
 * AlertDialog with one name field, remembers the last non-empty name in SharedPreferences named
 * after the package, and reports a JSON object with nick_name and account to the caller.
 * showPayView lists the order fields read-only in a SimpleDialog added straight to the
 * WindowManager, whose bottom bar uses pressed/normal selectors. Each show call overwrites the
 * singleton's mLayoutWidth and mAlertDialog.
 */
package com.melraria.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleLoginPay {
	/**
	 * Set by each show method before building views; every row size is a fraction of it over 600.
	 */
	private int mLayoutWidth;
	/**
	 * Replaced with a package-specific name by showLoginView; it is static, so the latest call
	 * decides the name for every reader.
	 */
	public static String PREFERENCES_NAME = "SimpleLoginPay";

	/**
	 * Builds a row of a right-aligned label taking 150/600 of the width and an edit field filling
	 * the rest; e.g. width 900 gives a 225 px label and 45 px text.
	 */
	private ItemLayout createItem(Context context ,String txtTitle,String txtContent,boolean enable){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mLayoutWidth*150/600,LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(context);
        title.setText(txtTitle + ": ");
        title.setLayoutParams(params);
        title.setSingleLine();
        title.setGravity(Gravity.RIGHT);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*30/600);
        
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        EditText txt = new EditText(context);
        txt.setText(txtContent);
        txt.setBackgroundColor(Color.TRANSPARENT);
        txt.setLayoutParams(params);
        // false makes the field display-only, as every showPayView row uses it.
        txt.setEnabled(enable);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*30/600);
        
        // ItemLayout keeps a reference to the field so getEditView can return it later.
        ItemLayout item = new ItemLayout(context);
        item.setOrientation(ItemLayout.HORIZONTAL);
        item.addView(title);
        item.addEditView(txt);
        
        return item;
	}
	/**
	 * Loads an image from the app's assets by path, returning null when the asset can't be opened
	 * or read.
	 */
	public static Drawable getDrawable(Context context, String name) {
		try {
			InputStream is = context.getAssets().open(name);
			Drawable drawable = Drawable.createFromResourceStream(
					context.getResources(), null, is, name);
			is.close();
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Solid rounded rectangle whose corner radius is 8/600 of the layout width, e.g. 6 px at width
	 * 450.
	 */
	public static GradientDrawable getDrawable(Context context, int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setShape(GradientDrawable.RECTANGLE);
		int r = getLayoutWidth(context)*8/600;
		drawable.setCornerRadius(r);
		return drawable;
	}

	/**
	 * Rectangle whose rounded corners depend on type: 1 squares the
	 * bottom-right corner, 2 the bottom-left, 0 rounds all four.
	 */
	public static GradientDrawable getDrawableExt(Context context, int color,
			int type) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setShape(GradientDrawable.RECTANGLE);
		int r = getLayoutWidth(context)*8 / 600;
		// Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left; the top
		// two start square and the bottom two rounded, which any type other than 0, 1 or 2 keeps.
		float[] roundCorner = new float[] { 0, 0, 0, 0, r, r, r, r };
		if (1 == type) {
			roundCorner[4] = 0;
			roundCorner[5] = 0;
		} else if (2 == type) {
			roundCorner[6] = 0;
			roundCorner[7] = 0;
		} else if (0 == type) {
			roundCorner[0] = r;
			roundCorner[1] = r;
			roundCorner[2] = r;
			roundCorner[3] = r;
		}
		drawable.setCornerRadii(roundCorner);
		return drawable;
	}

	/**
	 * Horizontal rule above a row of two equal-width buttons split by a one-pixel vertical line,
	 * all built in init.
	 */
	public static class BottomLayout extends LinearLayout {
		private Button mLeftButton;
		private Button mRightButton;
		private int mLayoutWidth;
		public BottomLayout(Context context) {
			super(context);
			this.setOrientation(LinearLayout.VERTICAL);
			init(context);
		}
		/**
		 * Unlike the one-argument constructor, this one keeps LinearLayout's default horizontal
		 * orientation.
		 */
		public BottomLayout(Context context, int style) {
			super(context);
			init(context);
		}
		
		private void init(Context context){
			mLayoutWidth = getLayoutWidth(context);
			// Bar height is 90/600 of the layout width, e.g. 75 px at width 500.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutWidth*90/600);
			LinearLayout top = new LinearLayout(context);
			this.setLayoutParams(params);

			// Types 1 and 2 leave the left button's bottom-left and the right button's
			// bottom-right corner rounded, matching the dialog's rounded card.
			mLeftButton = createButton(context, getSelector(context, 1),
					0);
			mRightButton = createButton(context, getSelector(context, 2),
					0);

			TextView line = createLine(context);
			top.addView(mLeftButton);
			top.addView(line);
			top.addView(mRightButton);
			// The rule is added first so it sits above the button row when the orientation is
			// vertical.
			this.addView(createH(context));
			this.addView(top);
		}
		public void setLeftText(String txt){
			mLeftButton.setText(txt);
			
		}
		public void setRightText(String txt){
			mRightButton.setText(txt);
		}
		public void setLeftButtonListener(View.OnClickListener l) {
			mLeftButton.setOnClickListener(l);
		}

		public void setRightButtonListener(View.OnClickListener l) {
			mRightButton.setOnClickListener(l);
		}

		/**
		 * GONE rather than INVISIBLE, so with weight 1 the remaining button takes the freed width.
		 */
		public void setVisible(boolean leftButton, boolean rightButton) {
			mLeftButton.setVisibility(leftButton ? VISIBLE : GONE);
			mRightButton.setVisibility(rightButton ? VISIBLE : GONE);
		}

		private Button createButton(Context context, Drawable drawable, int i) {
			Button btn = new Button(context);
			btn.setTextColor(Color.BLACK);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*38/600);
			btn.setBackgroundDrawable(drawable);
			btn.setGravity(Gravity.CENTER);
			btn.setPadding(0, mLayoutWidth*20/600, 0, mLayoutWidth*20/600);
			// Width 1 with weight 1 makes the two buttons split the row width left after the
			// divider equally.
			LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT,
					1);
			btn.setLayoutParams(params);
			return btn;
		}

		private TextView createLine(Context context) {
			// One pixel wide and full height: the divider between the two buttons.
			LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);

			TextView line = new TextView(context);
			line.setGravity(Gravity.CENTER);
			line.setBackgroundColor(Color.GRAY);
			line.setLayoutParams(params);
			return line;
		}

		private TextView createH(Context context) {
			// One pixel high and full width: the rule above the buttons.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			TextView line = new TextView(context);
			line.setGravity(Gravity.CENTER);
			line.setBackgroundColor(Color.GRAY);
			line.setLayoutParams(params);
			return line;
		}
	}

	/**
	 * Scrollable dialog added directly to the WindowManager instead of shown through a Dialog; it
	 * stays on screen until a bottom button removes it.
	 */
	private static class SimpleDialog extends ScrollView{
		/**
		 * Set by show after construction; the button handlers use it to remove this view.
		 */
		private WindowManager mWindow;
		/**
		 * Public so show can set them; either may be null, which the handlers check.
		 */
		public DialogInterface.OnClickListener mDefineListener;
		public DialogInterface.OnCancelListener mCancelListener;
		private int mLayoutWidth;

		public SimpleDialog(Context context, String title, View content, int mode) {
			super(context);
			// createLinearLayout sets mLayoutWidth before any sized view is created.
			View v = createLinearLayout(context, title, content, mode);
			this.addView(v);
		}

		private View createLinearLayout(Context context, String title,
				View content, int mode) {
			mLayoutWidth = getLayoutWidth(context);
			TextView titleView = createTitleView(context, title);
			final SimpleDialog mDialog = this;
			BottomLayout bl = new BottomLayout(context);
			bl.setRightText("确认");
			bl.setLeftText("取消");

			// mode 2 hides the cancel button, mode 1 wires it up
			if (mode == 2) {
				bl.setVisible(false, true);
			}
			if (mode == 1) {
				bl.setLeftButtonListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Checking the parent skips removal once the view is already detached,
						// e.g. on a second quick tap; the cancel listener then receives null
						// instead of a DialogInterface.
						if (mDialog.getParent() != null)
							mWindow.removeView(mDialog);
						if (mDialog.mCancelListener != null)
							mDialog.mCancelListener.onCancel(null);
					}
				});
			}
			bl.setRightButtonListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if (mDialog.getParent() != null)
						mWindow.removeView(mDialog);
					// The confirm listener gets a null dialog and which = 1.
					if (mDialog.mDefineListener != null)
						mDialog.mDefineListener.onClick(null, 1);
				}
			});

			// Title, content and button bar stack vertically on the white rounded card.
			LinearLayout layout = createParentLayout(context);
			layout.addView(titleView);
			layout.addView(content);
			layout.addView(bl);
			return layout;
		}

		private View createLinearLayout(Context context, String title,
				String content, int mode) {

			TextView message = createTextView(context, content);

			return createLinearLayout(context, title, message, mode);
		}

		private LinearLayout createParentLayout(Context context) {
			LinearLayout layout = new LinearLayout(context);

			layout.setBackgroundDrawable(SimpleLoginPay.getDrawable(context,
					Color.WHITE));
			layout.setOrientation(LinearLayout.VERTICAL);
			// Fixed width of mLayoutWidth, centered inside the ScrollView.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					mLayoutWidth, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			layout.setLayoutParams(params);
			return layout;
		}

		private TextView createTextView(Context context, String txt) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			TextView message = new TextView(context);
			message.setGravity(Gravity.CENTER);
			message.setTextColor(Color.GRAY);
			message.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*30/600);
			message.setLayoutParams(params);
			message.setPadding(0, 0, 0, mLayoutWidth*30/600);
			message.setText(txt);
			return message;
		}

		/**
		 * Title text is 40/600 of the width with 15/600 padding above and below, e.g. 30 px text
		 * and 11 px padding at width 450.
		 */
		private TextView createTitleView(Context context, String txt) {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);

			TextView titleView = new TextView(context);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextColor(Color.GRAY);
			titleView.setText(txt);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*40/600);
			titleView.setLayoutParams(params);
			titleView.setPadding(0, mLayoutWidth*15/600, 0, mLayoutWidth*15/600);

			return titleView;
		}

		/**
		 * Wrap-content window centered on screen; translucent format lets the card's rounded
		 * corners show what lies beneath.
		 */
		private WindowManager.LayoutParams getParams() {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = LayoutParams.WRAP_CONTENT;
			params.height = LayoutParams.WRAP_CONTENT;
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			params.format = PixelFormat.TRANSLUCENT;
			params.gravity = Gravity.CENTER;

			return params;
		}

		/**
		 * context should be an Activity, since the view is added as an application window through
		 * that context's window manager; showPayView passes one.
		 */
		public static void show(Context context, String title, View content,
				DialogInterface.OnClickListener defineListener,
				DialogInterface.OnCancelListener cancelListener) {

			WindowManager windowManager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			SimpleDialog dialog;

			// Mode 1 shows and wires both buttons.
			dialog = new SimpleDialog(context, title, content, 1);

			// Fields are set before addView so the handlers find them once the view can be tapped.
			dialog.mWindow = windowManager;
			dialog.mDefineListener = defineListener;
			dialog.mCancelListener = cancelListener;
			windowManager.addView(dialog, dialog.getParams());
		}

	}
	
	/**
	 * Five sixths of the shorter screen side, so portrait and landscape give the same value; e.g.
	 * 1080x1920 gives 900.
	 */
	public static int getLayoutWidth(Context context){
		DisplayMetrics dm = context.getResources()
				.getDisplayMetrics();
		return Math.min(dm.widthPixels, dm.heightPixels)*5/6;
	}
	/**
	 * Gray when pressed, white otherwise; states are matched in order, so the pressed entry must
	 * stay first or the empty-state entry would always win.
	 */
	public static StateListDrawable getSelector(Context context, int type) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed },
				SimpleLoginPay.getDrawableExt(context, Color.GRAY, type));
		drawable.addState(new int[] {},
				SimpleLoginPay.getDrawableExt(context, Color.WHITE, type));
		drawable.addState(new int[] { android.R.attr.state_enabled },
				SimpleLoginPay.getDrawableExt(context, Color.WHITE, type));
		return drawable;
	}

	/**
	 * Lazy singleton with no locking. mLayoutWidth and mAlertDialog are shared between calls.
	 */
	private static SimpleLoginPay instance;
	/**
	 * Assigned on the UI thread in showLoginView and dismissed by the login button; a later
	 * showLoginView call replaces it.
	 */
	AlertDialog mAlertDialog;
	public SimpleLoginPay() {
	}

	public static SimpleLoginPay getInstance() {
		if (instance == null) {
			instance = new SimpleLoginPay();
		}
		return instance;
	}

	/**
	 * Receives a code and a JSON string; the login button passes code 0.
	 */
	public interface IPlugCallBack {
		public void onFinish(int code, String info);
	}
	public void showLoginView(final Activity activity,final IPlugCallBack callBack) {
		mLayoutWidth = getLayoutWidth(activity);
		// Per-package file name; it also updates the static field the click handler reads later.
		PREFERENCES_NAME = "SimpleLoginPay"+activity.getPackageName();
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				PREFERENCES_NAME, 0);
		Map<String, ?> obj = null;
		String userName = "输入帐号";
		Boolean uNameHintFlag = true;
		// Prefills the field with the last saved name; with nothing saved, the prompt text goes in
		// as a hint instead.
		if (false == sharedPreferences.getAll().isEmpty()) {
			try {
				obj = sharedPreferences.getAll();
				if (obj.containsKey("username")) {
					userName = (String) obj.get("username");
					uNameHintFlag = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		final EditText username = new EditText(activity);

		if (uNameHintFlag)
			username.setHint(userName);
		else
			username.setText(userName);
		Button login = new Button(activity);
		login.setText("登录");
		login.setId(4);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("username", username.getText().toString());
				map.put("is_qa", "1");
				// Only a non-empty name is saved, so an empty login keeps the earlier stored name;
				// apply writes in the background.
				if (!"".equalsIgnoreCase(username.getText().toString())) {
					SharedPreferences sharedPreferences = activity
							.getSharedPreferences(PREFERENCES_NAME, 0);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("username", username.getText().toString());
					editor.apply();
				}

				// mAlertDialog is set in the runOnUiThread block below, which has run by the time
				// this button can be clicked.
				mAlertDialog.dismiss();
				JSONObject info = new JSONObject();
				String nick = username.getText().toString();
				try {
					info.put("nick_name", nick);
					// The typed name fills both nick_name and account; an empty name is still
					// reported.
					info.put("account", nick);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callBack.onFinish(0, info.toString());
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		TextView titleView = new TextView(activity);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextColor(Color.GRAY);
		titleView.setText("登陆页面");
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*40/600);
		titleView.setLayoutParams(params);
		titleView.setPadding(0, mLayoutWidth*15/600, 0, mLayoutWidth*15/600);
		final LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(titleView);
		layout.addView(username);
		layout.addView(login);

		// Views are built on the calling thread, but the dialog is created and shown on the UI
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAlertDialog = new AlertDialog.Builder(activity)
						.setView(layout)
						.setOnCancelListener(
								new DialogInterface.OnCancelListener() {
									// Cancelling by back or an outside tap lands here and does
									// nothing, so callBack is not called in that case.
									@Override
									public void onCancel(DialogInterface dialog) {

									}
								}).create();
				mAlertDialog.show();
			}
		});

	}
	/**
	 * Shows the order as five read-only rows; both dialog listeners are empty, so confirming or
	 * cancelling only removes the dialog.
	 */
	public void showPayView(Activity activity,String price,String orderNo,String waresID,String desc,String ev){
		// Must be set before createItem, which sizes every row from it.
		mLayoutWidth = getLayoutWidth(activity);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(createItem(activity, "订  单  号", orderNo, false));
		layout.addView(createItem(activity, "金        额", price, false));
		layout.addView(createItem(activity, "商  品  ID", waresID, false));
		layout.addView(createItem(activity, "商  品  名", desc, false));
		layout.addView(createItem(activity, "透传参数", ev, false));
		
		SimpleDialog.show(activity, "支付", layout,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}

				}, new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
	}
	
	/**
	 * Row that keeps its edit field for getEditView; as a non-static inner class, each instance
	 * belongs to a SimpleLoginPay.
	 */
	private class ItemLayout extends LinearLayout{
		private EditText mEdit;
	    public ItemLayout(Context context) {
	        super(context);
        }
	    public void addEditView(EditText et){
	    	mEdit = et;
	    	this.addView(et);
	    }
	    public EditText getEditView(){
	    	return mEdit;
	    }
    }
}
