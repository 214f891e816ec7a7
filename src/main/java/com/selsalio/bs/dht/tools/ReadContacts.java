/*
 * Reads and writes the app's SQLite tables through MyDBHelper: contacts (_id, name, number),
 * callrecord (number, time) and namerecord (number, name). Each method opens the database, does
 * its work and closes it, so no connection is held between calls. Contacts imported from the phone
 * and added in the app share one table, and call history is read back with a name looked up per
 * number.
 */
package com.selsalio.bs.dht.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.selsalio.bs.dht.dbhelp.MyDBHelper;
import com.selsalio.bs.dht.entity.CallRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人和通话记录的读写 (本应用的数据库)
 */
public class ReadContacts {

    /**
     * 记录一次拨打
     */
    public static void inserRecord(Context context, String number) {
        SQLiteDatabase db = new MyDBHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("number", number);
        // Time is epoch milliseconds, read back as a long by getRecodCall.
        values.put("time", System.currentTimeMillis());
        db.insert("callrecord", null, values);
        db.close();
    }

    /**
     * 记录一次拨打和号码的名字(如顾问)
     */
    public static void inserInfoToRecord(Context context, String number, String name) {
        SQLiteDatabase db = new MyDBHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", name);
        // namerecord keeps every insert, even repeats for one number; the read takes the newest.
        db.insert("namerecord", null, values);
        db.close();
        // The call is logged after the name, so one call to this method writes both tables.
        inserRecord(context, number);
    }

    /**
     * 通话记录, 最新的在前; 名字取自namerecord或联系人
     */
    public static List<CallRecord> getRecodCall(Context context) {
        List<CallRecord> list = new ArrayList<CallRecord>();
        SQLiteDatabase db = new MyDBHelper(context).getReadableDatabase();
        // For each call, the name is the newest namerecord name for that number, else the first
        // contact with that exact number, else null. A contact saved as "13800138000" won't match
        // a call logged as "138 0013 8000". Rows come newest first by _id, not by time.
        Cursor cursor = db.rawQuery("SELECT c.number, COALESCE("
                + "(SELECT n.name FROM namerecord n WHERE n.number = c.number ORDER BY n._id DESC LIMIT 1), "
                + "(SELECT p.name FROM contacts p WHERE p.number = c.number LIMIT 1)), c.time "
                + "FROM callrecord c ORDER BY c._id DESC", null);
        while (cursor.moveToNext()) {
            list.add(new CallRecord(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public static void deleteRecodCallByNumber(Context context, String number) {
        SQLiteDatabase db = new MyDBHelper(context).getWritableDatabase();
        // Removes every call with that number and leaves its namerecord rows.
        db.delete("callrecord", "number = ?", new String[]{number});
        db.close();
    }

    /**
     * 把手机通讯录的联系人导入本应用
     */
    public static void readContacts(Context context) {
        Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        // A null cursor ends the import without opening the database.
        if (cursor == null) {
            return;
        }
        SQLiteDatabase db = new MyDBHelper(context).getWritableDatabase();
        while (cursor.moveToNext()) {
            ContentValues values = new ContentValues();
            values.put("name", cursor.getString(0));
            // Spaces are stripped so stored numbers match dialed digits; other characters such as
            // "-" or "+" stay. Each run inserts every phone number again, since existing rows
            // aren't checked.
            values.put("number", cursor.getString(1).replace(" ", ""));
            db.insert("contacts", null, values);
        }
        cursor.close();
        db.close();
    }

    /**
     * 本应用的全部联系人
     */
    public static List<Contacts> getperInfo(Context context) {
        List<Contacts> list = new ArrayList<Contacts>();
        SQLiteDatabase db = new MyDBHelper(context).getReadableDatabase();
        // Sorted by _id, i.e. insertion order; callers that want name order sort afterwards.
        Cursor cursor = db.query("contacts", new String[]{"_id", "name", "number"}, null, null, null, null, "_id");
        while (cursor.moveToNext()) {
            // id is read as a string so it can go straight into the "_id = ?" argument of update
            // and deletePersion.
            list.add(new Contacts(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        db.close();
        return list;
    }

    public static void update(Context context, String name, String number, String id) {
        SQLiteDatabase db = new MyDBHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("number", number);
        // Only the row with that _id changes; an unknown id changes nothing.
        db.update("contacts", values, "_id = ?", new String[]{id});
        db.close();
    }

    public static void deletePersion(Context context, String id) {
        SQLiteDatabase db = new MyDBHelper(context).getWritableDatabase();
        // Deleting a contact leaves its calls in callrecord, whose names then fall back to
        // namerecord or null.
        db.delete("contacts", "_id = ?", new String[]{id});
        db.close();
    }
}
