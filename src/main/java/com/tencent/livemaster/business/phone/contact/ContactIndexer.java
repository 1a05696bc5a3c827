/*
 * Turns a nickname into a contact index letter. It returns the trimmed first character uppercased
 * if it is A–Z, "#" for any other character, and null for null or blank input.
 */
package com.tencent.livemaster.business.phone.contact;

import com.tencent.livemaster.business.phone.country.CountryManager;

import java.util.Locale;

public class ContactIndexer {

    CountryManager countryManager;

    public ContactIndexer() {
        countryManager = CountryManager.getInstance();
    }

    public String getIndexLetter(String nick) {
        String indexLetter = null;
        String nickLetter = null;
        if ((nick != null) && !"".equals(nick.trim())) {
            nick = nick.trim();
            indexLetter = "#";
            // E.g. " bob" gives "B", and "9lives" gives "#".
            nickLetter = nick.substring(0, 1).toUpperCase(Locale.CHINESE);
            if (nickLetter.matches("[A-Z]")) {
                indexLetter = nickLetter.toUpperCase(Locale.CHINESE);
            }
        }
        return indexLetter;
    }
}
