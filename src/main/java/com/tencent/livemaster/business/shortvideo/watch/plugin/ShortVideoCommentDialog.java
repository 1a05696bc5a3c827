/*
 * Shows a short video's comment list in a bottom dialog, with a single-line input box for posting,
 * replying and mentioning users. Pages come from fetchComments on refresh (type 0) or load more
 * (type 1) and arrive in onSuccess. onSuccess may first fetch a pending comment so it can be
 * pinned at the top, then hands off to onCommentsLoaded, which fills the adapter and saves the
 * paging cursor. Sending inserts the comment locally at once and leaves the publish callbacks to
 * confirm it or take it out again. Event bus subscribers set the reply target, refresh the profile
 * fields and insert mentions picked on a separate page, while a layout listener watches the
 * keyboard and scrolls the list to match.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.base.IntentLauncher;
import com.tencent.customview.AtUserRange;
import com.tencent.customview.MentionEditText;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.BaseListTimeStampParams;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.room.ui.widget.FullScreenPullListDialog;
import com.tencent.livemaster.business.shortvideo.common.RecentContactsStore;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoComment;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoCommentHelper;
import com.tencent.livemaster.business.shortvideo.watch.model.VideoInfo;
import com.tencent.livemaster.business.widget.emptyview.EmptyResultView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.hippy.HippyLauncher;
import com.tencent.livemaster.hippy.model.HippyRecord;
import com.tencent.livemaster.kernel.utils.ActivityUtils;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment that is its own click listener, its own publish callback and its own list
 * callback, so every network result lands back in this instance.
 */
public class ShortVideoCommentDialog extends FullScreenPullListDialog
        implements View.OnClickListener, ShortVideoRequestApi.PublishCallback,
        ShortVideoRequestApi.HotListCallback {

    private TextView commentCountText;
    private ImageView closeImage;
    private TextView sendButton;
    private MentionEditText inputEditText;
    private View commentBoxLayout;

    private String videoId;
    /**
     * Shown count: seeded from the arguments, replaced by the server total on each successful
     * fetch, raised by one on a local send and lowered by one when a sent comment is taken out.
     */
    private int commentCount;
    /**
     * Paging cursor and index come from the last page's params and are passed back unchanged on
     * the next fetchComments call.
     */
    private String loadCursor;
    private int pageIndex;
    private int windowStyle;
    /**
     * Set by requestScrollToComment and consumed by the next successful fetch, which then requests
     * that single comment to pin it at the top.
     */
    private boolean hasPendingCommentId;
    private String pendingCommentId;
    private int videoAuthorId;
    private boolean hasMore;
    /**
     * Result of the pinned-comment fetch, or null when nothing was pending or that fetch did not
     * succeed.
     */
    private ShortVideoComment ownComment;
    private ShortVideoCommentHelper commentInputHelper;
    /**
     * Set just before opening the mention picker so that onResume can refocus the input and reopen
     * the keyboard on return.
     */
    private boolean needFocusOnResume;

    /**
     * Reply state written by replyEventSubscriber and read by sendComment. replyTargetId doubles
     * as the displayed name in the hint, and replyUin is 0 when there is no target.
     */
    private String replyTargetId;
    private int replyUin;
    private String replyCommentId;
    private String replyTargetRef;

    /**
     * Makes the 90-character limit toast appear at most once between onCreateView calls.
     */
    private boolean showLimitTip = true;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    private int authenType;
    private String headKey;
    private String authorName;
    /**
     * Scroll distance returned when the keyboard opened, replayed when it closes so the list
     * returns to where it was.
     */
    private int keyboardOffset = 0;


    /**
     * Builds the dialog by hand and anchors it to the bottom at full width. initViews runs before
     * the style check because that is where windowStyle is read from the arguments. Style 1 takes
     * 0.6582 of the screen height with no dimming; for example, a 2000 px display gives (int)
     * 1316.4 = 1316 px. Every other style takes the full screen height and a different window
     * animation.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(),R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null, false);
        dialog.setContentView(v);
        dialog.setCanceledOnTouchOutside(true);
        initViews(v);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isFullWindowStyle(windowStyle)) {
            lp.height = (int) (getScreenHeight(getActivity()) * 0.6582f);
            lp.dimAmount = 0.0f;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.PopupAnimation);
        } else {
            lp.height = getScreenHeight(getActivity());
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.DialogAnimationStyle);
        }

        return dialog;
    }

    /**
     * Returns the default display's height in pixels, read through the WindowManager system
     * service.
     */
    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        return display.getHeight();
    }

    /**
     * Only records the id. The scroll itself happens after the next successful page load, through
     * the pinned-comment path in onSuccess.
     */
    public void requestScrollToComment(String commentId) {
        this.hasPendingCommentId = true;
        this.pendingCommentId = commentId;
    }

    /**
     * Runs 100 ms after the layout listener sees the keyboard state flip. On show it scrolls the
     * list so the comment box is in view and keeps the returned offset. On hide it scrolls back by
     * that same offset and drops the reply target if the input is empty.
     */
    private void onKeyboardVisibilityChanged(int softInputHeight, boolean visible) {
        if (visible) {
            keyboardOffset = commentInputHelper.scrollToView(recyclerView, commentBoxLayout);
        } else {
            commentInputHelper.scrollBy(recyclerView, keyboardOffset);
            resetReplyTarget();
        }
    }

    /**
     * Register and unregister must receive the same listener instance. onCreateView creates it
     * before registering, and onDestroy removes it.
     */
    private void registerKeyboardListener() {
        getActivity().getWindow().getDecorView()
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    private void unregisterKeyboardListener() {
        getActivity().getWindow().getDecorView()
                .getViewTreeObserver()
                .removeOnGlobalLayoutListener(keyboardLayoutListener);
    }

    private boolean isFullWindowStyle(int windowStyle) {
        return windowStyle == 1;
    }

    /**
     * Linear search over the adapter items, each cast to ShortVideoComment. It returns 0 both for
     * the first item and when the id is not found, so a missing comment is treated like the top
     * row.
     */
    private int findCommentPosition(String commentId) {
        for (int i = 0; i < presenter.items.size(); i++) {
            if (((ShortVideoComment) presenter.items.get(i)).getCommentId().equals(commentId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Packs the constructor data into the fragment arguments, which initViews reads back. This
     * overload stores no videoAuthorID, so getInt later yields 0 for it.
     */
    public static ShortVideoCommentDialog newInstance(String videoId, int commentCount, String headKey, String name, int authenType, int windowStyle) {
        ShortVideoCommentDialog f = new ShortVideoCommentDialog();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        args.putString("headKey", headKey);
        args.putString("name", name);
        args.putInt("commentCount", commentCount);
        args.putInt("authenType", authenType);
        args.putInt("windowStyle", windowStyle);
        f.setArguments(args);
        return f;
    }

    /**
     * Same as the overload above, but the last parameter is stored under the videoAuthorID key,
     * which becomes the video author id used in new comments and analytics.
     */
    public static ShortVideoCommentDialog newInstance(String videoId, int commentCount, String headKey, String name,
                                                      int authenType, int windowStyle, int type) {
        ShortVideoCommentDialog f = new ShortVideoCommentDialog();
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        args.putString("headKey", headKey);
        args.putString("name", name);
        args.putInt("commentCount", commentCount);
        args.putInt("authenType", authenType);
        args.putInt("windowStyle", windowStyle);
        args.putInt("videoAuthorID", type);
        f.setArguments(args);
        return f;
    }

    /**
     * Resets the once-per-session limit toast and makes the window background transparent for
     * style 1. It then builds and registers the keyboard detector before deferring to the
     * superclass for the view itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        showLimitTip = true;

        if (getDialog() != null && windowStyle == 1) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Infers keyboard visibility from the activity decor view's visible frame, since the
        // platform gives no direct callback for it.
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            final View decorView = getActivity().getWindow().getDecorView();
            int lastHeightDiff = -1;
            Rect visibleFrame = new Rect();
            boolean keyboardVisible = false;

            @Override
            public void onGlobalLayout() {
                visibleFrame.setEmpty();
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleFrameHeight = visibleFrame.height();
                int decorViewHeight = decorView.getHeight();
                // heightDiff is the height hidden by the keyboard or other insets. It is
                // remembered so repeated layout passes with the same value are ignored.
                int heightDiff = decorViewHeight - visibleFrameHeight;

                // ignore duplicate events
                if (lastHeightDiff != heightDiff) {
                    // The keyboard counts as visible when less than 75% of the decor view remains
                    // visible. For example, a 1200 px visible frame in a 2000 px view gives 0.6,
                    // so it is visible, while 1900 of 2000 gives 0.95, so it is hidden.
                    float ratio = visibleFrameHeight * 1.0f / decorViewHeight * 1.0f;
                    boolean visible = ratio < 0.75f;

                    // Only an actual flip between visible and hidden is reported, and it is posted
                    // with a 100 ms delay so the resize has settled before scrolling.
                    if (visible != keyboardVisible) {
                        keyboardVisible = visible;

                        final boolean visibleNow = visible;

                        decorView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onKeyboardVisibilityChanged(heightDiff, visibleNow);
                            }
                        }, 100);
                    }
                }

                lastHeightDiff = heightDiff;
            }
        };
        registerKeyboardListener();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Reads the arguments, sets up the list decoration, empty view, title and input box, then
     * starts an automatic refresh. Load more is switched off in the swipe layout here. The three
     * event bus registrations made at the end are matched by unregistrations in onDestroy.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initViews(View v) {
        super.initViews(v);

        commentInputHelper = new ShortVideoCommentHelper(this);
        videoId = getArguments().getString("videoId");
        headKey = getArguments().getString("headKey");
        authorName = getArguments().getString("name");
        commentCount = getArguments().getInt("commentCount");
        authenType = getArguments().getInt("authenType");
        windowStyle = getArguments().getInt("windowStyle");
        videoAuthorId = getArguments().getInt("videoAuthorID");

        recyclerView.addItemDecoration(new DividerBuilder(getContext())
                .size(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_list_divider))
                .showLastDivider()
                .margin(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a))
                .color(LanguageHelper.getColor(R.color.text_color_white_t5))
                .build());
        swipeRefreshLayout.setLoadMoreEnable(false);
        // Triggers the first onRefresh, which fetches page type 0 for videoId.
        swipeRefreshLayout.autoRefresh();

        EmptyResultView emptyView = v.findViewById(R.id.empty_view);
        emptyView.setDescription(LanguageHelper.getString(R.string.ID_COMMON_NO_DATA));
        recyclerView.setEmptyView(emptyView);

        commentCountText = v.findViewById(R.id.comment_title_count_tv);
        updateCommentCount(commentCount);
        closeImage = v.findViewById(R.id.comment_title_close_img);
        closeImage.setOnClickListener(this);

        commentBoxLayout = v.findViewById(R.id.comment_box_layout);

        // Any touch on the list hides the soft keyboard when the input currently holds it.
        // Returning false lets the list still scroll and handle clicks.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                InputMethodManager imm = (InputMethodManager) IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (ActivityUtils.isActivityAlive(getContext()) && imm.isActive(inputEditText)) {
                    imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });

        setupInputBox(v);

        // Both visibility calls pair with onDestroy, which posts false and unregisters the same
        // three subscribers.
        ShortVideoClickReporter.postVisibility(true);
        EventBus.getInstance().register(TagInfo.TagItem.class, commentUpdateSubscriber);
        EventBus.getInstance().register(VideoInfo.class, replyEventSubscriber);
        EventBus.getInstance().register(HippyRecord.class, inputFocusSubscriber);
    }

    /**
     * Refocuses the input after the mention picker closes, when openAtUserListPage set the flag.
     * The keyboard is shown after 300 ms so the window has focus again first.
     */
    @Override
    public void onResume() {
        if (needFocusOnResume) {
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
            ShortVideoCommentHelper.showSoftInputDelayed(inputEditText, 300L);
            needFocusOnResume = false;
        }
        super.onResume();
    }

    /**
     * Cancels every request tagged with this fragment so no callback arrives after teardown, and
     * removes the keyboard listener from the activity window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ShortVideoClickReporter.postVisibility(false);
        EventBus.getInstance().unregister(TagInfo.TagItem.class, commentUpdateSubscriber);
        EventBus.getInstance().unregister(VideoInfo.class, replyEventSubscriber);
        EventBus.getInstance().unregister(HippyRecord.class, inputFocusSubscriber);
        ServiceLocator.getShortVideoCommonService()
                .cancelByTag(RequestTag.fromObject(this));

        unregisterKeyboardListener();
    }

    /**
     * Posts the current comment count with the video id each time the dialog stops, so subscribers
     * elsewhere can update their copy of the count.
     */
    @Override
    public void onStop() {
        super.onStop();
        ShortVideoRequestApi.ShortVideoItem item = new ShortVideoRequestApi.ShortVideoItem();
        item.count = commentCount;
        item.text = videoId;
        EventBus.getInstance().post(item);
    }

    /**
     * Wires the input box. Send starts disabled, logged-out users get a login prompt on focus,
     * text is capped at 90 characters, and both the typed @ and the @ icon open the mention picker
     * after login.
     */
    private void setupInputBox(View v) {
        inputEditText = v.findViewById(R.id.input_et);
        inputEditText.setSingleLine(true);

        sendButton = v.findViewById(R.id.input_send_btn);
        sendButton.setEnabled(false);

        // While logged out, TYPE_NULL keeps the keyboard closed and focusing the box starts login
        // instead. Success switches to plain text input and shows the keyboard; cancel drops the
        // focus so the prompt can fire again.
        if (!ServiceLocator.getLoginService().isLoggedIn()) {
            inputEditText.setInputType(InputType.TYPE_NULL);
            inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                            @Override
                            public void onLoginSuccess() {
                                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                                ShortVideoCommentHelper.showSoftInputDelayed(inputEditText, 150L);
                            }

                            @Override
                            public void onLoginCancel() {
                                super.onLoginCancel();
                                inputEditText.clearFocus();
                            }
                        }).login(getActivity());
                    }
                }
            });
        }
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the text has a non-whitespace character, so "   "
                // keeps it disabled.
                String content = s.toString();
                sendButton.setEnabled(!TextUtils.isEmpty(content.trim()));
                // Over-long text is cut to 90 characters while keeping the mentions. The list is
                // copied before setText, then restored and restyled afterwards. For example,
                // pasting to 95 characters leaves 90, with the cursor at position 90.
                if (content.length() > 90) {
                    ArrayList<AtUserRange> ranges = new ArrayList<>();
                    CharSequence newCharSequence = inputEditText.truncateTo
                            (90);
                    ranges.addAll(inputEditText.getMentionList());
                    inputEditText.setText(newCharSequence);
                    inputEditText.setSelection(90);
                    inputEditText.setRangeArrayList(ranges);
                    inputEditText.applyMentionSpans();

                    if (showLimitTip) {
                        ToastBuilder.error(String.format(
                                LanguageHelper.getString(R.string.ID_ROOM_INPUT_LIMIT_TIPS_FMT),
                                90)).show();
                        showLimitTip = false;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The keyboard's send action goes through the same sendComment path as the send button.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment(inputEditText.getText().toString());
                    handled = true;
                }
                return handled;
            }
        });
        inputEditText.setMentionTextColor(getResources().getColor(R.color.color_Y1));
        inputEditText.setOnMentionInputListener(new MentionEditText.MentionInputListener() {
            @Override
            public void onMentionInput() {
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        EventReporter.create("click_event").setEventKey(EventNames.VIDEO_COMMENT_AT).report();
                        // Removes the @ the user just typed before the picker opens, so the chosen
                        // name can be inserted in its place.
                        inputEditText.deleteTrailingAt(inputEditText.getSelectionStart());
                        openAtUserListPage(replyUin, videoAuthorId, inputEditText.getMentionList());
                    }
                }).login(getContext());
            }
        });

        inputEditText.setAtDrawableOnclickListener(new MentionEditText.AtDrawableClickListener() {
            @Override
            public void onAtDrawableClick() {
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        EventReporter.create("click_event").setEventKey(EventNames.VIDEO_COMMENT_AT).report();
                        openAtUserListPage(replyUin, videoAuthorId, inputEditText.getMentionList());
                    }
                }).login(getContext());
            }
        });

        sendButton.setOnClickListener(this);
    }

    /**
     * Builds the picker's parameters as {"react_exParams": {"replyUin", "anchorId", "atUinArray":
     * [{"uin": ...}]}}, listing users already mentioned. It sets needFocusOnResume and then opens
     * the page named AtUserList. If JSON building throws, the stack trace is printed and the page
     * still opens with whatever was filled in.
     */
    private void openAtUserListPage(int replyUin, int videoAuthorID, List<AtUserRange> mentionList) {
        JSONObject prop = new JSONObject();
        JSONObject readyExParam = new JSONObject();
        JSONArray atUinArray = new JSONArray();
        try {
            readyExParam.put("replyUin", replyUin);
            readyExParam.put("anchorId", videoAuthorID);
            if (!CollectionUtil.isNullOrEmpty(mentionList)) {
                for (AtUserRange range : mentionList) {
                    JSONObject uin = new JSONObject();
                    uin.put("uin", range.uid);
                    atUinArray.put(uin);
                }
            }
            readyExParam.put("atUinArray", atUinArray);
            prop.put("react_exParams", readyExParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        needFocusOnResume = true;
        HippyLauncher.openHippyPage(getActivity(), "AtUserList",
                LanguageHelper.getString(R.string.ID_SHORT_VIDEO_AT_FRIEND_TITLE), prop);
    }

    @Override
    protected BaseLiveAdapter createPresenter() {
        return new CommentListAdapter(getContext());
    }

    /**
     * Type 0 asks for the first page. Like onLoadMore, it does nothing while videoId is null.
     */
    @Override
    public void onRefresh() {
        if (videoId != null) {
            ServiceLocator.getShortVideoCommonService().fetchComments(RequestTag.fromObject(this), videoId, 0, loadCursor, pageIndex, this);
        }
    }

    /**
     * Type 1 asks for the page after loadCursor/pageIndex. onCommentsLoaded appends only items not
     * already shown.
     */
    @Override
    public void onLoadMore() {
        if (videoId != null) {
            ServiceLocator.getShortVideoCommonService().fetchComments(RequestTag.fromObject(this), videoId, 1, loadCursor, pageIndex, this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_comment;
    }

    /**
     * Takes the video author id from the first item's getPosition and the shown count from the
     * server total. When a comment id is pending, it fetches that comment first. Success, error
     * and failure all continue into onCommentsLoaded, so the page is never lost; only success
     * passes the comment to pin.
     */
    @Override
    public void onSuccess(final List<ShortVideoComment> list, final int type, final BaseListTimeStampParams params) {
        if (!CollectionUtil.isNullOrEmpty(list)) {
            videoAuthorId = list.get(0).getPosition();
        }
        commentCount = params.getTotalNum();
        commentCountText.setText(formatCommentCount(params.getTotalNum()));
        if (hasPendingCommentId) {
            hasPendingCommentId = false;
            ServiceLocator.getShortVideoCommonService().fetchComment(RequestTag.fromObject(this), videoId, pendingCommentId, new ShortVideoRequestApi.DetailCallback() {
                @Override
                public void onSuccess(ShortVideoComment shortVideoComment) {
                    onCommentsLoaded(list, type, params, shortVideoComment);
                }

                @Override
                public void onError(String s) {
                    onCommentsLoaded(list, type, params, null);
                }

                @Override
                public void onFailed() {
                    onCommentsLoaded(list, type, params, null);
                }
            });

        } else {
            onCommentsLoaded(list, type, params, null);
        }
    }

    /**
     * Pins ownComment by removing any copy whose id matches pendingCommentId from the page and
     * inserting it at index 0. Type 0 replaces the adapter items, and type 1 appends the page
     * minus what is already shown. It then stores the cursor and index for the next request and
     * tells the refresh layout whether more data remains.
     */
    void onCommentsLoaded(final List<ShortVideoComment> list, final int type, final BaseListTimeStampParams params,
                          ShortVideoComment ownComment) {
        this.ownComment = ownComment;
        if (this.ownComment != null) {
            Iterator<ShortVideoComment> i = list.iterator();
            while (i.hasNext()) {
                ShortVideoComment c = i.next();
                if (c != null && c.getCommentId().equals(pendingCommentId)) {
                    i.remove();
                }
            }
            list.add(0, this.ownComment);
        }

        // Any type other than 0 or 1 leaves the adapter untouched but still advances the cursor.
        if (type == 0) {
            presenter.setItems(list);
        } else if (type == 1) {
            List appending = CollectionUtil.subtract(presenter.items, list);
            presenter.appendItems(appending);
        }
        loadCursor = params.getItemId();
        pageIndex = params.getItemTs();
        hasMore = !params.isDataEnd();

        swipeRefreshLayout.onLoadComplete(!params.isDataEnd());
    }

    /**
     * Keeps the previous hasMore so a failed request does not turn paging off.
     */
    @Override
    public void onFailed(String error) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIPS_REFRESH_FAILED)).show();
        swipeRefreshLayout.onLoadComplete(hasMore);
    }

    @Override
    public void onTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        swipeRefreshLayout.onLoadComplete(hasMore);
    }

    /**
     * Publish success. The locally inserted comment is redrawn in place, the reply target is
     * cleared when the input is empty, and a self-sent barrage event is posted. Each mentioned
     * user and the reply target's user id are added to recent contacts.
     */
    @Override
    public void onAdd(ShortVideoComment comment) {
        presenter.notifyItemChanged(presenter.items.indexOf(comment));
        resetReplyTarget();
        BarrageEvents.BarrageEvent barrageEvent = new BarrageEvents.BarrageEvent();
        barrageEvent.videoId = videoId;
        barrageEvent.fromSelf = true;
        barrageEvent.barrage = comment;
        EventBus.getInstance().post(barrageEvent);
        List<AtUserRange> atUserRanges = comment.getAtUserRanges();
        if (!CollectionUtil.isNullOrEmpty(atUserRanges)) {
            for (AtUserRange range : atUserRanges) {
                RecentContactsStore.addRecentContact(CustomApplication.getInstance(), range.uid);
            }
        }
        RecentContactsStore.addRecentContact(CustomApplication.getInstance(), comment.getSourceUserId());
    }

    /**
     * This publish result undoes the local insert, lowering the count by one, and shows a send
     * error. A barrage event marked not from self is also posted.
     */
    @Override
    public void onAddWithTag(ShortVideoComment comment, String tag) {
        removeComment(comment);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_ROOM_INPUT_SEND_ERROR)).show();
        BarrageEvents.BarrageEvent barrageEvent = new BarrageEvents.BarrageEvent();
        barrageEvent.fromSelf = false;
        barrageEvent.barrage = comment;
        EventBus.getInstance().post(barrageEvent);
    }

    /**
     * Same undo as onAddWithTag, but with the timeout message.
     */
    @Override
    public void onRemove(ShortVideoComment comment) {
        removeComment(comment);
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
        BarrageEvents.BarrageEvent barrageEvent = new BarrageEvents.BarrageEvent();
        barrageEvent.fromSelf = false;
        barrageEvent.barrage = comment;
        EventBus.getInstance().post(barrageEvent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.input_send_btn:
                sendComment(inputEditText.getText().toString());
                break;
            // Dismisses only while attached and visible. The state-loss variant avoids an
            // exception if state was already saved.
            case R.id.comment_title_close_img: {
                if (this.isAdded() && !this.isHidden()) {
                    dismissAllowingStateLoss();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds the title from a plural string resource so the wording follows the count.
     */
    private String formatCommentCount(int count) {
        return PluralStringResolver.formatPlural(R.string.ID_SHORTVIDEO_COMMENTLIST_COUNT_TIPS_FMT, count);
    }

    private void updateCommentCount(int count) {
        commentCountText.setText(formatCommentCount(count));
    }

    /**
     * Clears the reply target, mentions, focus and reply hint only while the input is empty, so a
     * half-typed reply survives the keyboard closing.
     */
    private void resetReplyTarget() {
        /** need reset hint */
        if (TextUtils.isEmpty(inputEditText.getText())) {
            replyTargetId = null;
            replyUin = 0;
            inputEditText.clearFocus();
            inputEditText.clearMentions();
            inputEditText.setHint(getResources().getString(R.string.ID_ROOM_INPUT_PLACEHOLDER));
        }
    }

    /**
     * Newlines become spaces and whitespace-only content is dropped. Missing head key or name fall
     * back to the logged-in user's profile. A valid reply target makes a type 2 comment carrying
     * the source user, comment and message; otherwise it is type 0. When online, the keyboard is
     * hidden, the comment is published and also inserted locally at once. When offline, only a
     * toast shows and the text stays in the box.
     */
    private void sendComment(String content) {
        // Mention data is captured before the text is cleared by onCommentAdded, so the published
        // comment keeps it.
        String atRegexComment = inputEditText.toJsonString();
        List<AtUserRange> ranges = new ArrayList<>();
        ranges.addAll(inputEditText.getMentionList());
        String singleLineContent = TextUtil.replaceNewlines(content, " ");
        if (StringUtil.isEmpty(singleLineContent.trim())) {
            return;
        }

        if (StringUtil.isEmpty(headKey)) {
            headKey = ServiceLocator.getLoginService().getUserFullInfo().headKey;
        }
        if (StringUtil.isEmpty(authorName)) {
            authorName = ServiceLocator.getLoginService().getUserFullInfo().nickname;
        }
        ShortVideoComment shortVideoComment = new ShortVideoComment(0, (int) ServiceLocator.getLoginService().getUid(), null,
                0, singleLineContent.trim(), headKey, authorName,
                authenType, videoAuthorId);
        int type;
        if (hasValidReplyTarget(content, replyUin, replyTargetId)) {
            type = 2;
            shortVideoComment.setSourceUserName(replyTargetId);
            shortVideoComment.setSourceUserId(replyUin);
            shortVideoComment.setSourceCommentId(replyCommentId);
            shortVideoComment.setSourceMessage(replyTargetRef);
            trackSendClick(true);
        } else {
            trackSendClick(false);
            type = 0;
        }
        shortVideoComment.setType(type);
        shortVideoComment.setRegexComment(atRegexComment);
        shortVideoComment.setAtUserRanges(ranges);
        if (NetworkUtil.isNetworkConnected()) {
            if (ActivityUtils.isActivityAlive(getContext())) {
                InputMethodManager imm = (InputMethodManager) IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
            }
            inputEditText.clearFocus();
            long userId = ServiceLocator.getLoginService().getUid();
            ServiceLocator.getShortVideoCommonService().publishComment(RequestTag.fromObject(this), (int) userId, videoId,
                    shortVideoComment, atRegexComment, ranges, this);
            onCommentAdded(shortVideoComment);
        } else {
            ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_NETWORK_ERROR)).show();
            if (ActivityUtils.isActivityAlive(getContext())) {
                InputMethodManager imm = (InputMethodManager) IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getDialog().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * isSend true reports a reply with the target comment and user, and false reports a new
     * top-level comment. Both carry the video id and the author id.
     */
    private void trackSendClick(boolean isSend) {
        if (isSend) {
            EventReporter.create("click_event").setEventKey(EventNames.VIDEO_COMMENT_REPLY)
                    .setVideoId(videoId)
                    .setAnchorId((long) videoAuthorId)
                    .setCommentId(replyCommentId)
                    .setUserId(replyUin)
                    .report();
        } else {
            EventReporter.create("click_event").setEventKey(EventNames.VIDEO_COMMENT_PUBLISH)
                    .setVideoId(videoId)
                    .setAnchorId((long) videoAuthorId)
                    .report();
        }
    }

    /**
     * Inserts the new comment at the top, scrolls to it, raises the count by one and empties the
     * input. This runs before the server answers, and the publish callbacks later confirm or
     * remove it.
     */
    private void onCommentAdded(ShortVideoComment comment) {
        presenter.prependItem(comment);
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        updateCommentCount(++commentCount);

        inputEditText.setText(null);
        inputEditText.setHint(getResources().getString(R.string.ID_ROOM_INPUT_PLACEHOLDER));

    }

    /**
     * Removes the comment from the adapter and lowers the shown count by one.
     */
    private void removeComment(ShortVideoComment comment) {
        presenter.removeItem(comment);
        updateCommentCount(--commentCount);
    }

    /**
     * Replaces the profile fields used for new comments with values from a posted TagInfo.TagItem,
     * so later sends use the updated head key, name and authentication type.
     */
    private EventListener<TagInfo.TagItem>
            commentUpdateSubscriber = new EventListener<
            TagInfo.TagItem>() {
        @Override
        public void onEvent(
                TagInfo.TagItem
                        tagItem) {

            headKey = tagItem.headKey;
            authenType = tagItem.authenType;
            authorName = tagItem.name;
        }
    };

    /**
     * A reply needs a non-zero user id, a non-empty target name and non-empty raw content.
     */
    private boolean hasValidReplyTarget(String content, int uin, String sourceId) {
        return uin != 0 && !sourceId.isEmpty()
                && content.length() > 0;
    }

    /**
     * Reply requests arrive as a VideoInfo whose fields carry other data. width is the input
     * offset, height is the window height, videoId is the target name shown in the hint, duration
     * is the target user id, title is the target comment id and coverUrl is the target message.
     * The targets are stored at once, and the hint and scroll setup wait for login.
     */
    private EventListener<VideoInfo>
            replyEventSubscriber = new EventListener<
            VideoInfo>() {
        @Override
        public void onEvent(final VideoInfo videoInfo) {

            int bottomMargin = videoInfo.width;
            int windowHeight = videoInfo.height;
            replyTargetId = videoInfo.videoId;
            replyUin = videoInfo.duration;
            replyCommentId = videoInfo.title;
            replyTargetRef = videoInfo.coverUrl;
            LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                @Override
                public void onLoginSuccess() {
                    if (inputEditText != null) {
                        inputEditText.clearFocus();
                        inputEditText.clearMentions();
                        inputEditText.setHint(getResources().getString(R.string.ID_SHORTVIDEO_COMMENTLIST_REPLY)
                                + videoInfo.videoId + " ");
                        // The helper gets the offset, window height and the target comment's list
                        // position before the keyboard opens, so the keyboard listener can scroll
                        // that comment into view.
                        commentInputHelper.setInputOffset(bottomMargin);
                        commentInputHelper.setWindowHeight(windowHeight);
                        int commentIndex = findCommentPosition(replyCommentId);
                        commentInputHelper.setBottomMargin(commentIndex);
                        ShortVideoCommentHelper.showSoftInputDelayed(inputEditText, 150L);
                    }
                }
            }).login(getActivity());
        }
    };

    /**
     * Receives the mention picked on the AtUserList page, with message as the display name and
     * code as the user id. It refocuses the input, schedules the keyboard and inserts the mention
     * unless it would reach the 90-character cap. For example, 80 typed characters plus a
     * 10-character name totals 90, so the name is refused with a toast.
     */
    private EventListener<HippyRecord> inputFocusSubscriber = new EventListener<HippyRecord>() {
        @Override
        public void onEvent(HippyRecord hippyRecord) {
            inputEditText.setFocusableInTouchMode(true);
            inputEditText.setFocusable(true);
            inputEditText.requestFocus();
            ShortVideoCommentHelper.showSoftInputDelayed(inputEditText, 300L);
            String userName = hippyRecord.message;
            int uin = hippyRecord.code;
            int inputTextLength = inputEditText.getText().length();
            if (userName.length() + inputTextLength >= 90) {
                ToastBuilder.error(String.format(
                        LanguageHelper.getString(R.string.ID_ROOM_INPUT_LIMIT_TIPS_FMT),
                        90)).show();
            } else {
                inputEditText.insertMention(hippyRecord.code, hippyRecord.message);
            }
        }
    };
}
