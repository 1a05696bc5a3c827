/*
 * Orders IndexedContacts by indexLetter: "@" sorts before everything, "#" after everything, other
 * letters by String.compareTo, and equal letters tie.
 */
package com.tencent.livemaster.business.phone.contact;

import java.util.Comparator;

public class ContactComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareContacts((IndexedContact) lhs, (IndexedContact) rhs);
    }

    public int compareContacts(IndexedContact valueA, IndexedContact valueB) {
        if (valueA.indexLetter.equals(valueB.indexLetter)) {
            return 0;
        }
        // Checked before the "#" case, so "@" against "#" gives -1, while "#" against "@" falls
        // through to the next test and gives 1.
        if (valueA.indexLetter.equals("@") || valueB.indexLetter.equals("#")) {
            return -1;
        }
        if (valueA.indexLetter.equals("#") || valueB.indexLetter.equals("@")) {
            return 1;
        }
        return valueA.indexLetter.compareTo(valueB.indexLetter);
    }
}
