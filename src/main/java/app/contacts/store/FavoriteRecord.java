/*
 * Holds one favourite row and offers two static entry points to FavoriteDb: isFavorite answers
 * whether a number is stored, returning false if an Exception escapes, and loadFavorites returns
 * all rows or an empty list.
 */
package app.contacts.store;

import android.content.Context;

import java.util.ArrayList;

public class FavoriteRecord {
    public int rowId;
    public String name;
    public String mobile;
    public String label;
    public String imageUrl;
    public String createdDate;

    public static boolean isFavorite(Context context, String str) {
        try {
            return new FavoriteDb(context).existsByMobile(str);
        } catch (Exception unused) {
            return false;
        }
    }

    public static ArrayList loadFavorites(Context context) {
        ArrayList list = new ArrayList();
        try {
            list = new FavoriteDb(context).getAll();
        } catch (Exception unused) {
        }
        return list;
    }
}
