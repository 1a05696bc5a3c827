/*
 * Manages the short-video description box: a mention-aware edit text capped at 50 characters, a
 * layout shift driven by the keyboard, and an at-friend picker opened as a Hippy page. bindInput
 * wires the text watcher, the mention listeners, the global layout listener and two event-bus
 * listeners, and unbindInput removes the last three, so the calls must pair. Each edit is posted
 * on the event bus as an InputResult. Picking a friend goes through login, then openAtFriendList,
 * then a HippyRecord event that inserts the mention, while resumeInputFocus reopens the keyboard
 * once after the picker was opened.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.tencent.customview.AtUserRange;
import com.tencent.customview.BaseClickStatusImageView;
import com.tencent.customview.MentionEditText;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoSettings;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoCommentHelper;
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

public class MentionInputView implements View.OnClickListener {
    private Context context;
    private View rootView;
    private View inputLayout;
    private View inputMask;
    private MentionEditText inputEditText;
    private BaseClickStatusImageView backButton;
    private LinearLayout rightLayout;
    private String initialText;
    /**
     * Cleared after the first over-limit toast, so the limit tip shows at most once per instance.
     */
    private boolean showLimitTip = true;
    /**
     * Holds a copy of the ranges passed in, used only to restore mentions for the initial text.
     */
    private List<AtUserRange> atUserRanges = new ArrayList<>();
    /**
     * Last keyboard state seen by the layout listener; the input is moved only when this flips.
     */
    private boolean keyboardVisible;
    private boolean pendingFocus; // will focus input after returning from the at-user page

    public MentionInputView(View rootView, String initialText, List<AtUserRange> atUserRanges) {
        this.rootView = rootView;
        inputLayout = rootView.findViewById(R.id.short_video_input_layout);
        inputMask = rootView.findViewById(R.id.input_mask);
        backButton = rootView.findViewById(R.id.btn_short_video_edit_back);
        rightLayout = rootView.findViewById(R.id.short_video_edit_right_layout);
        context = rootView.getContext();
        this.initialText = initialText;
        // A null or empty list leaves the copy empty.
        if (!CollectionUtil.isNullOrEmpty(atUserRanges)) {
            this.atUserRanges.clear();
            this.atUserRanges.addAll(atUserRanges);
        }
        inputMask.setOnClickListener(this);
    }

    /**
     * inputEditText is only assigned here, so the getters and every listener that touch it need
     * bindInput to have run first.
     */
    public void bindInput() {
        inputEditText = inputLayout.findViewById(R.id.input_et);
        inputEditText.addTextChangedListener(new TextWatcher() {
            // Mentions copied on each change, plus a flag telling the next beforeTextChanged to
            // hand them back.
            List<AtUserRange> mentionSnapshot = new ArrayList<>();
            boolean restoringMentions = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // During the truncating setText below, this gives back the ranges captured just
                // before the cut, so mentions survive it.
                if (restoringMentions) {
                    inputEditText.setRangeArrayList((ArrayList<AtUserRange>) mentionSnapshot);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mentionSnapshot.clear();
                if (!CollectionUtil.isNullOrEmpty(inputEditText.getMentionList())) {
                    for (AtUserRange range : inputEditText.getMentionList()) {
                        mentionSnapshot.add(range);
                    }
                }
                // Over 50 characters, for instance after a 60-character paste, the text is cut to
                // 50 and the cursor is put at the end; the flag is raised first because setText
                // re-enters this watcher.
                if (s.length() > 50) {
                    restoringMentions = true;
                    CharSequence truncated = inputEditText.truncateTo(50);
                    inputEditText.setText(truncated);
                    inputEditText.setSelection(50);
                    // Reapplies mention spans over the shortened text.
                    inputEditText.applyMentionSpans();
                    if (showLimitTip) {
                        ToastBuilder.error(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_PUBLISH_DESCRIPTION_LIMIT_TIPS_FMT), 50)).show();
                        showLimitTip = false;
                    }
                } else {
                    // Within the limit the flag drops, so ordinary edits never restore the
                    // snapshot.
                    restoringMentions = false;
                }
                // Posted on every change, including the nested one caused by truncation, so
                // listeners can get two results for one over-limit edit.
                InputResult result = new InputResult();
                result.plainText = TextUtil.replaceNewlines(inputEditText.getText().toString(), " ");
                result.richText = inputEditText.toJsonString();
                result.mentionRanges = mentionSnapshot;
                EventBus.getInstance().post(result);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // The watcher is already attached, so setText posts a result before the saved ranges are
        // set; the explicit post after applying spans carries the restored mentions.
        if (!StringUtil.isEmpty(initialText)) {
            inputEditText.setText(initialText);
            inputEditText.setRangeArrayList((ArrayList<AtUserRange>) atUserRanges);
            inputEditText.applyMentionSpans();
            inputEditText.requestFocus();
            InputResult result = new InputResult();
            result.plainText = TextUtil.replaceNewlines(inputEditText.getText().toString(), " ");
            result.richText = inputEditText.toJsonString();
            result.mentionRanges = inputEditText.getMentionList();
            EventBus.getInstance().post(result);
        }
        inputEditText.setMentionTextColor(context.getResources().getColor(R.color.color_Y1));
        inputEditText.setOnMentionInputListener(new MentionEditText.MentionInputListener() {
            @Override
            public void onMentionInput() {
                // Login comes first; on success deleteTrailingAt runs at the cursor, then the
                // picker opens with the user's uid and the current mentions.
                LoginManager2.getInstance()
                        .setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                EventReporter.create("click_event").setEventKey(EventNames.AT_FRIEND_CLICK)
                                        .report();
                                inputEditText.deleteTrailingAt(inputEditText.getSelectionStart());
                                openAtFriendList(ServiceLocator.getLoginService().getUserFullInfo().getUid(),
                                        inputEditText.getMentionList());
                            }
                        }).login(context);
            }
        });
        // Same flow as typed mentions, but nothing is deleted from the text.
        inputEditText.setAtDrawableOnclickListener(new MentionEditText.AtDrawableClickListener() {
            @Override
            public void onAtDrawableClick() {
                LoginManager2.getInstance()
                        .setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                EventReporter.create("click_event").setEventKey(EventNames.AT_FRIEND_CLICK)
                                        .report();
                                openAtFriendList(ServiceLocator.getLoginService().getUserFullInfo().getUid(),
                                        inputEditText.getMentionList());
                            }
                        }).login(context);
            }
        });
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        EventBus.getInstance().register(ShortVideoSettings.class, visibilityListener);
        EventBus.getInstance().register(HippyRecord.class, inputEventListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The context is cast to BaseAppActivity, so this view must live in such an activity.
            if (ActivityUtils.isActivityAlive(context)) {
                if (((BaseAppActivity) context).getWindow() != null && ((BaseAppActivity) context).getWindow().getDecorView() != null) {
                    Rect rect = new Rect();
                    ((BaseAppActivity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    int screenHeight = DeviceInfo.getScreenHeight(context);
                    // Keyboard height is the screen height minus the visible frame height: on a
                    // 1920-pixel screen with a visible frame from 0 to 1000 it is 920, above the
                    // 640 threshold, so the keyboard counts as shown.
                    int keyHeight = screenHeight - rect.bottom + rect.top;
                    // the keyboard counts as shown once it covers at least a third of the screen
                    boolean visible = (keyHeight >= screenHeight / 3);
                    if (visible != keyboardVisible) {
                        if (visible) {
                            moveInputAboveKeyboard(rect);
                        } else {
                            moveInputBelowKeyboard(rect);
                        }
                        keyboardVisible = visible;
                    }
                }
            }
        }
    };

    private EventListener<ShortVideoSettings> visibilityListener = new EventListener<ShortVideoSettings>() {
        @Override
        public void onEvent(ShortVideoSettings shortVideoSettings) {
            // Level 0 hides the whole input area; any other level shows it.
            if (shortVideoSettings.level == 0) {
                inputLayout.setVisibility(View.GONE);
            } else {
                inputLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Removes what bindInput registered on the layout and the event bus; the text watcher and the
     * mention listeners stay on the edit text.
     */
    public void unbindInput() {
        inputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        EventBus.getInstance().unregister(ShortVideoSettings.class, visibilityListener);
        EventBus.getInstance().unregister(HippyRecord.class, inputEventListener);
    }

    private EventListener<HippyRecord> inputEventListener = new EventListener<HippyRecord>() {
        @Override
        public void onEvent(HippyRecord hippyRecord) {
            // Handles the at-friend page result: message is used as the nick and code as the id
            // passed to insertMention. Focus returns and the keyboard shows after 300 ms whether
            // or not the mention fits.
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
            ShortVideoCommentHelper.showSoftInputDelayed(inputEditText, 300L);
            String nick = hippyRecord.message;
            int uin = hippyRecord.code;
            int textSize = inputEditText.getText().length();
            // The sum must stay strictly below 50: 40 characters plus a 9-character nick are
            // inserted, while 40 plus a 10-character nick are refused with a toast.
            if ((textSize + nick.length()) < 50) {
                inputEditText.insertMention(hippyRecord.code, hippyRecord.message);

                InputResult result = new InputResult();
                result.plainText = TextUtil.replaceNewlines(inputEditText.getText().toString(), " ");
                result.richText = inputEditText.toJsonString();
                result.mentionRanges = inputEditText.getMentionList();
                EventBus.getInstance().post(result);
            } else {
                ToastBuilder.error(String.format(LanguageHelper.getString(R.string.ID_ROOM_INPUT_LIMIT_TIPS_FMT), 50)).show();
            }
        }
    };

    public void resumeInputFocus() {
        // Runs once per picker opening; pendingFocus is set in openAtFriendList and cleared here.
        if (pendingFocus) {
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
            ShortVideoCommentHelper.showSoftInputDelayed(inputEditText, 300L);
            pendingFocus = false;
        }
    }

    private void openAtFriendList(int anchorId, List<AtUserRange> atUinArray) {
        // Builds {"react_exParams": {"anchorId": id, "atUinArray": [{"uin": uid}, ...]}}; a null
        // or empty mention list sends an empty array, and a JSON error is only logged, so the page
        // still opens with whatever was added.
        JSONObject payload = new JSONObject();
        JSONObject exParam = new JSONObject();
        JSONArray uinArray = new JSONArray();
        try {
            exParam.put("anchorId", anchorId);
            if (!CollectionUtil.isNullOrEmpty(atUinArray)){
                for (AtUserRange range : atUinArray) {
                    JSONObject uinJson = new JSONObject();
                    uinJson.put("uin", range.uid);
                    uinArray.put(uinJson);
                }
            }
            exParam.put("atUinArray", uinArray);
            payload.put("react_exParams", exParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before the page opens so resumeInputFocus can restore focus afterwards.
        pendingFocus = true;
        HippyLauncher.openHippyPage(context, "AtUserList", LanguageHelper.getString(R.string.ID_SHORT_VIDEO_AT_FRIEND_TITLE), payload);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.input_mask:
                if (ActivityUtils.isActivityAlive(context)) {
                    // The mask is made visible when the keyboard appears; hiding the keyboard here
                    // lets the layout listener move the input back.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
                }
                break;
        }
    }

    /**
     * Same newline-to-space flattening as the posted plainText.
     */
    public String getInputText() {
        return TextUtil.replaceNewlines(inputEditText.getText().toString(), " ");
    }

    /**
     * The edit text's JSON form, the same string that is posted as richText.
     */
    public String getInputDescription() {
        return inputEditText.toJsonString();
    }

    public List<AtUserRange> getMentionList() {
        return inputEditText.getMentionList();
    }

    private void moveInputAboveKeyboard(Rect visibleFrame) {
        inputMask.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        // Places the input just above the keyboard: with a frame from 0 to 1000, a 120-pixel input
        // and a 16-pixel margin, y becomes 864.
        float targetY = visibleFrame.bottom - inputLayout.getHeight() - visibleFrame.top - LanguageHelper.getDimension(R.dimen.dimen_2a) ;
        ViewCompat.setY(inputLayout, targetY);
    }

    /**
     * Reverses moveInputAboveKeyboard with a larger bottom gap, and drops focus from the edit
     * text.
     */
    private void moveInputBelowKeyboard(Rect visibleFrame) {
        inputMask.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        float targetY = visibleFrame.bottom - visibleFrame.top - LanguageHelper.getDimension(R.dimen.dimen_46a) - inputLayout.getHeight() ;
        ViewCompat.setY(inputLayout, targetY);
        inputLayout.requestLayout();
        inputEditText.clearFocus();
    }

    /**
     * Event-bus payload describing the description box after a change.
     */
    public class InputResult {
        public String plainText;
        public String richText;
        public List<AtUserRange> mentionRanges;
    }
}
