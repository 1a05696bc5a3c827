/*
 * Holds a contact's name, phone and note, plus a form of the phone without separators.
 */
package com.tencent.livemaster.business.phone.contact;

public class ContactEntry {

    public String name;
    public String phone;
    public String note;
    public String digits;

    public ContactEntry(String name, String phone, String note) {
        this.name = name;
        this.phone = phone;
        this.note = note;
        if (phone != null) {
            // E.g. "12-34 5" becomes "12345"; a null phone leaves digits null.
            this.digits = phone.replaceAll("\\-|\\s", "");
        }
    }
}
