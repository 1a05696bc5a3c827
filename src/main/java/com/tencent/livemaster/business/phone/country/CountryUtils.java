/*
 * Builds a CountryInfo from the country_code string array. getCurrentCountry picks the entry whose
 * ISO field matches the SIM country and otherwise falls back to getDefaultCountry, which takes the
 * first entry. Without a context or resources, the result keeps empty fields.
 */
package com.tencent.livemaster.business.phone.country;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

import com.tencent.ibg.tcutils.util.Logger;
import com.tencent.livemaster.R;

public class CountryUtils {

    public static CountryInfo getCurrentCountry(Context context) {
        CountryInfo country = new CountryInfo();
        if (context == null || context.getResources() == null) {
            country = getDefaultCountry(context);
            return country;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Locale.ROOT keeps the uppercasing independent of the device language.
        String countryId = tm.getSimCountryIso().toUpperCase(Locale.ROOT);
        Logger.debug("CountryUtil", "CountryID--->>>" + countryId);

        // each entry is "name*areaCode*isoCode"
        String[] countryCodes = context.getResources().getStringArray(R.array.country_code);
        for (int j = 0; j < countryCodes.length; j++) {
            String[] strs = countryCodes[j].split("\\*");
            // The first entry whose trimmed third field equals the SIM code wins; each entry needs
            // at least three star-separated fields.
            if (strs[2].trim().equals(countryId.trim())) {
                country.setCountryName(strs[0]);
                country.setAreaCode(strs[1]);
                country.setIsoCode(strs[2]);
                return country;
            }
        }

        // When no entry matches, for example because the SIM code is absent from the array, the
        // first entry is used.
        country = getDefaultCountry(context);
        return country;
    }

    public static CountryInfo getDefaultCountry(Context context) {
        CountryInfo country = new CountryInfo();
        if (context == null || context.getResources() == null) {
            return country;
        }
        String[] countryCodes = context.getResources().getStringArray(R.array.country_code);
        if (countryCodes != null && countryCodes.length > 0) {
            String[] strs = countryCodes[0].split("\\*");
            country.setCountryName(strs[0]);
            country.setAreaCode(strs[1]);
            country.setIsoCode(strs[2]);
        } else {
            // An empty array only logs, leaving every field empty.
            com.tencent.ibg.tcbusiness.log.Logger.wtf("CountryUtil", "getDefaultCountry Failed");
        }
        return country;
    }

}
