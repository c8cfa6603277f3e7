/*
 * Builds and shows the app's popup dialogs through static methods. Each show method puts a new
 * Dialog into the shared dialog field and fills it with a view from a private build method. That
 * method inflates a layout, binds text, wires the buttons and sets the view's minimum width from
 * the screen size, and then the dialog is shown. Button handlers close whichever dialog the field
 * holds when they are clicked. The share and icon-number buttons also report to shareListener, and
 * the captcha button reports to inputCallback, so both must be set first.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelio.dianzhuan.R;
import com.jalvelio.dianzhuan.api.ApiClient;
import com.jalvelio.dianzhuan.callback.OnCountCallback;
import com.jalvelio.dianzhuan.view.activity.redpackage.RPGroupActivity;
import com.jalvelio.dianzhuan.view.config.ActivityManager;
import com.jalvelio.dianzhuan.view.util.ViewUtils;
import com.bumptech.glide.Glide;

import okhttp3.OkHttpClient;

public class PopupDialogs {

	public static final String TEXT_EMPTY = "";
	private static OkHttpClient okHttpClient = new OkHttpClient();
	public static final String TEXT_DEFAULT = "";
	public static final String TEXT_BLANK = "";
	/**
	 * Type codes read by show and showWithAmount to choose which layout builder runs.
	 */
	public static final int TYPE_SIGNIN = 1;
	public static final int TYPE_SIGNIN_LIMIT = 2;
	public static final int TYPE_RECEIVED = 3;
	public static final int TYPE_LUCKY_NUMBER = 4;
	public static final int TYPE_MESSAGE = 5;
	public static final int TYPE_VERSION = 6;
	public static final int TYPE_MONEY = 7;
	/**
	 * Holds the most recently created dialog. Every show method overwrites it, and all button
	 * handlers and dismiss() act on whatever it holds at the moment they run.
	 */
	static Dialog dialog;

	/**
	 * Receives the clicked view's id from the share panel and icon-number buttons, and must be set
	 * through setShareListener before those buttons are tapped.
	 */
	static OnCountCallback shareListener;

	/**
	 * TYPE_LUCKY_NUMBER and TYPE_MESSAGE have their own builders. Every other type, including
	 * TYPE_SIGNIN and TYPE_SIGNIN_LIMIT, falls to the sign-in layout, where result picks between
	 * the success and failure wording.
	 */
	public static void show(Context context, int type, String content, boolean result) {
		dialog = new Dialog(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
		View view;
		switch (type) {
		case TYPE_LUCKY_NUMBER:
			view = buildLuckyNumberView(context, content);
			break;
		case PopupDialogs.TYPE_MESSAGE:
			view = buildMessageView(context, content);
			break;
		default:
			view = buildSignInView(context, content, type, result);
		}

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Only TYPE_VERSION and TYPE_MONEY choose a layout. TYPE_VERSION gets the avatar view, with
	 * content used as the image URL, and TYPE_MONEY gets the amount view.
	 */
	public static void showWithAmount(Context context, int type, String content, double amount) {
		dialog = new Dialog(context, R.style.dialog_light);
		View view = null;
		switch (type) {
		case TYPE_VERSION:
			view = buildReceivedView(context, content, amount);
			break;

		case TYPE_MONEY:
			view = buildVersionView(context, amount);
			break;
		}

		dialog.setContentView(view);
		dialog.show();
	}

	public static void showCaptcha(Context context, String url, String fMessage, String lMessage) {
		dialog = new Dialog(context, R.style.dialog_light);
		// The image address is url with fMessage appended directly, with no separator.
		View view = buildCaptchaView(context, url + fMessage, fMessage, lMessage);

		dialog.setContentView(view);
		dialog.show();
	}

	public static void setShareListener(OnCountCallback shareListener) {
		PopupDialogs.shareListener = shareListener;
	}

	public static void showShare(Context context) {
		dialog = new Dialog(context, R.style.dialog_light);
		View view = buildShareView(context);

		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * Both share buttons pass their own view id to shareListener, so the listener can tell which
	 * one was tapped, and then close the panel.
	 */
	private static View buildShareView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_icon_share, null);

		View cancelView = view.findViewById(R.id.iv_share_cancel);
		TextView qqView = (TextView) view.findViewById(R.id.tv_share_qq);
		TextView weixinView = (TextView) view.findViewById(R.id.tv_share_weixin);

		cancelView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		qqView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareListener.onCountChanged(v.getId());// 分享面板
				dialog.dismiss();
			}
		});
		weixinView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareListener.onCountChanged(v.getId());// 分享面板
				dialog.dismiss();
			}
		});
		// Minimum width is four fifths of ViewUtils.getMinScreenDimension, and the integer
		// division runs first: 1082 gives 1082/5 = 216, times 4 = 864. The other builders use the
		// same width.
		view.setMinimumWidth((ViewUtils.getMinScreenDimension(context) / 5 * 4));
		return view;
	}

	private static View buildSignInView(final Context context, String content, final int type, final boolean result) {
		final View view = LayoutInflater.from(context).inflate(R.layout.pop_signin, null);
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		String message = TEXT_EMPTY;
		TextView messageView = (TextView) view.findViewById(R.id.textView1);
		TextView buttonView = (TextView) view.findViewById(R.id.btn);
		// For TYPE_SIGNIN, a true result places content as the points earned, and a false result
		// says today's sign-in is already done. For TYPE_SIGNIN_LIMIT, content is the cost per
		// grab when result is true, or the points needed when it is false. Any other type leaves
		// message at TEXT_EMPTY.
		if (type == TYPE_SIGNIN) {
			message = result ? (TEXT_DEFAULT + content + "点币,\n现在就去抢整点红包吧 !") : "对不起 , 您今天已经签到了 \n 明天再来吧 !";
			buttonView.setText(TEXT_EMPTY);
		} else if (type == TYPE_SIGNIN_LIMIT) {
			if (result) {
				message = "每抢一次消耗"+content+"点币\n抢不到不消耗哦 !";
				buttonView.setText(TEXT_EMPTY);
			} else {
				message = "对不起 , 您的点币不足" +content+"点\n快去赚点币吧 !";
				buttonView.setText(TEXT_EMPTY);
			}
		}
		messageView.setText(message);
		buttonView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the cost can be paid, the button finds the running RPGroupActivity through
				// ActivityManager and calls openRedPackage with "1". Any exception from the
				// lookup, cast or call is printed, and the dialog stays open because cancel comes
				// after the call.
				if (type == PopupDialogs.TYPE_SIGNIN_LIMIT && result) {
					try {
						RPGroupActivity rpGroupActivity = (RPGroupActivity) ActivityManager.getInstance()
								.findActivity(RPGroupActivity.class);
						rpGroupActivity.openRedPackage("1");
						dialog.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Every other case closes the dialog, first finishing the hosting activity
					// when it is an RPGroupActivity.
					if (context instanceof RPGroupActivity)
						((RPGroupActivity) context).finish();
					dialog.cancel();
				}
			}
		});
		view.setMinimumWidth((ViewUtils.getMinScreenDimension(context) / 5 * 4));
		return view;
	}

	/**
	 * Shows a circular avatar loaded from url, sized to one sixth of the minimum screen dimension
	 * on each side. Confirming cancels this dialog and opens the TYPE_MONEY dialog with the same
	 * amount, so the flow runs from the avatar view to the amount view.
	 */
	private static View buildReceivedView(final Context context, final String url, final double amount) {
		View view = LayoutInflater.from(context).inflate(R.layout.delet_pop_received, null);
		View viewcancel = view.findViewById(R.id.cancel);
		final ImageView imageHead = (ImageView) view.findViewById(R.id.first_time_login);

		ViewGroup.LayoutParams params = imageHead.getLayoutParams();
		params.height = ViewUtils.getMinScreenDimension(context) / 6;
		params.width = ViewUtils.getMinScreenDimension(context) / 6;
		imageHead.setLayoutParams(params);

		Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.drawable.icon)

				.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageHead) {
					@Override
					protected void setResource(Bitmap resource) {
						// The superclass first sets the square center-cropped bitmap, and the
						// circular RoundedBitmapDrawable then replaces it on the same ImageView.
						super.setResource(resource);
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context
								.getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						imageHead.setImageDrawable(circularBitmapDrawable);
					}
				});
		viewcancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

		View btn_certain = view.findViewById(R.id.button1);
		btn_certain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				showWithAmount(context, PopupDialogs.TYPE_MONEY, url, amount);
			}
		});

		view.setMinimumWidth((ViewUtils.getMinScreenDimension(context) / 5 * 4));
		return view;
	}

	private static View buildVersionView(final Context context, double amount) {
		View view = LayoutInflater.from(context).inflate(R.layout.delet_pop_version, null);
		View viewcan = view.findViewById(R.id.delet_pop_version_can);
		TextView money = (TextView) view.findViewById(R.id.pop_money);

		// The double is turned into text by concatenation, so 5 displays as "5.0". Both the cancel
		// view and the button below only close the dialog.
		money.setText(amount + "");
		viewcan.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.cancel();
			}
		});
		View btn_certain = view.findViewById(R.id.delet_pop_version_btn);
		btn_certain.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.cancel();
			}
		});

		view.setMinimumWidth((ViewUtils.getMinScreenDimension(context) / 5 * 4));
		return view;
	}

	private static View buildLuckyNumberView(Context context, String luckyNum) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_lucky_number, null);

		View viewcan = view.findViewById(R.id.lucknum_cancel);
		viewcan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();// 取消按钮
			}
		});
		TextView luck_tv = (TextView) view.findViewById(R.id.luck_tv);
		luck_tv.setText(luckyNum);
		View certain = view.findViewById(R.id.lucknum_btn);
		certain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();// 确定按钮
			}
		});

		view.setMinimumWidth((ViewUtils.getMinScreenDimension(context) / 5 * 4));
		return view;
	}

	public static void showIconNumber(Context context, String first_text, String str_lnum) {
		dialog = new Dialog(context, R.style.dialog_light);
		View view = buildIconNumberView(context, first_text, str_lnum);

		dialog.setContentView(view);
		dialog.show();
	}

	private static View buildIconNumberView(final Context context, String first_text, String str_lnum) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_icon_number, null);
		View iv_cancel = view.findViewById(R.id.img_icon_cancel);// 取消按钮
		// Hiding the cancel icon leaves the button below as the only on-screen control that closes
		// this dialog.
		iv_cancel.setVisibility(View.GONE);

		TextView tv_cont = (TextView) view.findViewById(R.id.tv_icon_cont);
		// first_text is followed directly by str_lnum, with no separator.
		tv_cont.setText("" + first_text + "" + str_lnum + "");

		View btn_icon = view.findViewById(R.id.btn_icon);
		btn_icon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareListener.onCountChanged(v.getId());// 分享面板
				dialog.dismiss();
			}
		});

		view.setMinimumWidth((ViewUtils.getMinScreenDimension(context) / 5 * 4));
		return view;
	}

	/**
	 * Reuses the sign-in layout and shows message as given. Both cancel and the main button only
	 * close the dialog, without the sign-in branching.
	 */
	private static View buildMessageView(final Context context, String message) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_signin, null);
		view.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		TextView messageView = (TextView) view.findViewById(R.id.textView1);
		TextView buttonView = (TextView) view.findViewById(R.id.btn);
		messageView.setText(message);
		buttonView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();
			}
		});
		view.setMinimumWidth((ViewUtils.getMinScreenDimension(context) / 5 * 4));
		return view;
	}

	/**
	 * Does nothing when no dialog has been created yet or the last one is already closed.
	 */
	public static void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	private static void loadImage(Context context, final String url, ImageView iv) {
		Glide.with(context).load(url).centerCrop().into(iv);
	}

	private static View buildCaptchaView(final Context context, final String url, String number, String lnum) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_login_code, null);
		final ImageView imageView = (ImageView) view.findViewById(R.id.iv_Verifycode);// 图片
		View ivCancel = view.findViewById(R.id.iv_LoginCode_cancel);

		final EditText tv_icode = (EditText) view.findViewById(R.id.edtTxt_verCode);// 输入文字
		Button btnCertain = (Button) view.findViewById(R.id.btn_LoginCode_certain);
		TextView tvChangeCode = (TextView) view.findViewById(R.id.tv_LoginCode_Remind);

		// The image loads once when the view is built and again on each tap of the reminder text,
		// both times from the same url.
		ApiClient.getInstance().loadImage(url, imageView);

		tvChangeCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		tvChangeCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApiClient.getInstance().loadImage(url, imageView);
			}
		});

		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnCertain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The typed text goes to inputCallback unchanged, even when it is empty, and the
				// dialog is dismissed only after the callback returns.
				String v_code = tv_icode.getText().toString();
				inputCallback.onInput(v_code);
				dialog.dismiss();
			}
		});

		view.setMinimumWidth((ViewUtils.getMinScreenDimension(context) / 5 * 4));
		return view;
	}

	/**
	 * Receives the captcha text and must be set before the confirm button is tapped.
	 */
	static InputCallback inputCallback = null;

	/**
	 * An instance method that writes the static field, so an instance is needed to call it, and
	 * every instance shares the one callback.
	 */
	public void setInputCallback(InputCallback inputCallback) {
		PopupDialogs.inputCallback = inputCallback;
	}

	public interface InputCallback {
		void onInput(String input);
	}

}
