/*
 * Holds a contact's pinyin, initials and sort key, each starting as an empty string rather than
 * null.
 */
package com.tencent.livemaster.business.phone.contact;

public class ContactKeys {

    public String pinyin;
    public String initials;
    public String sortKey;

    public ContactKeys() {
        pinyin = "";
        initials = "";
        sortKey = "";
    }
}
