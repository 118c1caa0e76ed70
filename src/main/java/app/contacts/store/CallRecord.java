/*
 * Holds one call-log row with its favourite flag; loadCallHistory reads the whole log through
 * CallHistoryDb and returns an empty list if an Exception escapes that read.
 */
package app.contacts.store;

import android.content.Context;

import java.util.ArrayList;

public class CallRecord {
    public int rowId;
    public String name;
    public String mobile;
    public String refContact1;
    public String callDate;
    public boolean isFavorite;
    public String refContact2;


    public static ArrayList loadCallHistory(Context context) {
        ArrayList list = new ArrayList();
        try {
            list = new CallHistoryDb(context).getAll(context);
        } catch (Exception e) {
        }
        return list;
    }
}
