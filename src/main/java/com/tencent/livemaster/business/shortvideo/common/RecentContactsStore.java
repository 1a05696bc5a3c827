/*
 * Keeps a per-account list of recently contacted user ids in SharedPreferences as a JSON int
 * array. addRecentContact reloads the stored list into the shared static list, puts the new id
 * first and writes back at most 10 entries. loadRecentContacts reads the same file and key and
 * returns at most 5. Both pick the file by the logged-in user's uid, so results follow whoever is
 * logged in at call time.
 */
package com.tencent.livemaster.business.shortvideo.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.stetho.common.ListUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.livemaster.business.account.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsStore {

    /**
     * One static list, reloaded from the current account's storage on each add. The 10 is an
     * initial capacity, not a limit.
     */
    private static List<Integer> recentContacts = new ArrayList<>(10);

    public static void addRecentContact(Context context, int uid) {
        // The user's own uid and 0 are never stored; both checks return before any storage access.
        if (ServiceLocator.getLoginService().getUserFullInfo().getUid() == uid) {
            return;
        }

        if (uid == 0) {
            return;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("recent_contacts_sp_" + ServiceLocator.getLoginService().getUserFullInfo().getUid(), Context.MODE_PRIVATE);
        // stored may be null, so the list is rebuilt only from what actually parsed.
        List<Integer> stored = new Gson().fromJson(sharedPreferences.getString("recent_contacts", ""), new TypeToken<List<Integer>>(){}.getType());
        recentContacts.clear();
        if (stored != null) {
            recentContacts.addAll(stored);
        }

        List<Integer> oCurrent = ListUtil.copyToImmutableList(recentContacts);
        recentContacts.clear();
        recentContacts.add(0, uid);
        // The new uid goes first; after it comes whatever CollectionUtil.subtract returns for the
        // current list and the copy taken before the clear.
        recentContacts.addAll(CollectionUtil.subtract(recentContacts, oCurrent));

        // Only the first 10 entries are written; for example, 12 entries save indices 0 to 9.
        String data = new Gson().toJson(recentContacts.size() > 10 ? recentContacts.subList(0, 10) : recentContacts);
        boolean success = sharedPreferences.edit().putString("recent_contacts", data).commit();

        // Retry once if the first commit failed
        if (!success) {
            sharedPreferences.edit().putString("recent_contacts", data).commit();
        }
    }

    public static List<Integer> loadRecentContacts(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("recent_contacts_sp_" + ServiceLocator.getLoginService().getUserFullInfo().getUid(), Context.MODE_PRIVATE);
        String sDatas = sharedPreferences.getString("recent_contacts", "");

        List<Integer> recentContacts = new Gson().fromJson(sDatas, new TypeToken<List<Integer>>(){}.getType());
        if (CollectionUtil.isNullOrEmpty(recentContacts)) {
            return null;
        }

        // Caps the result at 5: with 8 stored ids the first 5 are returned, with 3 all 3; an
        // absent or empty list has already returned null above.
        int size = recentContacts.size() <= 5 ? recentContacts.size() : 5;
        return recentContacts.subList(0, size);
    }
}
