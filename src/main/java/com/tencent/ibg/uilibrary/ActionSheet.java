/*
 * Shows a bottom sheet of buttons as a fragment that draws itself onto the activity window's decor
 * view instead of returning its own view. onCreateView builds a full-screen frame holding a dimmed
 * overlay and a bottom-aligned button column filled from the fragment arguments, adds it to the
 * decor view and animates it in. Each click goes through onClick, which calls dismiss; dismiss
 * posts a back-stack pop and removal, and the resulting onDestroyView animates the sheet out,
 * removes the frame and tells the listener whether the sheet was cancelled. The dismissed flag
 * survives recreation through the saved instance state.
 */
package com.tencent.ibg.uilibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ActionSheet
    extends Fragment implements View.OnClickListener
{
    /**
     * The full-screen frame added to decorView; kept so onDestroyView can remove exactly this view
     * later.
     */
    private View rootLayout;
    /**
     * Full-screen dimmed view behind the buttons; its id marks taps outside the buttons in
     * onClick.
     */
    private View overlayView;
    private LinearLayout buttonContainer;
    private ActionSheetListener listener;
    private ViewGroup decorView;
    private int padding;
    /**
     * Guards dismiss so the pop-and-remove transaction is posted at most once.
     */
    private boolean dismissed = false;
    /**
     * Starts true and is cleared only when an item button is clicked, so a dismissal from the
     * cancel button, an outside tap or any other path reports isCancel as true.
     */
    private boolean cancelled = true;
    private int cancelButtonColor;
    private int otherButtonColor;
    private int titleColor = Color.GRAY;
    /**
     * Text sizes are in sp, applied with COMPLEX_UNIT_SP in addButtons.
     */
    private int titleTextSize = 13;
    private int cancelTextSize = 16;
    private int otherTextSize = 16;

    /**
     * Returns at once; the removal runs later on the looper of the calling thread, so this must be
     * called from a thread that has a looper, normally the main thread.
     */
    public void dismiss()
    {
        if (!dismissed)
        {
            dismissed = true;
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Once the fragment is detached there is no fragment manager, and the posted
                    // work is skipped.
                    if (getFragmentManager() != null)
                    {
                        // Pops the top back-stack entry and also removes this fragment in its own
                        // transaction, so the sheet goes away whether or not it was that entry.
                        getFragmentManager().popBackStack();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.remove(ActionSheet.this);
                        // Allows committing after the activity has saved its state, where a plain
                        // commit would throw.
                        ft.commitAllowingStateLoss();
                    }
                }
            });

        }
    }

    public void setActionSheetListener(ActionSheetListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Stores whether dismiss already ran, so a recreated sheet does not dismiss itself a
        // second time.
        outState.putBoolean("extra_dismissed", dismissed);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null)
            dismissed = savedInstanceState.getBoolean("extra_dismissed");

        // 10 dp around the button column; dpToPx gives 0 if no activity is attached yet.
        padding = dpToPx(10);
        cancelButtonColor = getResources().getColor(R.color.cancel_button_color);
        otherButtonColor = getResources().getColor(R.color.other_button_color);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Hides the soft keyboard of the focused view so it does not cover the sheet rising from
        // the bottom.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive())
        {
            View v = getActivity().getCurrentFocus();
            if (v != null)
            {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }

        // createLayout must run before addButtons because it creates buttonContainer, which
        // addButtons fills.
        rootLayout = createLayout();
        decorView = (ViewGroup) getActivity().getWindow().getDecorView();
        addButtons();
        decorView.addView(rootLayout);
        overlayView.startAnimation(createFadeInAnimation());
        buttonContainer.startAnimation(createSlideInAnimation());
        // The fragment supplies no view of its own; everything visible lives in decorView.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        // Both exit animations keep their end state, so the sheet stays hidden while it waits to
        // be removed.
        buttonContainer.startAnimation(createSlideOutAnimation());
        overlayView.startAnimation(createFadeOutAnimation());

        // 300 ms matches the longer of the two exit animations (fade 300 ms, slide 200 ms), so the
        // frame is removed only after both have finished.
        rootLayout.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                decorView.removeView(rootLayout);
            }
        }, 300);

        // Reports the cancelled flag as it stands when the view is torn down; see onClick for how
        // item clicks clear it.
        if (listener != null)
            listener.onDismiss(this, cancelled);

        super.onDestroyView();
    }

    private Animation createSlideInAnimation()
    {
        // Y goes from one full height of the column below its place to zero, so the column slides
        // up from the bottom edge.
        Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        ani.setDuration(200);
        return ani;
    }

    private Animation createFadeInAnimation()
    {
        Animation ani = new AlphaAnimation(0f, 1f);
        ani.setDuration(300);
        return ani;
    }

    private Animation createSlideOutAnimation()
    {
        // Y goes from zero to one full height, sliding the column off the bottom edge; fill-after
        // keeps it there until decorView removes the frame.
        Animation ani = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        ani.setDuration(200);
        ani.setFillAfter(true);
        return ani;
    }

    private Animation createFadeOutAnimation()
    {
        Animation ani = new AlphaAnimation(1f, 0f);
        ani.setDuration(300);
        ani.setFillAfter(true);
        return ani;
    }

    private View createLayout()
    {
        FrameLayout pane = new FrameLayout(getActivity());
        pane.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        overlayView = new View(getActivity());
        overlayView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Black at alpha 136 of 255, about 53 percent opacity, dims the activity behind the sheet.
        overlayView.setBackgroundColor(Color.argb(136, 0, 0, 0));
        overlayView.setId(R.id.action_sheet_bg_id);
        // Taps on the overlay reach onClick, which honours the cancelable-on-touch-outside
        // argument.
        overlayView.setOnClickListener(this);

        buttonContainer = new LinearLayout(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity pins the column to the bottom of the full-screen frame, while the overlay fills
        // the rest.
        params.gravity = Gravity.BOTTOM;
        buttonContainer.setLayoutParams(params);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);

        pane.setPadding(0, 0, 0, 0);
        pane.addView(overlayView);
        pane.addView(buttonContainer);

        return pane;
    }

    /**
     * Adds buttons top to bottom: optional title, the item buttons in argument order, then the
     * optional cancel button.
     */
    private void addButtons()
    {
        String[] otherButtonTitles = getOtherButtonTitles();

        if (!TextUtils.isEmpty(getTitleButtonTitle()))
        {
            Button bt_title = new Button(getActivity());
            bt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            bt_title.setBackgroundResource(R.drawable.actionsheet_top_normal);
            bt_title.setText(getTitleButtonTitle());
            bt_title.setTextColor(titleColor);
            // Disabled so the title acts as a non-clickable label wearing the top rounded
            // background.
            bt_title.setEnabled(false);
            bt_title.setPadding(dpToPx(10),0,dpToPx(10),0);
            LinearLayout.LayoutParams params = createButtonLayoutParams();
            buttonContainer.addView(bt_title,params);
        }

        if (otherButtonTitles != null)
        {
            int length = otherButtonTitles.length;
            for (int i = 0; i < length; ++i)
            {
                Button btn = new Button(getActivity());
                // Encodes the item index in the view id: index 2 gets base + 3, and onClick
                // decodes base + 3 - base - 1 = 2.
                btn.setId(R.id.action_sheet_base_other_button + i + 1);
                btn.setOnClickListener(this);
                // The background depends on whether a title sits above the items, since the title
                // then takes the top rounded shape.
                btn.setBackgroundResource(getButtonBackground(!TextUtils.isEmpty(getTitleButtonTitle()), otherButtonTitles, i));
                btn.setText(otherButtonTitles[i]);
                btn.setTextColor(otherButtonColor);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
                if (i > 0)
                {
                    LinearLayout.LayoutParams params = createButtonLayoutParams();
                    buttonContainer.addView(btn, params);
                }
                else
                {
                    // The first item gets the container's default layout params, which for a
                    // vertical LinearLayout are also full width and wrap-content height.
                    buttonContainer.addView(btn);
                }
            }
        }

        if (!TextUtils.isEmpty(getCancelButtonTitle()))
        {
            Button bt_cancel = new Button(getActivity());
            bt_cancel.getPaint().setFakeBoldText(true);
            bt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, cancelTextSize);
            bt_cancel.setId(R.id.action_sheet_cancel_id);
            bt_cancel.setBackgroundResource(R.drawable.actionsheet_single_selector);
            bt_cancel.setText(getCancelButtonTitle());
            bt_cancel.setTextColor(cancelButtonColor);
            bt_cancel.setOnClickListener(this);
            LinearLayout.LayoutParams params = createButtonLayoutParams();
            // The 10 dp top margin separates the cancel button from the item group.
            params.topMargin = dpToPx(10);
            buttonContainer.addView(bt_cancel, params);
        }

        // A transparent background, so only the buttons and the overlay behind them are visible.
        buttonContainer.setBackgroundDrawable(new ColorDrawable(0x00000000));
        buttonContainer.setPadding(padding, padding, padding, padding);
    }

    public LinearLayout.LayoutParams createButtonLayoutParams()
    {
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }



    /**
     * Picks a rounded selector by position. Without a title: one item gets single; two get top and
     * bottom; three get top, middle, bottom. With a title above, the last item is bottom and the
     * rest are middle, so three items get middle, middle, bottom. With no items it returns 0, but
     * addButtons then never calls it.
     */
    private int getButtonBackground(boolean hasTitle, String[] strings, int i)
    {
        int resId = 0;
        if (!hasTitle)
        {
            if (strings.length == 1)
            {
                resId = R.drawable.actionsheet_single_selector;
            }
            else if (strings.length == 2)
            {
                switch (i)
                {
                    case 0:
                        resId = R.drawable.actionsheet_top_selector;
                        break;
                    case 1:
                        resId = R.drawable.actionsheet_bottom_selector;
                        break;
                }
            }

            if (strings.length > 2)
            {
                if (i == 0)
                {
                    resId = R.drawable.actionsheet_top_selector;
                }
                else if (i == strings.length - 1)
                {
                    resId = R.drawable.actionsheet_bottom_selector;
                }
                else
                {
                    resId = R.drawable.actionsheet_middle_selector;
                }
            }
        }
        else
        {
            if (strings.length == 1)
            {
                resId = R.drawable.actionsheet_bottom_selector;
            }
            else if(strings.length > 1)
            {
                if (i == strings.length - 1)
                {
                    resId = R.drawable.actionsheet_bottom_selector;
                }
                else
                {
                    resId = R.drawable.actionsheet_middle_selector;
                }
            }
        }

        return resId;
    }


    /**
     * Every argument getter needs the fragment arguments to be set before the sheet is shown; a
     * missing key yields null.
     */
    private String getCancelButtonTitle()
    {
        return getArguments().getString("cancel_button_title");
    }

    private String[] getOtherButtonTitles()
    {
        return getArguments().getStringArray("other_button_titles");
    }

    private boolean isCancelableOnTouchOutside()
    {
        // Missing key reads as false, so outside taps are ignored unless the argument is set.
        return getArguments().getBoolean("cancelable_ontouchoutside");
    }

    private String getTitleButtonTitle()
    {
        return getArguments().getString("title_button_title");
    }

    @Override
    public void onClick(View v)
    {
        // An outside tap on a non-cancelable sheet does nothing at all, not even dismiss.
        if (v.getId() == R.id.action_sheet_bg_id && !isCancelableOnTouchOutside())
        {
            return;
        }
        dismiss();

        // Only the item buttons reach here; the listener receives the zero-based index decoded
        // from the id.
        if (v.getId() != R.id.action_sheet_cancel_id && v.getId() != R.id.action_sheet_bg_id)
        {
            if (listener != null)
                listener.onItemClick(this, v.getId() - R.id.action_sheet_base_other_button - 1);

            // Cleared after dismiss has been called, which is still in time because dismiss only
            // posts the removal, so onDestroyView runs later and reports not cancelled.
            cancelled = false;
        }
    }

    private int dpToPx(int dp)
    {
        // Truncates the scaled value toward zero; 10 dp at density 1.5 is 15 px.
        return getActivity() == null ? 0 : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getActivity().getResources().getDisplayMetrics());
    }

    /**
     * onItemClick fires once per item tap before the sheet is removed; onDismiss fires from
     * onDestroyView with isCancel true unless an item was tapped.
     */
    public interface ActionSheetListener
    {
        void onItemClick(ActionSheet actionSheet, int itemPosition);

        void onDismiss(ActionSheet actionSheet, boolean isCancel);
    }


}
