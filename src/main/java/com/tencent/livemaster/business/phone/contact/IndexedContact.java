/*
 * A ContactEntry plus an empty ContactKeys and an indexLetter left null here, which must be set
 * before ContactComparator sorts it.
 */
package com.tencent.livemaster.business.phone.contact;

public class IndexedContact extends ContactEntry {

    public ContactKeys keys;

    public String indexLetter;

    public IndexedContact(String name, String phone, String babelTip) {
        super(name, phone, babelTip);
        this.keys = new ContactKeys();
    }
}
