/*
 * Shows a list of strings as a sheet at the bottom of the screen, with a cancel button. The
 * factories store the strings in the arguments bundle. onCreate copies them into items, which
 * ItemAdapter reads. The item handler dismisses the sheet, then forwards the click to the listener
 * set through the chained setters. showDialog and dismissDialog both use the fixed tag
 * "CustomActionSheet".
 */
package com.tencent.livemaster.business.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

import java.util.List;

public class CustomActionSheet extends DialogFragment implements View.OnClickListener {
    private ListView listView;
    private TextView cancelButton;
    private ItemAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Empty by default, so the adapter reports zero rows when no strings were passed.
     */
    private String[] items = {};
    private View.OnClickListener cancelListener;

    /**
     * A null or empty list stores no key at all; onCreate then keeps the empty default.
     */
    public static CustomActionSheet newInstance(List<String> items) {
        CustomActionSheet dialogFragment = new CustomActionSheet();
        Bundle bundle = new Bundle();
        if (items != null && items.size() > 0) {
            bundle.putStringArray("items", items.toArray(new String[items.size()]));
        }
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /** Same as newInstance. */
    public static CustomActionSheet create(String... items) {
        return newInstance(items);
    }

    /** Same as newInstance. */
    public static CustomActionSheet createFromList(List<String> items) {
        return newInstance(items);
    }

    /**
     * Stores the array as given, which may be null. create(String...) resolves to this overload
     * and createFromList to the List one.
     */
    public static CustomActionSheet newInstance(String... items) {
        CustomActionSheet dialogFragment = new CustomActionSheet();
        Bundle bundle = new Bundle();
        bundle.putStringArray("items", items);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the arguments without a null check, so the sheet must be built through one of the
        // factories.
        String[] array = getArguments().getStringArray("items");
        // keep the empty default when no items were passed
        if (array != null) {
            items = array;
        }
        adapter = new ItemAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_custom_action_sheet, container, false);
        initViews(view);

        // Configured before the dialog receives its content: no title bar, the popup animation, a
        // 0.3 dim, and cancel on outside touch. getDialog() is null when the fragment is not shown
        // as a dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setWindowAnimations(R.style.PopupAnimation);
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setDimAmount(0.3f);
        }

        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done here because the window exists by now. The sheet spans the full display width,
        // wraps its height, sits at the bottom, and shows only the layout's own background.
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(window.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void initViews(View view) {
        listView = view.findViewById(R.id.action_sheet_item_list);
        cancelButton = view.findViewById(R.id.action_sheet_button_cancel);

        cancelButton.setOnClickListener(this);
        listView.setAdapter(adapter);
        // Dismisses before calling the listener. The listener receives the row position, which
        // indexes the items array.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissAllowingStateLoss();
                if (itemClickListener != null)
                    itemClickListener.onItemClick(parent, view, position, id);
            }
        });
        // Refreshes the list in case items were set after the adapter was attached.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }

    /** Same as setItemClickListener. */
    public CustomActionSheet setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        return setItemClickListener(itemClickListener);
    }

    public CustomActionSheet setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Commits allowing state loss, so it can run after the state is saved, at the risk of the add
     * being lost on restore.
     */
    public void showDialog(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, "CustomActionSheet");
        ft.commitAllowingStateLoss();
    }

    /**
     * Runs on back press or outside touch; the cancel button only dismisses and does not go
     * through here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.cancelListener != null) {
            cancelListener.onClick(cancelButton);
        }
        super.onCancel(dialog);
    }

    /**
     * Looks up whatever fragment carries the shared tag in that manager, which is only found if it
     * was shown through showDialog.
     */
    public void dismissDialog(FragmentManager fm) {
        DialogFragment fragment = (DialogFragment) fm.findFragmentByTag("CustomActionSheet");
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    public class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return CustomActionSheet.this.items.length;
        }

        @Override
        public Object getItem(int position) {
            return CustomActionSheet.this.items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call, ignoring convertView, and forces a fixed row
            // height from a dimension.
            TextView button = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_action_sheet_button_layout, null);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LanguageHelper.getDimension(R.dimen.item_cell_height));
            button.setLayoutParams(layoutParams);
            button.setText((String) getItem(position));
            return button;
        }

    }

}
