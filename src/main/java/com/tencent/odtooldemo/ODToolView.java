/*
 * Builds a scrolling settings screen entirely in code, with no XML layout. It has two check boxes
 * that switch environments by creating or deleting flag files through FlagFiles, and rows that
 * show the app's version code, version name, signature MD5 and channel and copy the value on long
 * press. It also has an editable host-entry list backed by HostManager. Construction runs
 * buildLayout before getSystemInfoData, because the second fills the views and adapter the first
 * creates. The adapter, the add form and the menu actions share the entries field; each change to
 * it is followed by an ApplyTask that calls HostManager.applyHosts off the UI thread, then reloads
 * state or drops a failed addition.
 */
package com.tencent.odtooldemo;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.testhelper.model.AppInfo;
import com.tencent.hostlist.model.HostEntry;
import com.tencent.odtooldemo.hosts.FlagFiles;
import com.tencent.odtooldemo.hosts.HostManager;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ODToolView extends ScrollView {
	private Context context;

	private LinearLayout contentLayout;

	/**
	 * Padding and margin values in pixels, reused for panels, rows and section titles; list rows
	 * double the top and bottom values.
	 */
	private static int paddingLeft = 24;
	private static int paddingRight = 24;
	private static int paddingTop = 24;
	private static int paddingBottom = 24;

	private static int panelColor = Color.rgb(255, 255, 255);
	private static int pageColor = Color.rgb(240, 240, 240);
	private static int textColor = Color.rgb(0, 0, 0);
	private static int valueColor = Color.DKGRAY;
	private static int titleColor = Color.rgb(29, 29, 101);
	/**
	 * Translucent black laid over a row whose host entry is commented, so those rows look greyed
	 * against the white panel color.
	 */
	private static int highlightColor = Color.argb(40, 0, 0, 0);
	private static int textSize = 16;

	// views
	private ListView listView;
	/**
	 * Reads the entries field directly at each call, so reassigning entries in getSystemInfoData
	 * is picked up by the next notifyDataSetChanged.
	 */
	private HostEntryAdapter adapter;
	private TextView addItemView;

	/**
	 * Hidden add-entry form; it is shown in place of addItemView and swapped back on cancel, on
	 * discard or after a successful apply.
	 */
	private LinearLayout editForm;
	private EditText resourceInput;
	private EditText destInput;
	private EditText remarkInput;
	private CheckBox testEnvCheckBox;
	private CheckBox sandboxCheckBox;
	private TextView versionCodeView;
	private TextView versionNameView;
	private TextView signatureView;
	private TextView channelView;

    private ConfigChangeListener listener;

	/**
	 * Mirrors whether each flag file exists; these values are read back from FlagFiles on every
	 * reload rather than kept from the check box.
	 */
	private boolean testEnvEnabled = false;
	private boolean sandboxEnabled = false;
	private AppInfo appInfo = new AppInfo();
	private String hostAddress;
	private String testEnvFlagFile = "testhelper.tt";
	private String sandboxFlagFile = "testhelper.ps";

	private HostManager hostsManager;
	/**
	 * Starts empty so the adapter can be built before getSystemInfoData replaces it with the list
	 * from HostManager.getHosts(true).
	 */
	private List<HostEntry> entries = new ArrayList<HostEntry>();

	public ODToolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public ODToolView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	/**
	 * The order matters: getSystemInfoData calls refreshViews, which uses the check boxes, text
	 * views and adapter that buildLayout creates.
	 */
	private void init() {
		hostsManager = HostManager.getInstance();
		buildLayout();
		getSystemInfoData();
	}

    public void setChanelId(String channelId) {
        channelView.setText(channelId);
    }

    /**
     * Converts to a String first, because TextView.setText(int) would treat the number as a string
     * resource id.
     */
    public void setChanelId(int channelId) {
        channelView.setText(channelId + "");
    }

	/**
	 * Reloads all displayed state: flag-file checks, package version and signature, and the host
	 * list, then pushes it into the views. It runs at construction, after a test-environment
	 * switch and after each successful apply.
	 */
	private void getSystemInfoData() {
		testEnvEnabled = FlagFiles.exists(testEnvFlagFile);
		sandboxEnabled = FlagFiles.exists(sandboxFlagFile);

		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			appInfo.setVersionName(packageInfo.versionName);
			appInfo.setVersionCode(String.valueOf(packageInfo.versionCode));
			appInfo.setSignature(getAppSignature(context));

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("TestHelperView", "Exception:" + e.toString());
		}
		this.entries = hostsManager.getHosts(true);

		// Resizes the list to fit all rows, because it sits inside this ScrollView and must not
		// scroll by itself.
		setListViewHeightBasedOnChildren(listView);

		refreshViews();

	}

	/**
	 * Setting a check box to the state it already has fires no change listener, so syncing after a
	 * switch does not re-enter the handlers. Text rows are overwritten only when the value is
	 * non-null and non-empty, so "----" stays until real data arrives.
	 */
	private void refreshViews() {
		testEnvCheckBox.setChecked(testEnvEnabled);
		sandboxCheckBox.setChecked(sandboxEnabled);
		if (appInfo.getVersionCode() != null && !appInfo.getVersionCode().equals("")) {
			versionCodeView.setText(appInfo.getVersionCode());
		}
		if (appInfo.getVersionName() != null && !appInfo.getVersionName().equals("")) {
			versionNameView.setText(appInfo.getVersionName());
		}
		if (appInfo.getChannel() != null && !appInfo.getChannel().equals("")) {
			channelView.setText(appInfo.getChannel());
		}
		if (appInfo.getSignature() != null && !appInfo.getSignature().equals("")) {
			signatureView.setText(appInfo.getSignature());
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 布局区
	 */
	private void buildLayout() {
		this.setBackgroundColor(pageColor);

		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(contentLayout);

		// Section titles get margins on all four sides, while linerParams gives each panel only a
		// 2-pixel top gap, which shows the page color as a thin divider between rows.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(paddingLeft, paddingTop, paddingRight,
				paddingBottom);

		LinearLayout.LayoutParams linerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		linerParams.setMargins(0, 2, 0, 0);

		// Zero width with weight 1 makes the left label take all width left over, pushing the
		// right-hand widget to the panel's end.
		LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		leftParams.weight = 1;

		LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rightParams.setMargins(paddingLeft, 0, 0, 0);

		LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 切换环境-------------------------------------------------------------------------
		// 说明
		TextView switchTitle = new TextView(context);
		switchTitle.setText("切换环境");
		contentLayout.addView(switchTitle, layoutParams);
		// 测试环境
		LinearLayout tempLayout = new LinearLayout(context);
		tempLayout.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
		tempLayout.setOrientation(LinearLayout.HORIZONTAL);
		tempLayout.setBackgroundColor(panelColor);
		// 左边文字
		TextView groupTitle2 = new TextView(context);
		groupTitle2.setText("测试环境");
		groupTitle2.setTextColor(textColor);
		groupTitle2.setTextSize(textSize);
		tempLayout.addView(groupTitle2, leftParams);
		// 右边勾选框
		testEnvCheckBox = new CheckBox(context);
		testEnvCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking creates the flag file and reloads everything; unchecking
						// deletes it. The listener is told only after either branch succeeds.
						if (isChecked) {
							try {
								FlagFiles.create(testEnvFlagFile);
								showToast("测试环境");
								getSystemInfoData();
							} catch (IOException e) {
								showToast("测试环境切换失败，原因：" + e.toString());
								// A failed create unchecks the box with this listener detached, so
								// the revert does not run the else branch, delete the file or
								// notify the listener; the listener is then reattached for later
								// taps.
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(false);
								buttonView.setOnCheckedChangeListener(this);
								return;
							}
						} else {
							FlagFiles.delete(testEnvFlagFile);
							showToast("线上环境");
							getSystemInfoData();
						}

						if(listener != null){
							listener.onTestEnvChanged(isChecked);
						}
					}
				});
		tempLayout.addView(testEnvCheckBox);
		contentLayout.addView(tempLayout, linerParams);

		// 支付沙箱
		LinearLayout tempLayout_pays = new LinearLayout(context);
		tempLayout_pays
				.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		tempLayout_pays.setOrientation(LinearLayout.HORIZONTAL);
		tempLayout_pays.setBackgroundColor(panelColor);
		// 左边文字
		TextView groupTitle_pays = new TextView(context);
		groupTitle_pays.setText("支付沙箱");
		groupTitle_pays.setTextColor(textColor);
		groupTitle_pays.setTextSize(textSize);
		tempLayout_pays.addView(groupTitle_pays, leftParams);
		// 右边勾选框
		sandboxCheckBox = new CheckBox(context);
		sandboxCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Same pattern as the test-environment box, except that no
						// getSystemInfoData reload follows a change here.
						if (isChecked) {
							try {
								FlagFiles.create(sandboxFlagFile);
								showToast("进入支付沙箱环境");
							} catch (IOException e) {
								showToast("支付沙箱环境切换失败，原因："
										+ e.toString());
								buttonView.setOnCheckedChangeListener(null);
								buttonView.setChecked(false);
								buttonView.setOnCheckedChangeListener(this);
								return;
							}
						} else {
                            FlagFiles.delete(sandboxFlagFile);
                            showToast("退出支付沙箱环境");
						}
                        if(listener != null){
                            listener.onSandboxChanged(isChecked);
                        }
					}
				});
		tempLayout_pays.addView(sandboxCheckBox);
        contentLayout.addView(tempLayout_pays, linerParams);

		// App信息----------------------------------------------------
		TextView appInfoTitle = new TextView(context);
		appInfoTitle.setText("App信息");
		contentLayout.addView(appInfoTitle, layoutParams);
		// 版本号
		LinearLayout tempLayout5 = new LinearLayout(context);
		tempLayout5.setPadding(paddingLeft, paddingTop + 16, paddingRight,
				paddingBottom + 16);
		tempLayout5.setOrientation(LinearLayout.HORIZONTAL);
		tempLayout5.setBackgroundColor(panelColor);
		// 左边文字
		TextView titleVersionCode = new TextView(context);
		titleVersionCode.setText("版本号");
		titleVersionCode.setTextColor(textColor);
		titleVersionCode.setTextSize(textSize);
		tempLayout5.addView(titleVersionCode, leftParams);
		// 右边文字
		versionCodeView = new TextView(context);
		versionCodeView.setText("----");
		versionCodeView.setTextColor(valueColor);
		versionCodeView.setTextSize(textSize);
		tempLayout5.addView(versionCodeView, rightParams);
		tempLayout5.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The clipboard classes used here are the android.content ones available from API
				// 11, hence the version check; returning false leaves the long press unconsumed.
				// The other three info rows repeat this handler for their own value view.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("simple text",
							versionCodeView.getText());
					clipboard.setPrimaryClip(clip);
					showToast("已复制到剪切板");
				}
				return false;
			}
		});
		contentLayout.addView(tempLayout5, linerParams);

		// 版本名
		LinearLayout tempLayout6 = new LinearLayout(context);
		tempLayout6.setPadding(paddingLeft, paddingTop + 16, paddingRight,
				paddingBottom + 16);
		tempLayout6.setOrientation(LinearLayout.HORIZONTAL);
		tempLayout6.setBackgroundColor(panelColor);
		// 左边文字
		TextView titleVersionName = new TextView(context);
		titleVersionName.setText("版本名");
		titleVersionName.setTextColor(textColor);
		titleVersionName.setTextSize(textSize);
		tempLayout6.addView(titleVersionName, leftParams);
		// 右边文字
		versionNameView = new TextView(context);
		versionNameView.setText("----");
		versionNameView.setTextColor(valueColor);
		versionNameView.setTextSize(textSize);
		tempLayout6.addView(versionNameView, rightParams);
		tempLayout6.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("simple text",
							versionNameView.getText());
					clipboard.setPrimaryClip(clip);
					showToast("已复制到剪切板");
				}
				return false;
			}
		});
		contentLayout.addView(tempLayout6, linerParams);

		// 签名
		LinearLayout tempLayout7 = new LinearLayout(context);
		tempLayout7.setPadding(paddingLeft, paddingTop + 16, paddingRight,
				paddingBottom + 16);
		tempLayout7.setOrientation(LinearLayout.HORIZONTAL);
		tempLayout7.setBackgroundColor(panelColor);
		// 左边文字
		TextView signature = new TextView(context);
		signature.setText("签名");
		signature.setTextColor(textColor);
		signature.setTextSize(textSize);
		tempLayout7.addView(signature, leftParams);
		// 右边文字
		signatureView = new TextView(context);
		signatureView.setText("----");
		signatureView.setTextColor(valueColor);
		signatureView.setTextSize(textSize);
		tempLayout7.addView(signatureView, rightParams);
		tempLayout7.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("simple text",
							signatureView.getText());
					clipboard.setPrimaryClip(clip);
					showToast("已复制到剪切板");
				}
				return false;
			}
		});
		contentLayout.addView(tempLayout7, linerParams);

		// 渠道
		LinearLayout tempLayout9 = new LinearLayout(context);
		tempLayout9.setPadding(paddingLeft, paddingTop + 16, paddingRight,
				paddingBottom + 16);
		tempLayout9.setOrientation(LinearLayout.HORIZONTAL);
		tempLayout9.setBackgroundColor(panelColor);
		// 左边文字
		TextView channelTitle = new TextView(context);
		channelTitle.setText("渠道");
		channelTitle.setTextColor(textColor);
		channelTitle.setTextSize(textSize);
		tempLayout9.addView(channelTitle, leftParams);
		// 右边文字
		channelView = new TextView(context);
		channelView.setText("----");
		channelView.setTextColor(valueColor);
		channelView.setTextSize(textSize);
		tempLayout9.addView(channelView, rightParams);
		tempLayout9.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
					ClipboardManager clipboard = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("simple text",
							channelView.getText());
					clipboard.setPrimaryClip(clip);
					showToast("已复制到剪切板");
				}
				return false;
			}
		});
		contentLayout.addView(tempLayout9, linerParams);
		// Host助手-------------------------------------------------------------------------------------
		// 说明
		TextView tips2 = new TextView(context);
		tips2.setText("Host助手");
		contentLayout.addView(tips2, layoutParams);

		// item列表（用于显示和操作item）
        listView = new ListView(context);
		adapter = new HostEntryAdapter();
		listView.setAdapter(adapter);
		contentLayout.addView(listView, viewParams);
		setListViewHeightBasedOnChildren(listView);

		// 增加按钮，点击开始输入item
		LinearLayout tempLayout_add = new LinearLayout(context);
		tempLayout_add.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
		tempLayout_add.setOrientation(LinearLayout.VERTICAL);
		tempLayout_add.setBackgroundColor(panelColor);
		addItemView = new TextView(context);
		addItemView.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
		addItemView.setText("+ 增加一个条目");
		addItemView.setTextSize(16);
		addItemView.setTextColor(titleColor);
		tempLayout_add.addView(addItemView);
		contentLayout.addView(tempLayout_add, linerParams);

		// 增加 表单
		editForm = new LinearLayout(context);
		editForm.setOrientation(LinearLayout.VERTICAL);
		// Kept hidden until the add text is tapped. The focus settings let the layout itself take
		// focus ahead of its EditText children.
		editForm.setVisibility(GONE);
		editForm.setFocusableInTouchMode(true);
		editForm.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		editForm.requestFocus();

		LinearLayout.LayoutParams linerParams2 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		resourceInput = new EditText(context);
		resourceInput.setHint("resource IP/Host");
		resourceInput.setTextSize(16);
		editForm.addView(resourceInput, linerParams2);

		destInput = new EditText(context);
		destInput.setHint("dest IP/Host");
		destInput.setTextSize(16);
		linerParams2.setMargins(0, paddingTop, 0, 0);
		editForm.addView(destInput, linerParams2);

		remarkInput = new EditText(context);
		remarkInput.setHint("备注(可空)");
		remarkInput.setTextSize(16);
		editForm.addView(remarkInput, linerParams2);

		LinearLayout operatorLayout = new LinearLayout(context);
		operatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
				0,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.weight = 1;
		Button saveBtnView = new Button(context);
		saveBtnView.setText("保存");
		saveBtnView.setTextSize(14);
		operatorLayout.addView(saveBtnView, buttonLayoutParams);
		Button cancelBtnView = new Button(context);
		cancelBtnView.setText("取消");
		cancelBtnView.setTextSize(14);
		operatorLayout.addView(cancelBtnView, buttonLayoutParams);
		editForm.addView(operatorLayout, linerParams2);
		tempLayout_add.addView(editForm);

		addItemView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editForm.setVisibility(VISIBLE);
				addItemView.setVisibility(GONE);
			}
		});

		cancelBtnView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the resource and destination fields count as unsaved input; if both are
				// empty the form closes at once, and the remark field is ignored.
				String res = resourceInput.getText().toString();
				String dest = destInput.getText().toString();
				if (res.equals("") && dest.equals("")) {
					editForm.setVisibility(GONE);
					addItemView.setVisibility(VISIBLE);
				} else {
					showDiscardDialog();
				}

			}
		});

		saveBtnView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String res = resourceInput.getText().toString();
				String dest = destInput.getText().toString();
				// Both addresses are required, and the remark may be empty. A new entry always
				// starts uncommented.
				if (res.equals("") || dest.equals("")) {
					showToast("请填入完整的信息");
				} else {
					String remark = remarkInput.getText().toString();
					HostEntry e = new HostEntry(res, dest, false, remark);
					// Duplicates are judged by HostEntry.equals. The entry is added to entries
					// before applying, and ApplyTask receives it as addedEntry so it can take it
					// back out if the apply fails.
					if (entries.contains(e)) {
						showToast("增加失败，条目已存在");
					} else {
						entries.add(e);
						ApplyTask task = new ApplyTask();
						task.addedEntry = e;
						task.execute();
					}
				}
			}
		});

	}

	// 弹出对话框提醒用户丢弃保存
	private void showDiscardDialog() {
		// On confirm, hides the form, shows the add text again and clears all three inputs; cancel
		// only closes the dialog and keeps the typed text.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("还有未完成的编辑,确认放弃保存吗?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int arg1) {
				d.dismiss();
				editForm.setVisibility(GONE);
				addItemView.setVisibility(VISIBLE);
				resourceInput.setText("");
				destInput.setText("");
				remarkInput.setText("");
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// 添加取消按钮
			@Override
			public void onClick(DialogInterface d, int arg1) {
				d.dismiss();

			}
		});
		builder.create().show();
	}

	// 弹出选项菜单
	private void showEntryMenu(final HostEntry entry) {
		// The second option's label depends on the entry's current state. Index 0 goes through a
		// delete confirmation and index 1 toggles the comment flag at once.
		String[] options = new String[] { "删除",
				entry.isCommented() ? "取消注释" : "注释" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选项");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					confirmDelete(entry);
					break;
				case 1:
					dialog.dismiss();
					toggleComment(entry);
					break;
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Returns the hex MD5 of the first signing certificate only. Any exception, including a null
	 * digest reaching bytesToHex, is caught and yields an empty string, which refreshViews then
	 * skips.
	 */
	public static String getAppSignature(Context context) {
		String signature = "";
		try {

			PackageInfo packageInfo = context.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(context.getApplicationContext().getPackageName(),
							PackageManager.GET_SIGNATURES);
			// 签名的md5
			byte[] md5 = md5(packageInfo.signatures[0].toByteArray());
			signature = bytesToHex(md5);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return signature;
	}

	private final static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Returns null if the MD5 algorithm cannot be obtained, so callers must handle a null result.
	 */
	public static byte[] md5(byte[] data) {
		byte[] md5 = null;
		try {
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.update(data);
			md5 = md5Digest.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * Each byte becomes two lowercase hex characters, high nibble first. For example, byte -85
	 * gives (-85 & 240) = 160, shifted right by 4 to 10, which is 'a', and (-85 & 15) = 11, which
	 * is 'b', so the output is "ab". Masking before the shift avoids sign extension from the
	 * negative byte.
	 */
	public static String bytesToHex(byte[] bytes) {
		StringBuilder result = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; ++i) {
			result.append(HEX_DIGITS[(bytes[i] & 240) >>> 4]);
			result.append(HEX_DIGITS[bytes[i] & 15]);
		}
		return result.toString();
	}

	// 弹出对话框提示用户确认删除
	private void confirmDelete(final HostEntry entry) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确认删除吗?");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int arg1) {
				removeEntry(entry);
				d.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			// 添加取消按钮
			@Override
			public void onClick(DialogInterface d, int arg1) {
				d.dismiss();

			}
		});
		builder.create().show();
	}

	// 删除条目
	private void removeEntry(HostEntry entry) {
		// Changes the list first and then applies; if the apply fails, the removal is not undone
		// here.
		entries.remove(entry);
		applyEntries();
	}

	// 切换注释
	private void toggleComment(HostEntry entry) {
		if (entry.isCommented()) {
			entry.setCommented(false);
		} else {
			entry.setCommented(true);
		}
		applyEntries();
	}

	// 异步应用设置
	private void applyEntries() {
		new ApplyTask().execute();
	}

	private void reloadSystemInfo() {
		getSystemInfoData();
	}

	/**
	 * Shows a progress dialog, runs HostManager.applyHosts on a background thread and reports the
	 * result back on the UI thread. The dialog is created with the task, so a task must be built
	 * and executed on the UI thread.
	 */
	class ApplyTask extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog progressDialog = new ProgressDialog(context);

		HostEntry addedEntry;

		@Override
		protected void onPreExecute() {
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean ret;
			try {
				ret = hostsManager.applyHosts(context);
			} catch (Exception e) {
				ret = false;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onApplyResult(result);
		}

		protected void onApplyResult(Boolean result) {
			progressDialog.dismiss();
			// On success, reloads all state from the sources, tells the listener, and resets the
			// add form, which also closes it when the task came from a delete or a comment toggle.
			if (result) {
				showToast("操作成功");
				reloadSystemInfo();
                if(listener != null){
                    listener.onApplySucceeded();
                }
                //重置编辑界面
                editForm.setVisibility(GONE);
                addItemView.setVisibility(VISIBLE);
                resourceInput.setText("");
                destInput.setText("");
                remarkInput.setText("");
			} else {
				// Only the save button sets addedEntry, so only a failed addition is taken back
				// out of the list here.
				if (addedEntry != null) {
					entries.remove(addedEntry);
					adapter.notifyDataSetChanged();
				}
				showToast("操作失败,请检查root权限");
			}

		}
	}

	private class HostEntryAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }

        @Override
		public int getCount() {
			return entries.size();
		}

		public HostEntry getEntry(int position) {
			return entries.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				LinearLayout linearLayout = new LinearLayout(context);
				convertView = linearLayout;
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setBackgroundColor(panelColor);
				linearLayout.setPadding(paddingLeft, paddingTop * 2,
						paddingRight, paddingBottom * 2);
				LinearLayout textLayout = new LinearLayout(context);
				textLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.addView(textLayout);

				LinearLayout.LayoutParams linParams = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT);
				linParams.weight = 0.5f;
				TextView leftText = new TextView(context);
				leftText.setSingleLine(true);
				leftText.setTextColor(textColor);
				leftText.setTextSize(16);
				leftText.setText("LocalHost");

				LinearLayout.LayoutParams linParams2 = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.WRAP_CONTENT);
				linParams2.weight = 0.5f;
				TextView rightText = new TextView(context);
				rightText.setSingleLine(true);
				rightText.setTextSize(16);
				rightText.setText("127.0.0.1");

				TextView remarkText = new TextView(context);
				remarkText.setSingleLine(true);
				remarkText.setTextSize(16);
				remarkText.setTextColor(valueColor);
				remarkText.setVisibility(GONE);

				textLayout.addView(leftText, linParams);
				textLayout.addView(rightText, linParams2);
				linearLayout.addView(remarkText);
				linearLayout.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						// The position is looked up when the press happens rather than captured,
						// because this listener is attached once and the row view is later reused
						// for other positions.
						int pos = listView.getPositionForView(view);
						if (pos != ListView.INVALID_POSITION) {
							showEntryMenu(entries.get(pos));
						}
						return false;
					}

				});
				holder = new ViewHolder();
				holder.sourceView = leftText;
				holder.destView = rightText;
				holder.remarkView = remarkText;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.sourceView.setText(entries.get(position).getSource());
			holder.destView.setText(entries.get(position).getDest());
			// The remark line is shown only for a non-null remark that is not blank after
			// trimming; otherwise it is hidden, so a reused row does not keep an old remark.
			if (entries.get(position).getRemark() != null
					&& !entries.get(position).getRemark().trim().equals("")) {
				holder.remarkView.setText("备注:"
						+ entries.get(position).getRemark());
				holder.remarkView.setVisibility(VISIBLE);
			} else {
				holder.remarkView.setVisibility(GONE);
			}

			// Both branches set the background, so a reused row never keeps the highlight from a
			// commented entry.
			if (entries.get(position).isCommented()) {
				convertView.setBackgroundColor(highlightColor);
			} else {
				convertView.setBackgroundColor(panelColor);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		TextView sourceView;
		TextView destView;
		TextView remarkView;
	}

    public String getHostAddress(){
        return hostAddress;
    }

    public AppInfo getAppInfo(){
        return appInfo;
    }

    public void setOnConfigurationChangedListener(ConfigChangeListener l){
        listener = l;
    }

    public static interface ConfigChangeListener{
        /**
         *
         * 说明:应用host设置成功后的回调
         *
         */
        void onApplySucceeded();


        /**
         *
         * 说明:切换”测试环境“勾选状态后的回调
         *
         * @param enable 是否开启测试环境
         */
        void onTestEnvChanged(boolean enable);

        /**
         *
         * 说明:切换"支付沙箱"勾选状态后的回调
         *
         * @param enable 是否开启支付沙箱
         */
        void onSandboxChanged(boolean enable);
    }

    private void showToast(String msg){
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

	/**
	 * Builds each row afresh with a null convertView and measures it with 0 specs, which is the
	 * UNSPECIFIED mode, so each row reports its natural height. The list height is the sum of the
	 * rows plus one divider between each pair: for example, three 100-pixel rows with a 2-pixel
	 * divider give 300 + 2 × 2 = 304.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
}
