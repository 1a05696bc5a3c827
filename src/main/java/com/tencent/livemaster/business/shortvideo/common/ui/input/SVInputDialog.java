/*
 * Bottom-anchored comment box for one short video, built from the video id and author id that
 * newInstance stores in the fragment arguments. onCreateDialog sets up the window, registers a
 * layout listener on the activity and a HippyRecord listener on the event bus, and onDestroy
 * removes them. Typing is capped at 90 characters. An "@" tap or typed "@" first requires login,
 * then opens the "AtUserList" Hippy page, and the chosen user comes back as a HippyRecord event
 * that inserts a mention. sendComment builds a ShortVideoComment and publishes it with this dialog
 * as the callback, whose methods post a BarrageEvent for the video's barrage display.
 */
package com.tencent.livemaster.business.shortvideo.common.ui.input;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.base.IntentLauncher;
import com.tencent.customview.AtUserRange;
import com.tencent.customview.MentionEditText;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.shortvideo.common.RecentContactsStore;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoCommentHelper;
import com.tencent.livemaster.business.shortvideo.watch.plugin.BarrageEvents;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.hippy.HippyLauncher;
import com.tencent.livemaster.hippy.model.HippyRecord;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SVInputDialog extends DialogFragment implements View.OnClickListener, ShortVideoRequestApi.PublishCallback {
    public static final String TAG = SVInputDialog.class.getSimpleName();

    private static final String PARAM_VIDEO_ID = "param_video_id";
    private static final String PARAM_VIDEO_AUTHOR_ID = "param_video_author_id";

    private MentionEditText inputEditText;
    private TextView sendButton;
    private String videoId;
    private int videoAuthorId;
    /**
     * Makes the over-length toast show at most once per dialog instance; nothing sets it back to
     * true.
     */
    private boolean shouldWarnLimit = true;

    /**
     * initViews reads these arguments back, so the dialog must be created through this method to
     * have a video id and an author id.
     */
    public static SVInputDialog newInstance(String videoId, int videoAuthorId) {
        SVInputDialog fragment = new SVInputDialog();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_VIDEO_ID, videoId);
        bundle.putInt(PARAM_VIDEO_AUTHOR_ID, videoAuthorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Listens on the host activity's decor view, not the dialog, so it sees the keyboard
        // resize; onDestroy removes the same listener object.
        getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Dialog dialog = new Dialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(getLayoutResId(), null, false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Runs before the dialog is shown, so the arguments and views are ready when the show
        // listener and onResume touch inputEditText.
        initViews(view);
        // Makes the platform title divider transparent when the dialog has one; when the lookup
        // finds no view the step is skipped.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Bottom gravity with full width and content height pins the box to the bottom edge
            // above the keyboard.
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 设置窗口渐入渐出效果
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.PopupAnimation);
        }

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 延迟弹出软键盘
                TaskExecutor.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtils.isActivityAlive(getContext())) {
                            // 请求 InputEditText 获得焦点
                            inputEditText.setFocusableInTouchMode(true);
                            inputEditText.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(inputEditText, 0);
                            }

                        }
                    }
                }, 100L);
            }
        });
        // Gets the mention picked on the Hippy page; onDestroy unregisters it.
        EventBus.getInstance().register(HippyRecord.class, this.replyListener);
        return dialog;
    }

    @Override
    public void onResume() {
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.setFocusable(true);
        inputEditText.requestFocus();
        ShortVideoCommentHelper.showSoftInputDelayed(inputEditText, 300L);
        super.onResume();
    }

    /**
     * Updated only by layoutListener when the computed keyboard state changes.
     */
    private boolean keyboardVisible = false;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前界面可视部分
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            //获取屏幕的高度
            int screenHeight = DeviceInfo.getScreenHeight(getContext());

            //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            int keyboardHeight = screenHeight - r.bottom;
            // The keyboard counts as shown once the hidden height plus the top offset reaches a
            // third of the screen. Screen 1920, r.top 60, r.bottom 1100: 820 + 60 = 880 >= 640, so
            // visible. With r.bottom 1920: 0 + 60 = 60 < 640, so hidden.
            boolean visible = keyboardHeight + r.top >= screenHeight / 3;

            if (visible != keyboardVisible) {
                keyboardVisible = visible;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must remove the listener that onCreateDialog added, otherwise the activity keeps calling
        // a listener that reaches into this destroyed fragment.
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        inputEditText.setFocusableInTouchMode(false);
        inputEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            // The bus listener is removed only inside this block, together with hiding the
            // keyboard.
            EventBus.getInstance().unregister(HippyRecord.class, this.replyListener);
        }
    }

    protected void initViews(View view) {
        videoId = getArguments().getString(PARAM_VIDEO_ID);
        videoAuthorId = getArguments().getInt(PARAM_VIDEO_AUTHOR_ID, 0);
        inputEditText = view.findViewById(R.id.input_et);
        inputEditText.setSingleLine(true);
        sendButton = view.findViewById(R.id.input_send_btn);
        // Stays disabled until the text watcher sees non-blank input.
        sendButton.setEnabled(false);
        // 请求 InputEditText 获得焦点
        inputEditText.setFocusableInTouchMode(true);
        inputEditText.requestFocus();

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming keeps the send button disabled for input that is only whitespace.
                String input = s.toString().trim();
                sendButton.setEnabled(!TextUtils.isEmpty(input));
                // Cuts the text back to 90 characters and puts the cursor at the end. Pasting 95
                // characters leaves the first 90. The setText call fires this watcher again with
                // length 90, so truncation does not repeat.
                if (s.length() > 90) {
                    inputEditText.setText(s.subSequence(0, 90));
                    inputEditText.setSelection(90);
                    if (shouldWarnLimit) {
                        ToastBuilder.error(String.format(LanguageHelper.getString(R.string.ID_COMMON_INPUT_LIMIT_TIPS_FMT), 90)).show();
                        shouldWarnLimit = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Only the IME send action is handled; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(inputEditText.getText().toString());
                    handle = true;
                }
                return handle;
            }
        });

        inputEditText.setMentionTextColor(getResources().getColor(R.color.color_Y1));
        inputEditText.setOnMentionInputListener(new MentionEditText.MentionInputListener() {
            @Override
            public void onMentionInput() {
                // The picker opens only in the login-success callback. Before it opens, the typed
                // "@" at the cursor is removed, so the mention inserted later does not follow a
                // stray "@".
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        EventReporter.create("click_event")
                                .setEventKey(EventNames.VIDEO_COMMENT_AT)
                                .report();
                        inputEditText.deleteTrailingAt(inputEditText.getSelectionStart());
                        notifyAtUserList(0, videoAuthorId, inputEditText.getMentionList());
                    }
                }).login(getContext());
            }
        });

        // Same login gate and picker as a typed "@", but nothing is deleted because the user typed
        // no "@".
        inputEditText.setAtDrawableOnclickListener(new MentionEditText.AtDrawableClickListener() {
            @Override
            public void onAtDrawableClick() {
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        EventReporter.create("click_event")
                                .setEventKey(EventNames.VIDEO_COMMENT_AT)
                                .report();
                        notifyAtUserList(0, videoAuthorId, inputEditText.getMentionList());

                    }

                }).login(getContext());
            }
        });

        sendButton.setOnClickListener(this);
    }

    /**
     * Builds {"react_exParams": {"replyUin": userId, "anchorId": anthorId, "atUinArray": [{"uin":
     * ...}]}}, with one entry for each mention already in the text so the page knows them. If a
     * put fails, the trace is printed and the page still opens with whatever was added.
     */
    private void notifyAtUserList(int userId, int anthorId, List<AtUserRange> list) {
        JSONObject jsonObject = new JSONObject();
        JSONObject exParamObject = new JSONObject();
        JSONArray atUinArray = new JSONArray();
        try {
            exParamObject.put("replyUin", userId);
            exParamObject.put("anchorId", anthorId);
            if (!CollectionUtil.isNullOrEmpty(list)) {
                for (AtUserRange mention : list) {
                    JSONObject item = new JSONObject();
                    item.put("uin", mention.uid);
                    atUinArray.put(item);
                }
            }
            exParamObject.put("atUinArray", atUinArray);
            jsonObject.put("react_exParams", exParamObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HippyLauncher.openHippyPage(getActivity(), "AtUserList", LanguageHelper.getString(R.string.ID_SHORT_VIDEO_AT_FRIEND_TITLE), jsonObject);
    }

    /**
     * The Hippy page reports the chosen user's nickname in message and uid in code.
     */
    private EventListener<HippyRecord> replyListener = new EventListener<HippyRecord>() {
        @Override
        public void onEvent(HippyRecord hippyRecord) {
            // 请求 InputEditText 获得焦点
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
            ShortVideoCommentHelper.showSoftInputDelayed(inputEditText, 300L);
            String nickname = hippyRecord.message;
            int uid = hippyRecord.code;

            int orginLength = inputEditText.getText().length();
            // Refuses a mention that would reach the 90-character cap. With 80 characters typed, a
            // 10-character nickname gives 90 and only shows the limit toast, while a 9-character
            // nickname gives 89 and is inserted.
            if (orginLength + nickname.length() >= 90) {
                ToastBuilder.error(String.format(LanguageHelper.getString(R.string.ID_ROOM_INPUT_LIMIT_TIPS_FMT), 90)).show();
            } else {
                inputEditText.insertMention(hippyRecord.code, hippyRecord.message);
            }

        }
    };


    protected int getLayoutResId() {
        return R.layout.dialog_input_layout;
    }

    /**
     * The mention JSON and mention list are captured before any check, from the text as it stands.
     * Blank content returns before dismiss, so the dialog stays open. When offline, the error
     * toast shows and the text is kept, but the dialog is still dismissed.
     */
    private void sendComment(String content) {
        String jsonString = inputEditText.toJsonString();
        List<AtUserRange> atUserRanges = new ArrayList<>();
        atUserRanges.addAll(inputEditText.getMentionList());
        if (StringUtil.isEmpty(content.trim())) return;
        // Newlines become spaces. The level is the authentication type, 0 when the user has no authen info.
        ShortVideoComment item = new ShortVideoComment(0, (int)ServiceLocator.getLoginService().getUid(), null, 0,
                TextUtil.replaceNewlines(content.trim(), " "),
                ServiceLocator.getLoginService().getUserFullInfo().getNickname(), ServiceLocator.getLoginService().getUserFullInfo().getHeadKey(),
                ServiceLocator.getLoginService().getUserFullInfo().getAuthen() == null ? 0 : ServiceLocator.getLoginService().getUserFullInfo().getAuthen().authenType);

        if (NetworkUtil.isNetworkConnected()) {
            inputEditText.clearFocus();
            if (ActivityUtils.isActivityAlive(getContext())) {
                InputMethodManager imm = (InputMethodManager) IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }

            long userId = ServiceLocator.getLoginService().getUid();
            // Publishes with this dialog as the PublishCallback, so the result comes back through
            // onAdd, onAddWithTag or onRemove below.
            ServiceLocator.getShortVideoCommonService().publishComment(RequestTag.fromObject(this), (int)userId, videoId, item, jsonString, atUserRanges, this);
            // Clearing the text fires the watcher, which disables the send button again.
            inputEditText.setText(null);
        } else {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NETWORK_ERROR)).show();
        }
        dismiss();
    }

    @Override
    public void onAdd(ShortVideoComment item) {
        BarrageEvents.BarrageEvent event = new BarrageEvents.BarrageEvent();
        event.videoId = videoId;
        event.fromSelf = true;
        event.barrage = item;
        EventBus.getInstance().post(event);
        //记录最近联系人
        List<AtUserRange> atList = item.getAtUserRanges();
        if (!CollectionUtil.isNullOrEmpty(atList)) {
            for (AtUserRange mention : atList) {
                RecentContactsStore.addRecentContact(CustomApplication.getInstance(), mention.uid);
            }
        }
        RecentContactsStore.addRecentContact(CustomApplication.getInstance(), item.getSourceUserId());
    }

    @Override
    public void onAddWithTag(ShortVideoComment item, String tag) {
        BarrageEvents.BarrageEvent event = new BarrageEvents.BarrageEvent();
        event.fromSelf = false;
        event.barrage = item;
        EventBus.getInstance().post(event);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_SEND_FAILED)).show();
    }

    @Override
    public void onRemove(ShortVideoComment item) {
        BarrageEvents.BarrageEvent event = new BarrageEvents.BarrageEvent();
        event.fromSelf = false;
        event.barrage = item;
        EventBus.getInstance().post(event);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_SEND_FAILED)).show();
    }

    @Override
    public void onClick(View v) {
        // Shares the same send path as the keyboard's send action.
        sendComment(inputEditText.getText().toString());
    }
}
