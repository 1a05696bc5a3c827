package com.tencent.livemaster.business.phone.country;

import android.icu.text.Transliterator;

/**
 * Turns names into their pinyin (Latin) spelling for sorting and indexing, so that Chinese
 * country names sort among the Latin ones. Latin text passes through unchanged.
 */
public class CountryManager {
    private static CountryManager instance;

    private Transliterator transliterator;

    public static synchronized CountryManager getInstance() {
        if (instance == null) {
            instance = new CountryManager();
        }
        return instance;
    }

    /**
     * Returns the name unchanged when it is null or the platform has no transliterator.
     */
    public synchronized String toPinyin(String name) {
        if (name == null) {
            return null;
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(name);
        } catch (RuntimeException | NoClassDefFoundError e) {
            return name;
        }
    }
}
