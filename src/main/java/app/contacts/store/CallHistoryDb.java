/*
 * Keeps a call log in one SQLite table and maps its rows to CallRecord objects. insert adds a row
 * stamped with the current date text, getAll reads every row highest _id first and tags each with
 * a favourite flag from FavoriteRecord.isFavorite, and deleteById and clearAll remove rows. Each
 * of these four methods opens a handle from the helper and closes it before returning, so no
 * handle is kept between calls.
 */
package app.contacts.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import dialer.CommonMethods;

public class CallHistoryDb extends SQLiteOpenHelper {
    public CallHistoryDb(Context context) {
        // The file name and schema version 1 are fixed here; raising the version makes
        // SQLiteOpenHelper call onUpgrade the next time an existing database is opened.
        super(context, "CallHistoryDB.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY is an alias of the SQLite rowid, so insert leaves it out and
        // SQLite assigns one above the current highest id.
        db.execSQL("CREATE TABLE CALL_HISTORY(_id INTEGER PRIMARY KEY, name TEXT, mobile TEXT, " +
                                       "ref_contact_1 TEXT, ref_contact_2 TEXT, call_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored call, then rebuilds the table empty.
        db.execSQL("DROP TABLE IF EXISTS CALL_HISTORY");
        onCreate(db);
    }

    public ArrayList getAll(
            Context context) {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase != null) {
            // An Exception while reading ends the loop and the records built so far are returned;
            // getReadableDatabase sits outside this block, so its own failures reach the caller.
            try {
                // Descending _id puts newer rows first: rows with ids 1, 2 and 3 come back as 3,
                // 2, 1.
                Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM CALL_HISTORY order by _id desc ", null);
                if (rawQuery != null) {
                    if (rawQuery.moveToFirst()) {
                        while (true) {
                            CallRecord callRecord = new CallRecord();
                            callRecord.rowId = rawQuery.getInt(rawQuery.getColumnIndex("_id"));
                            callRecord.name = rawQuery.getString(rawQuery.getColumnIndex("name"));
                            callRecord.mobile = rawQuery.getString(rawQuery.getColumnIndex("mobile"));
                            callRecord.refContact1 = rawQuery.getString(rawQuery.getColumnIndex("ref_contact_1"));
                            callRecord.callDate = rawQuery.getString(rawQuery.getColumnIndex("call_date"));
                            callRecord.refContact2 = rawQuery.getString(rawQuery.getColumnIndex("ref_contact_2"));

                            // Each row opens the favourites database once more through
                            // FavoriteRecord.isFavorite, which yields false instead of throwing if
                            // that lookup fails.
                            callRecord.isFavorite = FavoriteRecord.isFavorite(context, callRecord.mobile);
                            arrayList.add(callRecord);
                            if (!rawQuery.moveToNext()) {
                                break;
                            }
                        }
                    }
                    rawQuery.close();
                }
            } catch (Exception unused) {
            } catch (Throwable th) {
                readableDatabase.close();
                throw th;
            }
        }
        if (readableDatabase != null) {
            readableDatabase.close();
        }
        return arrayList;
    }

    public boolean insert(String name, String mobile, String refContact1, String refContact2) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase != null) {
            try {
                ContentValues contentValues = new ContentValues();

                // A null name or refContact1 is stored as a single space rather than NULL.
                if (name == null) {
                    contentValues.put("name", " ");
                } else {
                    contentValues.put("name", name);
                }
                if (refContact1 == null) {
                    contentValues.put("ref_contact_1", " ");
                } else {
                    contentValues.put("ref_contact_1", refContact1);
                }
                // Unlike refContact1, a null or empty refContact2 is left out of the row, so that
                // column stays NULL.
                if (refContact2 != null && !refContact2.isEmpty()) {
                    contentValues.put("ref_contact_2", refContact2);
                }

                contentValues.put("mobile", mobile);
                // The date is kept as TEXT in whatever format getDateTimestamp returns.
                contentValues.put("call_date", new CommonMethods().getDateTimestamp());
                writableDatabase.insert("CALL_HISTORY", null, contentValues);
            } catch (Exception unused) {
            } catch (Throwable th) {
                writableDatabase.close();
                throw th;
            }
        }
        if (writableDatabase != null) {
            writableDatabase.close();
        }
        // True is returned on every path, including when nothing was written.
        return true;
    }

    public boolean deleteById(int id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        boolean deleted = false;
        if (writableDatabase != null) {
            try {
                // id is an int, so the concatenation yields a plain number in the SQL; deleted
                // becomes true once the statement runs, even if no row had that id.
                writableDatabase.execSQL("DELETE FROM CALL_HISTORY where _id=" + id);
                deleted = true;
            } catch (Exception unused) {
            } catch (Throwable th) {
                writableDatabase.close();
                throw th;
            }
        }
        if (writableDatabase != null) {
            writableDatabase.close();
        }
        return deleted;
    }

    public void clearAll() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        if (writableDatabase != null) {
            try {
                // The table itself stays; with no rows left and no AUTOINCREMENT, the next insert
                // gets _id 1 again.
                writableDatabase.execSQL("DELETE FROM CALL_HISTORY");
            } catch (Exception unused) {
            } catch (Throwable th) {
                writableDatabase.close();
                throw th;
            }
        }
        if (writableDatabase != null) {
            writableDatabase.close();
        }
    }
}
