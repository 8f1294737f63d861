/*
 * Parses a menu configuration into two sorted lists held in static fields. load expects a JSON
 * object whose "outside" and "inside" values are themselves JSON objects keyed by item name. Each
 * entry becomes a UserInfo through parseItem, and each list is then sorted with the largest order
 * first. Every call to load replaces both lists, and readers use outsideItems and insideItems once
 * load has returned.
 */
package com.dalterio.module.account2;

import android.text.TextUtils;

import com.dalterio.module.account.model.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuLoader {

    /**
     * Items from the "outside" object in descending order; null until load first runs.
     */
    public static ArrayList<UserInfo> outsideItems = null;

    /**
     * Items from the "inside" object, built and sorted the same way as outsideItems.
     */
    public static ArrayList<UserInfo> insideItems = null;

    public static String outsideKey = null;

    public static String insideKey = null;

    public static void load(String jsonStr) {
        outsideItems = null;
        insideItems = null;
        outsideKey = null;
        insideKey = null;

        // Fresh lists are created before parsing starts. After a failure, callers therefore see
        // empty or partly filled lists rather than the previous ones.
        outsideItems = new ArrayList<>();
        insideItems = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getString returns the nested object as text, which is then parsed again. Both
            // sections are parsed before either loop runs, so a missing "inside" key fails before
            // any item is added.
            jsonStr = jsonObject.getString("outside");
            JSONObject jsonOut = new JSONObject(jsonStr);

            jsonStr = jsonObject.getString("inside");
            JSONObject jsonIn = new JSONObject(jsonStr);
            for (Iterator itr = jsonOut.keys(); itr.hasNext();) {
                String key = (String)itr.next();
                String value = jsonOut.getString(key);
                UserInfo user = parseItem(value, key);
                // parseItem returns null for an empty value or key, so such entries are skipped
                // instead of failing the load.
                if (user != null) outsideItems.add(user);
            }
            Collections.sort(outsideItems, new OrderComparator());

            for (Iterator itr = jsonIn.keys(); itr.hasNext();) {
                String key = (String)itr.next();
                String value = jsonIn.getString(key);
                UserInfo user = parseItem(value, key);
                if (user != null) insideItems.add(user);
            }
            Collections.sort(insideItems, new OrderComparator());
        } catch (JSONException e) {
            // The JSONException escapes as if unchecked, so callers of load can receive it even
            // though load declares no throws clause.
            throw MenuLoader.<RuntimeException>sneakyThrow(e);
        }
    }

    /**
     * Maps the entry onto UserInfo: the key becomes name, show_name goes to email, url to phone,
     * location to avatarUrl, ext_icon to address, ext_a_icon to nickname and order to level. Each
     * of these fields is required; getString or getInt throws when one is missing, which aborts
     * the whole load.
     */
    private static UserInfo parseItem(String jsonStr, String key) throws JSONException {
        if (TextUtils.isEmpty(jsonStr) || TextUtils.isEmpty(key)) return null;
        UserInfo user = new UserInfo();
        user.name = key;
        JSONObject jsonObject = new JSONObject(jsonStr);
        user.email = jsonObject.getString("show_name");
        user.phone = jsonObject.getString("url");
        user.avatarUrl = jsonObject.getString("location");
        user.address = jsonObject.getString("ext_icon");
        user.nickname = jsonObject.getString("ext_a_icon");
        user.level = jsonObject.getInt("order");
        return user;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static class OrderComparator implements Comparator{
        public OrderComparator(){

        }

        @Override
        public int compare(Object obj1, Object obj2) {
            return compareByOrder((UserInfo)obj1, (UserInfo)obj2);
        }

        /**
         * A larger level sorts first. For example, items with levels 1, 5 and 3 end up in the
         * order 5, 3, 1.
         */
        public int compareByOrder(UserInfo user1, UserInfo user2){
            if (user1.level > user2.level) return -1;
            else return 1;
        }
    }

}
