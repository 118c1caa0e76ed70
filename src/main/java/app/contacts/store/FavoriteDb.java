/*
 * Stores favourite phone numbers in a SQLite table and maps its rows to FavoriteRecord objects.
 * addFavorite first calls existsByMobile, which opens and closes its own handle, and only then
 * opens a writable one, so a number already stored is skipped. getAll lists rows oldest first, and
 * rows can be removed by id or by number. Each of these methods closes its handle before
 * returning, so no handle is kept between calls.
 */
package app.contacts.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import dialer.CommonMethods;

public class FavoriteDb extends SQLiteOpenHelper {
    public FavoriteDb(Context context) {
        // A separate database file from the call log, at schema version 1.
        super(context, "FavNumDB.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE FAV_NUM(_id INTEGER PRIMARY KEY, people_name TEXT, people_mobile TEXT, people_label TEXT, " +
                                       "people_img_url TEXT, ref_contact_1 TEXT, created_date TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every favourite is lost when the version changes; the table is rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS FAV_NUM");
        onCreate(db);
    }

    public ArrayList getAll() {
        ArrayList arrayList = new ArrayList();
        SQLiteDatabase readableDatabase = getReadableDatabase();
        if (readableDatabase != null) {
            // An Exception while reading returns whatever records were built before it, and the
            // readable handle is still closed below.
            try {
                // Ascending _id returns favourites in insertion order, for example ids 4, 7 and 9
                // in that order.
                Cursor rawQuery = readableDatabase.rawQuery("SELECT * FROM FAV_NUM order by _id asc ", null);
                if (rawQuery != null) {
                    if (rawQuery.moveToFirst()) {
                        while (true) {
                            FavoriteRecord favoriteRecord = new FavoriteRecord();
                            favoriteRecord.rowId = rawQuery.getInt(rawQuery.getColumnIndex("_id"));
                            favoriteRecord.name = rawQuery.getString(rawQuery.getColumnIndex("people_name"));
                            favoriteRecord.mobile = rawQuery.getString(rawQuery.getColumnIndex("people_mobile"));
                            favoriteRecord.label = rawQuery.getString(rawQuery.getColumnIndex("people_label"));
                            favoriteRecord.imageUrl = rawQuery.getString(rawQuery.getColumnIndex("people_img_url"));
                            favoriteRecord.createdDate = rawQuery.getString(rawQuery.getColumnIndex("created_date"));
                            arrayList.add(favoriteRecord);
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

    public boolean existsByMobile(String mobile) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        boolean exists = false;
        if (readableDatabase != null) {
            try {
                // The number is bound as a parameter and compared by exact text equality, so two
                // differently formatted forms of one number count as different entries.
                Cursor rawQuery = readableDatabase.rawQuery("Select * from FAV_NUM where people_mobile=?", new String[]{mobile});
                if (rawQuery != null) {
                    // Only the row count matters: one matching row or more gives true, while a
                    // failed query leaves exists false.
                    exists = rawQuery.getCount() > 0;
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
        return exists;
    }

    public boolean addFavorite(String name, String mobile, String label, String imageUrl) {
        boolean added = false;
        // A number already present makes the method return false without opening a writable
        // database at all.
        if (!existsByMobile(mobile)) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            if (writableDatabase != null) {
                try {
                    ContentValues contentValues = new ContentValues();

                    // Null or empty name and label are stored as empty strings, while a missing
                    // imageUrl leaves people_img_url NULL.
                    if (name != null && !name.isEmpty()) {
                        contentValues.put("people_name", name);
                    } else {
                        contentValues.put("people_name", "");
                    }
                    if (label != null && !label.isEmpty()) {
                        contentValues.put("people_label", label);
                    } else {
                        contentValues.put("people_label", "");
                    }
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        contentValues.put("people_img_url", imageUrl);
                    }
                    contentValues.put("people_mobile", mobile);
                    // created_date holds the getDateTimestamp text, like call_date in the call
                    // log.
                    contentValues.put("created_date", new CommonMethods().getDateTimestamp());
                    writableDatabase.insert("FAV_NUM", null, contentValues);
                    // added turns true once insert has been called without an Exception being
                    // raised.
                    added = true;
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
        return added;
    }

    public boolean deleteById(int id) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        boolean deleted = false;
        if (writableDatabase != null) {
            try {
                // deleted is true once the statement runs, whether or not a row had this id.
                writableDatabase.execSQL("DELETE FROM FAV_NUM where _id=" + id);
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

    public boolean deleteByMobile(String mobile) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        boolean deleted = false;
        if (writableDatabase != null) {
            try {
                // Removes every row with this exact number, so any duplicates go together; the
                // number is bound rather than pasted into the SQL.
                writableDatabase.execSQL("DELETE FROM FAV_NUM where people_mobile=?", new Object[]{mobile});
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
}
