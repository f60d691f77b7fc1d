/*
 * Keeps launcher phone contacts in one SQLite table, turning each HomeLauncherPhoneModel into a
 * row and back. The caller supplies each row's id through getPhoneID, so every row is found,
 * updated or deleted by that id. Boolean enable flags are written as INTEGER 1 or 0 and read back
 * by comparing with 1. Reads take columns by position, so the column order in onCreate must match
 * the indexes used in getContact and getAllContacts. Most methods open the database through the
 * helper, run one statement, then close the cursor and database before returning.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.renvetro.jkts.jvcremoteapp.openlink.models.HomeLauncherPhoneModel;

import java.util.ArrayList;
import java.util.List;

public class HomeLauncherPhoneDBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade run, which drops the table and recreates it empty.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "phonecontactsManager";
	private static final String TABLE_CONTACTS = "contacts";
	
	/**
	 * INTEGER PRIMARY KEY, but addContact always supplies the value, so ids are not generated
	 * here.
	 */
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	
	private static final String KEY_LABEL = "label";
	
	private static final String KEY_PH_NO = "phone_number";
	/**
	 * Each _FLAG column holds 1 when its paired value is enabled and 0 when it is not.
	 */
	private static final String KEY_PH_NO_FLAG = "phone_number_flag";
	
	private static final String KEY_SKYPE_ID = "skype_id";
	private static final String KEY_SKYPE_ID_FLAG = "skype_id_flag";
	
	private static final String KEY_VIBER_NO = "viber_number";
	private static final String KEY_VIBER_NO_FLAG = "viber_number_flag";
	
	private static final String KEY_LINE_NO = "line_number";
	private static final String KEY_LINE_NO_FLAG = "line_number_flag";
	
	/**
	 * Holds the picture Uri as text; reads turn it back into a Uri with Uri.parse.
	 */
	private static final String KEY_PIC_URI = "uri";

	public HomeLauncherPhoneDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Columns 0 to 11 are in this order; adding or reordering columns shifts the indexes both
		// read methods depend on.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
				+ KEY_LABEL + " TEXT,"
				+ KEY_PH_NO + " TEXT," + KEY_PH_NO_FLAG + " INTEGER,"
				+ KEY_SKYPE_ID + " TEXT," + KEY_SKYPE_ID_FLAG + " INTEGER,"
				+ KEY_VIBER_NO + " TEXT," + KEY_VIBER_NO_FLAG + " INTEGER,"
				+ KEY_LINE_NO + " TEXT," + KEY_LINE_NO_FLAG + " INTEGER,"
				+ KEY_PIC_URI + " TEXT)";
		db.execSQL(CREATE_CONTACTS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No data is migrated: any version change empties the contacts table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		onCreate(db);
	}
	
	// Adding new contact
	public void addContact(HomeLauncherPhoneModel contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// If this id already exists, the primary key rejects the row; insert returns -1 instead of
		// throwing, so the old row stays unchanged.
		values.put(KEY_ID, contact.getPhoneID());
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_LABEL, contact.getPhoneLabelType());
		values.put(KEY_PH_NO, contact.getPhoneNumber());
		values.put(KEY_PH_NO_FLAG, contact.isPhoneNumberEnabled() ? 1 : 0);	// Convert true/false to 1/0
		values.put(KEY_SKYPE_ID, contact.getSkypeID());
		values.put(KEY_SKYPE_ID_FLAG, contact.isSkypeIDEnabled() ? 1 : 0);
		values.put(KEY_VIBER_NO, contact.getViberNumber());
		values.put(KEY_VIBER_NO_FLAG, contact.isViberNumberEnabled() ? 1 : 0);
		values.put(KEY_LINE_NO, contact.getLineNumber());
		values.put(KEY_LINE_NO_FLAG, contact.isLineNumberEnabled() ? 1 : 0);
		// getUri must not be null, since toString is called on it.
		values.put(KEY_PIC_URI, contact.getUri().toString());

		db.insert(TABLE_CONTACTS, null, values);
		db.close();
	}
	
	// Getting single contact
	public HomeLauncherPhoneModel getContact(int phone_id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,
				KEY_NAME, KEY_LABEL, KEY_PH_NO, KEY_PH_NO_FLAG, KEY_SKYPE_ID, 
				KEY_SKYPE_ID_FLAG, KEY_VIBER_NO, KEY_VIBER_NO_FLAG,
				KEY_LINE_NO, KEY_LINE_NO_FLAG, KEY_PIC_URI }, KEY_ID
				+ "=?", new String[] { String.valueOf(phone_id) }, null, null,
				null, null);
		// No matching row gives null, so callers must check the result.
		if (cursor == null || !cursor.moveToFirst()) {
			if (cursor != null)
				cursor.close();
			db.close();
			return null;
		}

		// Indexes follow the projection above; a flag stored as "1" parses to 1 and becomes true,
		// and "0" becomes false.
		HomeLauncherPhoneModel contact = new HomeLauncherPhoneModel(Integer.parseInt(cursor
				.getString(0)), cursor.getString(1), 
				cursor.getString(2), cursor.getString(3),
				Integer.parseInt(cursor.getString(4)) == 1,	// Convert 1/0 to true/false
				cursor.getString(5),
				Integer.parseInt(cursor.getString(6)) == 1,
				cursor.getString(7),
				Integer.parseInt(cursor.getString(8)) == 1,
				cursor.getString(9),
				Integer.parseInt(cursor.getString(10)) == 1,
				Uri.parse(cursor.getString(11)));
		cursor.close();
		db.close();
		return contact;
	}
	
	
	// Getting All Contacts
	public List<HomeLauncherPhoneModel> getAllContacts() {
		List<HomeLauncherPhoneModel> contactList = new ArrayList<HomeLauncherPhoneModel>();

		// SELECT * returns columns in table order, so the positional reads below match onCreate.
		String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// On an empty table moveToFirst is false and an empty list is returned.
		if (cursor.moveToFirst()) {
			do {
				HomeLauncherPhoneModel contact = new HomeLauncherPhoneModel(
						Integer.parseInt(cursor.getString(0)), 
						cursor.getString(1), 
						cursor.getString(2), 
						cursor.getString(3),
						Integer.parseInt(cursor.getString(4)) == 1,	// Convert 1/0 to true/false
						cursor.getString(5),
						Integer.parseInt(cursor.getString(6)) == 1,
						cursor.getString(7),
						Integer.parseInt(cursor.getString(8)) == 1,
						cursor.getString(9),
						Integer.parseInt(cursor.getString(10)) == 1,
						Uri.parse(cursor.getString(11)));
				contactList.add(contact);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return contactList;
	}
	
	
	// Updating single contact
	public int updateContact(HomeLauncherPhoneModel contact) {
		SQLiteDatabase db = this.getWritableDatabase();

		// KEY_ID is left out, so the row keeps its id; the where clause picks the row by
		// getPhoneID.
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_LABEL, contact.getPhoneLabelType());
		values.put(KEY_PH_NO, contact.getPhoneNumber());
		values.put(KEY_PH_NO_FLAG, contact.isPhoneNumberEnabled() ? 1 : 0);	// Convert true/false to 1/0
		values.put(KEY_SKYPE_ID, contact.getSkypeID());
		values.put(KEY_SKYPE_ID_FLAG, contact.isSkypeIDEnabled() ? 1 : 0);
		values.put(KEY_VIBER_NO, contact.getViberNumber());
		values.put(KEY_VIBER_NO_FLAG, contact.isViberNumberEnabled() ? 1 : 0);
		values.put(KEY_LINE_NO, contact.getLineNumber());
		values.put(KEY_LINE_NO_FLAG, contact.isLineNumberEnabled() ? 1 : 0);
		values.put(KEY_PIC_URI, contact.getUri().toString());

		// updating row
		int result = db.update(TABLE_CONTACTS, values, "id = ?",
				new String[] { String.valueOf(contact.getPhoneID()) });
		db.close();
		// Rows changed: 1 when the id exists, or 0 when it does not, since id is the primary key.
		return result;
	}
	
	
	// Deleting single contact
	public void deleteContact(HomeLauncherPhoneModel contact) {
		// Only the model's id matters; its other fields are ignored.
		deleteContact(contact.getPhoneID());
	}
	
	// Deleting single contact by ID
	public void deleteContact(int phone_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// An id with no row deletes nothing and raises no error.
		db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
				new String[] { String.valueOf(phone_id) });
		db.close();
	}
	
	
	// Getting contacts Count
	public int getContactsCount() {
		// Loads every row into a cursor just to count them; an empty table gives 0.
		String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		db.close();

		return count;
	}
	
	
	//Check if the given contact row exists in database
	public boolean getContactExists(int phone_id) {
		SQLiteDatabase db = this.getReadableDatabase();
		// Returns one row per match, and the primary key allows at most one, so the count is 0 or
		// 1.
		Cursor cursor = db.rawQuery("select 1 from " + TABLE_CONTACTS + " where id=?", new String[]{String.valueOf(phone_id)});
		boolean exists = cursor.getCount() > 0;
		
		cursor.close();
		return exists;
	}
	
}
