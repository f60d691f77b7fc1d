package com.renvetro.jkts.jvcremoteapp.openlink.voicectrl;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;

/**
 * Looks up what the voice screen heard in the phone's music library and contacts. Each search
 * returns a cursor (null when the provider gives none); the caller scores by its row count and
 * closes it. Music searches match the spoken phrase anywhere in the field, case as SQLite's LIKE
 * does (ASCII letters ignore case).
 */
public class VoiceSearchUtils {

	/** Songs whose title contains the phrase; column "title". */
	public static Cursor Search_Title_Cursor(Context context, String phrase) {
		return searchMusic(context, MediaStore.Audio.Media.TITLE, phrase);
	}

	/** Artists whose name contains the phrase; column "artist". */
	public static Cursor Search_Artist_Cursor(Context context, String phrase) {
		return query(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Artists.ARTIST, phrase, null);
	}

	/** Songs by an artist whose name contains the phrase. */
	public static Cursor Search_Artist_Music_Cursor(Context context, String phrase) {
		return searchMusic(context, MediaStore.Audio.Media.ARTIST, phrase);
	}

	/** Albums whose name contains the phrase; column "album". */
	public static Cursor Search_Album_Cursor(Context context, String phrase) {
		return query(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, MediaStore.Audio.Albums.ALBUM, phrase, null);
	}

	/** Songs on an album whose name contains the phrase. */
	public static Cursor Search_Album_Music_Cursor(Context context, String phrase) {
		return searchMusic(context, MediaStore.Audio.Media.ALBUM, phrase);
	}

	/**
	 * Contacts with a phone number whose name starts with the given text (callers put "%" in front
	 * for a match anywhere); columns DISPLAY_NAME and LOOKUP_KEY.
	 */
	public static Cursor Search_Phone_Name_Cursor(Context context, String name) {
		return context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.LOOKUP_KEY },
				ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1 AND " + ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?",
				new String[] { name + "%" }, ContactsContract.Contacts.DISPLAY_NAME);
	}

	/** Phone numbers of the contact with this lookup key; columns NUMBER, TYPE and LABEL. */
	public static Cursor Search_Phone_Num_Cursor(Context context, String lookupKey) {
		return context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone._ID, Phone.NUMBER, Phone.TYPE, Phone.LABEL },
				Phone.LOOKUP_KEY + " = ?", new String[] { lookupKey }, null);
	}

	private static Cursor searchMusic(Context context, String column, String phrase) {
		return query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column, phrase, MediaStore.Audio.Media.IS_MUSIC + " != 0 AND ");
	}

	private static Cursor query(Context context, Uri uri, String column, String phrase, String musicOnly) {
		return context.getContentResolver().query(uri, new String[] { "_id", column },
				(musicOnly == null ? "" : musicOnly) + column + " LIKE ?", new String[] { "%" + phrase + "%" }, column);
	}
}
