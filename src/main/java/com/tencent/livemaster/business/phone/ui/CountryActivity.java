/*
 * Shows a list of countries with their calling codes and returns the chosen one to the caller. On
 * create, the views, sort comparator and name helpers are built, then the listeners are attached,
 * then a string array resource is parsed into IndexedContact entries, sorted and handed to
 * CountryAdapter. The activity and the adapter hold the same list object, so a clicked row
 * position indexes countryList directly. Touching a letter in SideBar scrolls the list to the
 * first country under that letter.
 */
package com.tencent.livemaster.business.phone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.phone.contact.ContactComparator;
import com.tencent.livemaster.business.phone.contact.ContactIndexer;
import com.tencent.livemaster.business.phone.contact.IndexedContact;
import com.tencent.livemaster.business.phone.country.CountryManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends BaseAppActivity {

    private String logTag = "CountryActivity";

    private ListView countryListView;
    private TextView dialogText;
    private SideBar sideBar;
    private ContactIndexer countryNameResolver;
    private ContactComparator countryComparator;
    private CountryAdapter adapter;
    private CountryManager pinyinConverter;
    private List<IndexedContact> countryList;

    /**
     * Starts the picker without asking for a result; PhoneLoginActivity instead opens it with
     * startActivityForResult so the choice comes back through its onActivityResult.
     */
    public static void jumpToActivity(Context context) {
        Intent intent = new Intent(context, CountryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_country);
        initViews();
        setListeners();
        // Order matters: initViews creates the adapter, list and helpers that setListeners and
        // loadCountries use.
        loadCountries();
    }

    private void initViews() {
        setupToolbar(LanguageHelper.getString(R.string.ID_LOGIN_PHONE_COUNTRY_CODE_TITLE));
        countryListView = findViewById(R.id.country_lv_list);
        dialogText = findViewById(R.id.country_dialog);
        sideBar = findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialogText);
        countryList = new ArrayList<>();
        countryComparator = new ContactComparator();
        countryNameResolver = new ContactIndexer();
        pinyinConverter = new CountryManager();

        Collections.sort(countryList, countryComparator);
        adapter = new CountryAdapter(this, countryList);
        countryListView.setAdapter(adapter);
    }

    private void setListeners() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetter(String s) {
                // The first char of the letter is the section key, so "G" becomes 'G'; the adapter
                // returns -1 when no country is indexed under it, and then the list does not
                // scroll.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    countryListView.setSelection(position);
                }
            }
        });

        this.countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row positions match countryList because the adapter shows this same list object
                // in the same sorted order.
                String countryName = countryList.get(position).name;
                String countryNumber = countryList.get(position).phone;
                Logger.log(logTag, "countryName: + " + countryName + "countryNumber: " + countryNumber);
                Intent intent = new Intent();
                intent.setClass(CountryActivity.this, PhoneLoginActivity.class);
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNumber", countryNumber);
                // PhoneLoginActivity.onActivityResult reads these two extras back for its
                // RESULT_COUNTRY_SELECTED_CODE request.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void loadCountries() {
        String[] countryArray = getResources().getStringArray(R.array.country_code);
        for (String country: countryArray) {
            // Each array entry must be a name and a calling code joined by '*', with the name
            // first.
            String[] arr = country.split("\\*");
            String name = arr[0];
            String phone = arr[1];
            String namePinyin = pinyinConverter.toPinyin(name);
            IndexedContact contact = new IndexedContact(name, phone, namePinyin);
            // The index letter comes from the pinyin form first, and from the raw name only when
            // that gives null; the adapter reads the first char of indexLetter for every row, so
            // each entry needs a non-empty letter.
            String letter = countryNameResolver.getIndexLetter(namePinyin);
            if (letter == null) {
                letter = countryNameResolver.getIndexLetter(name);
            }
            contact.indexLetter = letter;
            countryList.add(contact);
        }

        // Sorting after all entries are added keeps the rows of one letter together, which
        // getPositionForSection needs to find the first row of a section.
        Collections.sort(countryList, countryComparator);
        adapter.updateItems(countryList);
        Log.e(logTag, "countList size = " + countryList.size());

    }
}
