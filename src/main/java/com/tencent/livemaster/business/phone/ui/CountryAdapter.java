/*
 * Backs the country ListView with IndexedContact rows and implements SectionIndexer over each
 * row's indexLetter. getView shows a letter header only on the first row of each section by
 * combining getSectionForPosition with getPositionForSection, and SideBar drives
 * getPositionForSection to scroll. The list is kept by reference and replaced through updateItems.
 */
package com.tencent.livemaster.business.phone.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tencent.livemaster.R;
import com.tencent.livemaster.business.phone.contact.IndexedContact;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<IndexedContact> items;

	public CountryAdapter(Context context, List<IndexedContact> items) {
		this.context = context;
		// A null list is replaced by an empty one so getCount and getView do not see null.
		if (items == null) {
			this.items = new ArrayList<>();
		}
		else {
			this.items = items;
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final IndexedContact mContent = items.get(position);
		
		// Views are inflated only when the ListView offers no recycled row; a recycled row carries
		// its ViewHolder in its tag, which skips the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coogame_country_item, null);

			viewHolder.catalogText = (TextView) convertView
					.findViewById(R.id.country_catalog);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.country_name);
			viewHolder.numberText = (TextView) convertView
					.findViewById(R.id.country_number);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		int section = getSectionForPosition(position);
		// With letters A, A, B, row 1 has section 'A' whose first row is 0, so its header is
		// hidden; row 2 has 'B', whose first row is 2, so its header shows.
		if (position == getPositionForSection(section)) {
			viewHolder.catalogText.setVisibility(View.VISIBLE);
			viewHolder.catalogText.setText(mContent.indexLetter);
		}
		else {
			viewHolder.catalogText.setVisibility(View.GONE);
		}
		viewHolder.nameText.setText(this.items.get(position).name);

        viewHolder.numberText.setText(this.items.get(position).phone);
		
		return convertView;
	}

	public static class ViewHolder {
		public TextView catalogText;
		public TextView nameText;
		public TextView numberText;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Sections are char codes: '*' maps to row 0, and any other char is found by scanning from
		// the top for the first row whose uppercased index letter starts with it, or -1.
		if (sectionIndex == '*') {
			return 0;
		}
		else {
			for (int i = 0; i < getCount(); i++) {
				String sortStr = items.get(i).indexLetter;
				char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
				if (firstChar == sectionIndex) {
					return i;
				}
			}
			return -1;
		}

	}

	@Override
	public int getSectionForPosition(int position) {
		return items.get(position).indexLetter.charAt(0);
	}

	public void updateItems(List<IndexedContact> newItems) {
		if (newItems == null) {
			items = new ArrayList<>();
		}
		else {
			items = newItems;
		}
		notifyDataSetChanged();
	}
}
