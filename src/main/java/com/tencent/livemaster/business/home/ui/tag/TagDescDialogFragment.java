/*
 * Shows a tag's description text in a full-screen dialog that closes only from its own close
 * button. newInstance stores the text in the fragment arguments, onCreateDialog builds the dialog
 * and fills it from those arguments, and onClick dismisses it.
 */
package com.tencent.livemaster.business.home.ui.tag;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.livemaster.R;

public class TagDescDialogFragment extends DialogFragment implements View.OnClickListener{

    private TextView descText;
    private View closeButton;

    /**
     * The text goes into the arguments Bundle under "desc" rather than a field, so the platform
     * can hand it back when it recreates the fragment.
     */
    public static TagDescDialogFragment newInstance(String desc){
        Bundle args = new Bundle();
        args.putString("desc", desc);
        TagDescDialogFragment dialogFragment = new TagDescDialogFragment();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_tag_desc);
        // Touching outside the content does not close the dialog, so the close button is the way
        // out.
        dialog.setCanceledOnTouchOutside(false);
        descText = dialog.findViewById(R.id.tag_desc_text);
        if (getArguments() != null){
            descText.setText(getArguments().getString("desc"));
        }
        closeButton =  dialog.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        // The width and height are set to MATCH_PARENT after the content view is set, so the
        // window fills the screen instead of wrapping its content.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close_btn:
                // The state-loss variant lets the dialog close even if the click arrives after the
                // host's state has been saved.
                dismissAllowingStateLoss();
                break;
        }
    }
}
