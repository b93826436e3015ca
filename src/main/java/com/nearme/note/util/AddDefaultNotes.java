/*
 * Seeds the notes database with built-in sample notes, recording the seed level already applied
 * under the "version" key of the note_setting preferences. addDefaultNotes reads that level, runs
 * firstAdd only when it is below 5 and storage is mounted, and then stores 5. firstAdd picks which
 * samples to insert from the old level. Each addNote method builds a NoteInfo with a fresh GUID
 * and the current time as both created and updated, and gives it a text attribute. Most of them
 * also give it a media attribute keyed by a second GUID, insert the note through DBUtil, and then
 * copy a bundled asset folder for it.
 */
package com.nearme.note.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nearme.note.R;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.DBUtil;

import java.io.IOException;

public class AddDefaultNotes {
	/**
	 * Seed level written once firstAdd succeeds; a stored level at or above it stops any further
	 * seeding.
	 */
	private static int newVersion = 5;
	/**
	 * Overwritten by each addDefaultNotes call; firstAdd reads its parameter of the same name, not
	 * this field.
	 */
	private static int oldVersion;
	public final static String version = "version";
	/**
	 * Asset folder names passed to FileUtil.copyDefaultNotes: addNoteFour uses dir_1, addNoteThree
	 * dir_3, addNoteTwo dir_4 and addNoteOne dir_5.
	 */
	private static String dir_1 = "default_note_1";
	private static String dir_2 = "default_note_2";
	private static String dir_3 = "default_note_3";
	private static String dir_4 = "default_note_4";
	private static String dir_5 = "default_note_5";
	private static String handwriting = "手写笔记";
	
	/**
	 * Returns true only when seeding ran and the new level was saved. It returns false when the
	 * level is already 5, storage is unmounted or firstAdd fails; in those cases nothing is
	 * written, so a later call tries again.
	 */
	public static boolean addDefaultNotes(Context context) {
		boolean flag = false;
		SharedPreferences sp = context.getSharedPreferences(
				"note_setting", 0);
		// A missing key reads as 1, so a fresh install takes every branch in firstAdd.
		oldVersion = sp.getInt(version, 1);
		if (oldVersion < newVersion && FileUtil.isMounted()) {
			if (AddDefaultNotes.firstAdd(context, oldVersion)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(version, newVersion);
				// commit writes synchronously, so the level is stored before true is returned.
				editor.commit();
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Trace by old level: 1 inserts addNoteOne, addNoteThree, addNoteTwo and addNoteFour in that
	 * order; 2 to 4 insert only addNoteOne; 5 or more inserts nothing. An IOException from any
	 * step skips the rest and returns false. A note skipped by its own mount check still counts as
	 * success.
	 */
	public static boolean firstAdd(Context context, int oldVersion) {
		boolean flag = false;
		try {
			if (oldVersion < 5) {
				addNoteOne(context);
			}
			if (oldVersion < 2) {
				addNoteThree(context);
				addNoteTwo(context);
				addNoteFour(context);
			}
			flag = true;
		} catch (IOException e) {
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Text-only variant: the content is the welcome and signature strings joined, its single type
	 * 2 attribute carries that same text, and no asset folder is copied.
	 */
	private static void addNoteFive(Context context) throws IOException {
		if (FileUtil.isMounted()) {
			NoteInfo note = new NoteInfo();
			note.setGuid(RandomGUID.createGuid());
			note.setThumbType(2);
			note.setUpdated(System.currentTimeMillis());
			note.setCreated(note.getUpdated());
			note.setVersion(1);
			note.setSort(3);
			note.setCreateConsole(0);
			note.setOwner(0);
			note.setState(0);
			String thumb = context.getString(R.string.welcome_3) +
			context.getString(R.string.nearme_team);
			
			note.setContent(thumb);
			note.clearAttributes();
			
			NoteAttribute image = NoteAttribute.newNoteAttribute(2, note.getContent(),
					(byte) 1);
			
			image.created = note.getUpdated();
			note.addAttribute(image);
			DBUtil.insertNote(context, note);
		}
	}
	
	/**
	 * The second GUID stored as content names both the type 3 attribute and the copy target. The
	 * type 2 text is the welcome string, that GUID and a signature string, joined by
	 * __END_OF_PART__ markers. The note is inserted before the dir_1 folder is copied under the
	 * content GUID and the note GUID.
	 */
	private static void addNoteFour(Context context) throws IOException {
		if (FileUtil.isMounted()) {
			NoteInfo note = new NoteInfo();
			note.setGuid(RandomGUID.createGuid());
			note.setThumbType(3);
			note.setUpdated(System.currentTimeMillis());
			note.setCreated(note.getUpdated());
			note.setVersion(1);
			note.setSort(3);
			note.setCreateConsole(0);
			note.setOwner(0);
			note.setState(0);
			note.setContent(RandomGUID.createGuid());
			
			String thumb = context.getString(R.string.welcome)
			+ "__END_OF_PART__" + note.getContent()
			+ "__END_OF_PART__"
			+ context.getString(R.string.nearme_team);
			note.clearAttributes();
			
			NoteAttribute text = NoteAttribute.newNoteAttribute(2,
					thumb, (byte) 1);
			text.created = note.getUpdated();
			note.addAttribute(text);
			// The cast requires newNoteAttribute to return a TextAttribute for type 2; the same
			// object is both a listed attribute and the whole-content attribute.
			note.setWholeContentAttribute((NoteAttribute.TextAttribute) text);
			NoteAttribute audio = NoteAttribute.newNoteAttribute(3,
					note.getContent(), (byte) 1);
			// Owner and state are set to 0 to match the note's own values.
			audio.owner = 0;
			audio.state = 0;
			audio.created = note.getUpdated();
			note.addAttribute(audio);
			DBUtil.insertNote(context, note);
			FileUtil.copyDefaultNotes(context, dir_1, note.getContent(),
					note.getGuid());
		}
	}

	/**
	 * Same layout as addNoteFour, but with its own lead string, a type 1 second attribute and the
	 * dir_3 folder.
	 */
	private static void addNoteThree(Context context) throws IOException {
		if (FileUtil.isMounted()) {
			NoteInfo note = new NoteInfo();
			note.setGuid(RandomGUID.createGuid());
			note.setThumbType(3);
			note.setUpdated(System.currentTimeMillis());
			note.setCreated(note.getUpdated());
			note.setVersion(1);
			note.setSort(3);
			note.setCreateConsole(0);
			note.setOwner(0);
			note.setState(0);
			note.setContent(RandomGUID.createGuid());
			
			String thumb = context.getString(R.string.tuya_note_text3)
					+ "__END_OF_PART__" + note.getContent()
					+ "__END_OF_PART__"
					+ context.getString(R.string.nearme_team);
			note.clearAttributes();
			NoteAttribute text = NoteAttribute.newNoteAttribute(2,
					thumb, (byte) 1);
			text.created = note.getUpdated();
			note.addAttribute(text);
			note.setWholeContentAttribute((NoteAttribute.TextAttribute) text);
			NoteAttribute audio = NoteAttribute.newNoteAttribute(1,
					note.getContent(), (byte) 1);
			audio.owner = 0;
			audio.state = 0;
			audio.created = note.getUpdated();
			note.addAttribute(audio);
			DBUtil.insertNote(context, note);
			FileUtil.copyDefaultNotes(context, dir_3, note.getContent(),
					note.getGuid());
		}
	}

	/**
	 * Same layout as addNoteFour, with its own lead string and the dir_4 folder.
	 */
	private static void addNoteTwo(Context context) throws IOException {
		if (FileUtil.isMounted()) {
			NoteInfo note = new NoteInfo();
			note.setGuid(RandomGUID.createGuid());
			note.setThumbType(3);
			note.setUpdated(System.currentTimeMillis());
			note.setCreated(note.getUpdated());
			note.setVersion(1);
			note.setSort(3);
			note.setCreateConsole(0);
			note.setOwner(0);
			note.setState(0);
			note.setContent(RandomGUID.createGuid());
			String thumb = context.getString(R.string.tuya_note_text4)
					+ "__END_OF_PART__" + note.getContent()
					+ "__END_OF_PART__"
					+ context.getString(R.string.nearme_team);
			note.clearAttributes();
			NoteAttribute text = NoteAttribute.newNoteAttribute(2,
					thumb, (byte) 1);
			text.created = note.getUpdated();
			note.addAttribute(text);
			note.setWholeContentAttribute((NoteAttribute.TextAttribute) text);
			NoteAttribute audio = NoteAttribute.newNoteAttribute(3,
					note.getContent(), (byte) 1);
			audio.owner = 0;
			audio.state = 0;
			audio.created = note.getUpdated();
			note.addAttribute(audio);
			DBUtil.insertNote(context, note);
			FileUtil.copyDefaultNotes(context, dir_4, note.getContent(),
					note.getGuid());
		}
	}

	/**
	 * Same layout as addNoteFour, with thumb type 1, its own lead string and the dir_5 folder; any
	 * level below 5 receives this note.
	 */
	private static void addNoteOne(Context context) throws IOException {
		if (FileUtil.isMounted()) {
			NoteInfo note = new NoteInfo();
			note.setGuid(RandomGUID.createGuid());
			note.setThumbType(1);
			note.setUpdated(System.currentTimeMillis());
			note.setCreated(note.getUpdated());
			note.setVersion(1);
			note.setSort(3);
			note.setCreateConsole(0);
			note.setOwner(0);
			note.setState(0);
			note.setContent(RandomGUID.createGuid());
			note.clearAttributes();
			
			String thumb = context.getResources().getString(R.string.tuya_note_text1);
			
			thumb = thumb + "__END_OF_PART__" + note.getContent()
					+ "__END_OF_PART__"
					+ context.getResources().getString(R.string.nearme_team);

			NoteAttribute text = NoteAttribute.newNoteAttribute(2,
					thumb, (byte) 1);
			text.created = note.getUpdated();
			note.addAttribute(text);
			note.setWholeContentAttribute((NoteAttribute.TextAttribute) text);
			
			NoteAttribute image = NoteAttribute.newNoteAttribute(3,
					note.getContent(), (byte) 1);
			image.owner = 0;
			image.state = 0;
			image.created = note.getUpdated();
			note.addAttribute(image);
			DBUtil.insertNote(context, note);
			FileUtil.copyDefaultNotes(context, dir_5, note.getContent(),
					note.getGuid());
		}
	}
}
