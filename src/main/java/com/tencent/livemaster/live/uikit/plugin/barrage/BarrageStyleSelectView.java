/*
 * Lets the user pick a barrage style from a horizontal list. Each item shows a background image
 * loaded with Glide and the item's type as a price beside a coin icon. onFinishInflate finds the
 * RecyclerView, and setModules then installs the list, layout manager and adapter. Tapping an item
 * calls selectStyle, which records the index, tells the listener and rebinds the list so only the
 * selected row carries the highlight color. setModules must run before selectStyle, because the
 * adapter that selectStyle notifies is created in setModules.
 */
package com.tencent.livemaster.live.uikit.plugin.barrage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.live.uikit.R;

import java.util.List;

public class BarrageStyleSelectView extends RelativeLayout {

    public List<BarrageItem> getBarrageViewModuleList() {
        return moduleList;
    }
    private RecyclerView styleList;
    private List<BarrageItem> moduleList ;
    private StyleAdapter adapter;
    private StyleSelectListener listener;
    /**
     * Index of the highlighted item; it starts at 0, so the first item shows as selected before
     * any tap.
     */
    private int selectedIndex = 0;

    public BarrageStyleSelectView(Context context) {
        super(context);
    }

    public BarrageStyleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageStyleSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain barrage_style_list, because setModules uses it.
        styleList = findViewById(R.id.barrage_style_list);

    }

    public void setModules(List<BarrageItem> moduleList)
    {
        // A null or empty list is ignored, and any previous list and adapter stay in place.
        if (moduleList != null && moduleList.size() != 0)
        {
            this.moduleList = moduleList;
            adapter = new StyleAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            styleList.setLayoutManager(layoutManager);
            styleList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void setmListener(StyleSelectListener listener)
    {
        this.listener = listener;
    }

    /**
     * Item taps call this with the adapter position. The listener hears of every call, including
     * repeats of the current index.
     */
    public void selectStyle(int newIndex)
    {
        selectedIndex = newIndex;
        if (listener != null)
        {
            listener.onStyleSelected(newIndex);
        }
        // A full rebind lets the old and new selected rows swap background colors.
        adapter.notifyDataSetChanged();
    }

    public class StyleAdapter extends RecyclerView.Adapter
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root layout params from the item layout are not
            // applied.
            return new StyleViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.plugin_barrage_style_select_item, null));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The item's type field is what appears as the price.
            int price = moduleList.get(position).type;
            ((StyleViewHolder) holder).priceText.setText(String.valueOf(price));
            Glide.with(styleList.getContext()).load(moduleList.get(position).bgUri).into(((StyleViewHolder) holder).bgImage);

            if (position == selectedIndex)
            {
                holder.itemView.setBackgroundColor(LanguageHelper.getColor(R.color.text_color_white_t10));
            }
            else
            {
                holder.itemView.setBackgroundColor(LanguageHelper.getColor(R.color.transparent));
            }

        }

        @Override
        public int getItemCount() {
            return moduleList.size();
        }

    }

    public class StyleViewHolder extends RecyclerView.ViewHolder
    {
        ImageView bgImage;
        TextView priceText;
        public StyleViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.barrage_style_select_item_barrage_bg);
            priceText = itemView.findViewById(R.id.barrage_style_select_item_price_text);
            Drawable coinDrawable = getResources().getDrawable(R.drawable.icon_com_coin12px_nor);
            // setCompoundDrawables draws with the bounds already set on the drawable, so the coin
            // is sized here to a dimen_4a square.
            coinDrawable.setBounds(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a), LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a));
            priceText.setCompoundDrawablePadding(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a));
            priceText.setCompoundDrawables(coinDrawable, null, null, null);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION is returned when the holder is no longer bound to an adapter
                    // position, for example during removal; such taps are ignored.
                    if (position != RecyclerView.NO_POSITION)
                    {
                        selectStyle(position);
                    }
                }
            });
        }
    }

    /**
     * Receives the index of the style chosen through selectStyle.
     */
    public interface StyleSelectListener
    {
        void onStyleSelected(int moduleNum);
    }
}
