/*
 * Builds a payment screen where the user picks one of six game card types from a radio dialog,
 * types a card number and password, and confirms in an alert before a pay request is sent. Picking
 * a card sets mType and shows a matching prompt; the pay button runs checkET and only then shows
 * the confirmation. Its positive button sends type 1 through oneCardPay and every other type
 * through JUNCradPay. Both fields are regrouped into blocks of four characters as the user types,
 * and the spaces are stripped again before sending. A PayLoadingDialog stays up until the request
 * finishes, and cancelling it cancels the request by its label.
 */
package com.ixraro.mgp.sdk.mbi.payment.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixraro.mgp.sdk.mbi.payment.network.CyPayNetwork;
import com.ixraro.mgp.sdk.mbi.payment.ui.base.BaseFragment;
import com.ixraro.mgp.sdk.mbi.payment.ui.widget.PayLoadingDialog;
import com.ixraro.mgp.sdk.mbi.payment.utils.CYPayLog;
import com.ixraro.mgp.sdk.mbi.payment.utils.MyToast;
import com.ixraro.mgp.sdk.platform.plugin.utils.ResourcesUtil;
import com.ixraro.mgp.sdk.platform.utils.NotchUtil;
import com.ixraro.mgp.sdk.platform.utils.PlatformUtils;
import com.ixraro.mgp.sdk.security.CYSecurity;

/**
 * Subclasses supply onPayResult, which receives the Boolean from the success callback of either
 * pay request.
 */
public abstract class GameCardFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Card type codes. The chosen code is stored in mType, and every code except CARD_TYPE_1 is
	 * passed unchanged to junCradPay.
	 */
	private static final int CARD_TYPE_1 = 1;
	private static final int CARD_TYPE_10 = 10;
	private static final int CARD_TYPE_42 = 42;
	private static final int CARD_TYPE_41 = 41;
	private static final int CARD_TYPE_44 = 44;
	private static final int CARD_TYPE_43 = 43;
	
	/**
	 * Stays 0 until a radio button is clicked. checkET rejects an empty selection text, and that
	 * text is only set together with mType, so the confirm dialog never fires with 0.
	 */
	private int mType = 0;
	
	private PayLoadingDialog loadingDialog;

	/**
	 * Kept as a builder, so each mAlertDialog.show() call creates and shows a new dialog with the
	 * same title, message and buttons.
	 */
	private AlertDialog.Builder mAlertDialog;

	private View mTitle;
	private ImageButton mBackIBtn;
	private TextView mTitleTv;
	private TextView mSelectTv;
	private EditText mNumberEt;
	private EditText mPasswordEt;
	private Button mPay;
	private LinearLayout mPromptLl;
	private TextView mPromptTv1;
	private TextView mPromptTv2;

	/**
	 * Holds the radio group. Each button's click goes to this fragment's onClick, which records
	 * the choice and closes the dialog.
	 */
	private Dialog mSelectDialog;
	private RadioGroup mRadioGroup;
	private RadioButton mCYRb;
	private RadioButton mJWRb;
	private RadioButton mWYRb;
	private RadioButton mSDRb;
	private RadioButton mWMRb;
	private RadioButton mZTRb;

	/**
	 * Refilled from getArguments() on every pay call; read for "uid" (type 1 only) and "order_id".
	 */
	private Bundle mBundle;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The init methods assign every view and dialog field, so they must run before the click
		// listeners below are attached, or those calls would hit null fields.
		View root = inflater.inflate(ResourcesUtil.getLayout("mgp_sdk_2_0_payment_way_card"), container, false);
		initTitle(root);
		initView(root);
		initLoadingDialog();
		initAlertDialog();
		initSelectDialog();
		mBackIBtn.setOnClickListener(this);
		mSelectTv.setOnClickListener(this);
		mPay.setOnClickListener(this);
		mCYRb.setOnClickListener(this);
		mJWRb.setOnClickListener(this);
		mWYRb.setOnClickListener(this);
		mSDRb.setOnClickListener(this);
		mWMRb.setOnClickListener(this);
		mZTRb.setOnClickListener(this);

		mSelectDialog.setCanceledOnTouchOutside(true);
		mSelectDialog.setCancelable(true);
		// The confirmation can only be closed through its buttons, so each pay attempt ends in an
		// explicit confirm or cancel.
		mAlertDialog.setCancelable(false);
		
		// The second argument caps the formatted length at which the cursor is still restored: 24
		// characters for the number and 26 for the password.
		setEditTextListener(mNumberEt, 24);
		setEditTextListener(mPasswordEt, 26);
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen leaves the foreground, for example when the user
		// goes back.
		PlatformUtils.dissmisSoftInput(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses both dialogs so they are not left attached to the activity after the fragment
		// is destroyed.
		mSelectDialog.dismiss();
		loadingDialog.dismiss();
	}
	
	private void initTitle(View root) {
		mTitle = root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_title"));
		mTitleTv = (TextView) mTitle.findViewById(ResourcesUtil.getId("mgp_title_tv"));
		mTitleTv.setText(ResourcesUtil.getString("mgp_title_tv_payment_way_game_card"));
		mBackIBtn = (ImageButton) mTitle.findViewById(ResourcesUtil.getId("mgp_title_left_ibtn"));
		// Adjusts the title bar height and the back button margins for the display cutout.
		NotchUtil.setTitleViewHeight(getContext(), mTitle);
		NotchUtil.setTitleLeftButtonMargins(getContext(), mBackIBtn, 60, 40);
	}
	
	private void initView(View root) {
		mSelectTv = (TextView) root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_select_TextView"));
		// Until a card is chosen the field is empty and shows only the hint; checkET tests that
		// emptiness.
		mSelectTv.setHint(ResourcesUtil.getString("mgp_title_tv_payment_way_game_card"));
		mNumberEt = (EditText) root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_number_EditText"));
		mPasswordEt = (EditText) root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_Password_EditText"));
		mPay = (Button) root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_pay_Button"));
		mPromptLl = (LinearLayout) root
				.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt_LinearLayout"));
		mPromptTv1 = (TextView) root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView1"));
		mPromptTv2 = (TextView) root.findViewById(ResourcesUtil.getId("mgp_payment_way_card_prompt2_TextView2"));
	}

	private void initLoadingDialog() {
		loadingDialog = new PayLoadingDialog(getActivity());
		loadingDialog.setTitle(getActivity().getString(ResourcesUtil.getString("mgp_paying")));
	}

	private void initAlertDialog() {
		mAlertDialog = new AlertDialog.Builder(getActivity());
		mAlertDialog.setTitle(getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_title")));
		mAlertDialog.setMessage(getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_message")));
		// Type 1 uses the uid-based request; every other code goes to junCradPay with mType
		// itself.
		mAlertDialog.setPositiveButton(getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_commit")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			    if (mType != CARD_TYPE_1) {
			        JUNCradPay();
                } else {
                    oneCardPay();
                }
			}
		});
		// Does nothing extra; the dialog closes on the click and no request is sent.
		mAlertDialog.setNegativeButton(getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_dialog_cannel")), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

	}

	private void initSelectDialog() {
		mSelectDialog = new Dialog(getActivity(), ResourcesUtil.getStyle("mgp_onlineserver_custom_dialog_style"));
		mSelectDialog.setContentView(ResourcesUtil.getLayout("mgp_payment_way_game_card_dialog"));
		mRadioGroup = (RadioGroup) mSelectDialog.findViewById(ResourcesUtil.getId("mgp_payment_way_game_card_RadioGroup"));
		mCYRb = (RadioButton) mRadioGroup
				.findViewById(ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton1"));
		mJWRb = (RadioButton) mRadioGroup
				.findViewById(ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton2"));
		mWYRb = (RadioButton) mRadioGroup
				.findViewById(ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton3"));
		mSDRb = (RadioButton) mRadioGroup
				.findViewById(ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton4"));
		mWMRb = (RadioButton) mRadioGroup
				.findViewById(ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton5"));
		mZTRb = (RadioButton) mRadioGroup
				.findViewById(ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton6"));
	}

	@Override
	public void onClick(View v) {
		// Views are matched by comparing their id with the id looked up by resource name, so one
		// listener serves the title, the form and the radio buttons in the select dialog.
		if (v.getId() == ResourcesUtil.getId("mgp_title_left_ibtn")) {
			CYPaymentActivity.getFragmentHandleAble().popup();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_card_select_TextView")) {
			showSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_card_pay_Button")) {
			// On failure checkET has already shown a toast naming the first bad field; the log
			// line only records the rejection.
			if (checkET()) {
				mAlertDialog.show();
			} else {
				CYPayLog.d("输入参数不完整");
			}
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton1")) {
			// Each radio branch follows the same order: show the card name, store its code, fill
			// the prompt, reveal the prompt area, then close the dialog.
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game1"));
			mType = CARD_TYPE_1;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton2")) {
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game2"));
			mType = CARD_TYPE_10;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton3")) {
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game3"));
			mType = CARD_TYPE_42;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton4")) {
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game4"));
			mType = CARD_TYPE_41;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton5")) {
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game5"));
			mType = CARD_TYPE_44;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		} else if (v.getId() == ResourcesUtil.getId("mgp_payment_way_game_card_RadioButton6")) {
			mSelectTv.setText(ResourcesUtil.getString("mgp_payment_way_card_game6"));
			mType = CARD_TYPE_43;
			setPromptTv(mType);
			mPromptLl.setVisibility(View.VISIBLE);
			dismissSelectDialog();
		}
	}

	private void showSelectDialog() {
		if (mSelectDialog != null) {
			mSelectDialog.show();
		}
	}
	
	private void dismissSelectDialog() {
		// Only dismisses when showing, so a click that arrives after the dialog has closed does
		// nothing.
		if (mSelectDialog.isShowing()) {
			mSelectDialog.dismiss();
		}
	}

	/**
	 * 校验数据
	 */
	private boolean checkET() {
		// Checks run in a fixed order (card type, number, password, then their lengths), and only
		// the first failure is shown as a toast.
		if (TextUtils.isEmpty(mSelectTv.getText())) {
			MyToast.showToast(getActivity(),
					getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_game_null_toast")));
			return false;
		} else if (TextUtils.isEmpty(mNumberEt.getText())) {
			MyToast.showToast(getActivity(),
					getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_number_null_toast")));
			return false;
		} else if (TextUtils.isEmpty(mPasswordEt.getText())) {
			MyToast.showToast(getActivity(),
					getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_password_null_toast")));
			return false;
		} else {
			// The lengths include the spaces added by the formatter. For example, "1234 5678 90"
			// passes with only ten digits, because it has 12 characters.
			if (mNumberEt.getText().length() < 12) {
				MyToast.showToast(getActivity(),
						getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_number_error_toast")));
				return false;
			} else if (mPasswordEt.getText().length() < 9) {
				MyToast.showToast(getActivity(),
						getActivity().getString(ResourcesUtil.getString("mgp_payment_way_card_password_error_toast")));
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Returns the encrypted string, or null after logging if encryption throws.
	 */
	private String desPassword(String password) {
		String mPassword = null;
		try {
			mPassword = CYSecurity.getInstance().encrypt(password);
		} catch (Exception e) {
		    CYPayLog.e(e);
		}
		return mPassword;
	}
	
	/**
	 * Fills the prompt text for the chosen code. An unknown code leaves both prompt views as they
	 * were.
	 */
	private void setPromptTv(int type) {
		switch (type) {
		case CARD_TYPE_1:
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_cycard_tv1"));
			break;
		case CARD_TYPE_10:
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv1"));
			break;
		// Only this code writes the second prompt line; other codes leave whatever text it already
		// held.
		case CARD_TYPE_41:
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv3_1"));
			mPromptTv2.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv3_2"));
			break;
		case CARD_TYPE_42:
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv2"));
			break;
		case CARD_TYPE_43:
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv5"));
			break;
		case CARD_TYPE_44:
			mPromptTv1.setText(ResourcesUtil.getString("mgp_payment_way_card_prompt2_juncard_tv4"));
			break;
		default:
			break;
		} 
	}
	
	/**
	 * Each watcher keeps its own state, so the number and password fields are formatted
	 * independently. The buffer is cleared in beforeTextChanged and refilled in onTextChanged, so
	 * afterTextChanged always works on the whole new text.
	 */
	private void setEditTextListener(final EditText editText, final int length) {
		editText.addTextChangedListener(new TextWatcher() {

			// 改变后文字长度
			int onTextLength = 0;

			// 改变前文字长度
			int beforeTextLength = 0;

			// 原始数据是否需要改变
			boolean isChanged = false;

			// 初始化光标位置
			int location = 0;

			// 文字缓冲
			private StringBuffer buffer = new StringBuffer();

			// 暂时存放字符串
			private char[] tempChar;

			// 改变前文字中的空格数
			int konggeNumberB = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Copies the full new text into the buffer that afterTextChanged will reformat.
				onTextLength = s.length();

				buffer.append(s.toString());

				// Reformatting is requested only when the length changed and exceeds 3. The toggle
				// handles the re-entrant call: the editText.setText inside afterTextChanged fires
				// this method again while isChanged is still true, which turns it false, so the
				// nested afterTextChanged returns without formatting again.
				if (onTextLength != beforeTextLength) {
					if (onTextLength > 3) {
						if (!isChanged) {
							isChanged = true;
						} else {
							isChanged = false;
						}
					} else {
						isChanged = false;
					}
				} else {
					isChanged = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				// Counts the spaces in the old text, so afterTextChanged can work out how many
				// spaces the new grouping added before the cursor moves.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}

				konggeNumberB = 0;

				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ') {
						konggeNumberB++;
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs only when onTextChanged flagged a real length change. It removes all
				// spaces, inserts fresh group separators, moves the cursor by the number of added
				// spaces and writes the text back.
				if (isChanged) {

					// 获取当前光标位置
					location = editText.getSelectionEnd();

					int index = 0;
					// The index only advances when nothing is deleted, so runs of adjacent spaces
					// are all removed.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index++;
						}
					}

					// 每四位加空格
					int konggeNumberC = 0;

					for (int i = 0; i < buffer.length(); i++) {

						// The positions account for spaces already inserted, giving groups of
						// four. For example, 13 digits "1234567890123" become "1234 5678 9012 3":
						// inserts at 4, 9 and 14, while the buffer grows from 13 to 16.
						if (i == 4 || i == 9 || i == 14 || i == 19 || i == 24) {

							buffer.insert(i, ' ');
							konggeNumberC++;

						}
					}

					// 在这行打字，光标移动到需要移动的位置
					if (konggeNumberC > konggeNumberB) {
						// The cursor moves right only when the grouping produced more spaces than
						// the text had before; fewer spaces never shift it left.
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];

					buffer.getChars(0, buffer.length(), tempChar, 0);

					String editTexts = buffer.toString();

					// 新的光标位置，当前光标位置首先不能大于总内容的长度
					if (location > editTexts.length()) {
						// Keeps the cursor within 0 and the new text length, so setSelection below
						// cannot get an out-of-range index.
						location = editTexts.length();
					} else if (location < 0) {
						// 光标小于0的话
						location = 0;
					}

					// 设置文字
					editText.setText(editTexts);

					// 还原光标位置
					if (editTexts.length() <= length) {
						// The cursor is restored only while the formatted text fits the length
						// passed in; longer text is still set, but its cursor is not repositioned.
						Selection.setSelection(editText.getText(), location);
					}

					// Cleared after the nested watcher calls have finished, so the next edit
					// starts from a clean state.
					isChanged = false;

					return;

				}
			}
		});
	}
	
	private void oneCardPay() {
		// Reads uid and order_id from the arguments and sends the card number and password without
		// the display spaces.
		mBundle = getArguments();
    	String uid = mBundle.getString("uid");
		String orderID = mBundle.getString("order_id");
		String cardNumber = mNumberEt.getText().toString().replace(" ", "");
		String cardPassword = mPasswordEt.getText().toString().replace(" ", "");
		// 获取当前请求标志，便于后续对请求进行操作
    	final String label = CyPayNetwork.getInstance().oneCardPay(uid, orderID, cardNumber, cardPassword, new CyPayNetwork.OnRequestListener<Boolean>() {
			
			@Override
			public void onSuccess(Boolean success) {
				onPayResult(success);
			}
			
			@Override
			public void onFailed(String failedMessage) {
				Toast.makeText(getActivity(), failedMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				// Closes the loading dialog on completion, whether the request succeeded or
				// failed.
				loadingDialog.dismiss();
			}
		});
    	
    	// The request is started before the dialog is shown, so the label already exists when the
    	// cancel listener below captures it.
    	if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// Cancelling the loading dialog cancels the request with the label returned by
		// CyPayNetwork.
		loadingDialog.setOnLoadingListener(new PayLoadingDialog.OnLoadingListener() {
			@Override
			public void onCancel() {
				CyPayNetwork.getInstance().cannelRequest(label);
			}
		});
	}

	private void JUNCradPay() {
		// Same flow as oneCardPay, but without a uid; the stored card code in mType is sent along
		// with the order id.
		mBundle = getArguments();
		String orderID = mBundle.getString("order_id");
		String cardNumber = mNumberEt.getText().toString().replace(" ", "");
		// Spaces added by the watcher are removed, so the request gets the bare characters the
		// user typed.
		String cardPassword = mPasswordEt.getText().toString().replace(" ", "");
		// 获取当前请求标志，便于后续对请求进行操作
		final String label = CyPayNetwork.getInstance().junCradPay(mType, orderID, cardNumber, cardPassword, new CyPayNetwork.OnRequestListener<Boolean>() {
			
			@Override
			public void onSuccess(Boolean success) {
				onPayResult(success);
			}
			
			@Override
			public void onFailed(String failedMessage) {
				Toast.makeText(getActivity(), failedMessage, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				loadingDialog.dismiss();
			}
		});
		
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		loadingDialog.setOnLoadingListener(new PayLoadingDialog.OnLoadingListener() {
			@Override
			public void onCancel() {
				// Uses the label from junCradPay, so only this fragment's request is cancelled.
				CyPayNetwork.getInstance().cannelRequest(label);
			}
		});
	}
	
	/**
	 * Called only from the success callbacks, with the Boolean passed on from the network layer;
	 * failures show a toast instead.
	 */
	public abstract void onPayResult(boolean success);
	
}
