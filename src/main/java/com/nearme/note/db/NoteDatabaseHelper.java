package com.nearme.note.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nearme.note.R;
import com.nearme.note.data.FingerNoteData;
import com.nearme.note.data.HandWritingData;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;
import com.nearme.note.util.NoteTraceUtil;
import com.nearme.note.util.RandomGUID;

import lib.common.io.files.FileCopier;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class NoteDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used for the data and database paths of the backup, for NoteTraceUtil and for the
     * placeholder text that saveWordsContent writes.
     */
    private final Context context;

    /**
     * Schema version 17 is passed to SQLiteOpenHelper, which compares it with the version stored
     * in the file on open and calls onCreate, onUpgrade or onDowngrade to match.
     */
    NoteDatabaseHelper(Context context) {
        super(context, "nearme_note.db", null, 17);
        this.context = context;
    }

    /**
     * Builds the current layout in one pass for a new file; these column sets are the ones
     * onDowngrade requires, so a change here needs the matching column arrays there kept in step.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notes (_id Integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL, guid Varchar(36) UNIQUE,version  int DEFAULT 0,topped  long DEFAULT 0,updated  long DEFAULT 0,state  int DEFAULT 0,description TEXT,attr_count int DEFAULT 0,sort integer DEFAULT 0,created_console  int DEFAULT 0,thumb_type int DEFAULT 0,thumb_filename Varchar(100),uid int DEFAULT 0,deleted int DEFAULT 0,para int DEFAULT 0,created long DEFAULT 0, globalId Varchar(128), attachment_id Varchar(256), attachment_md5 Varchar(256), account Varchar(128));");
        db.execSQL("CREATE TABLE notes_attributes (_id Integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL, note_guid Varchar(36),type int DEFAULT 0,filename TEXT,version  int DEFAULT 0,updated  long DEFAULT 0,para  Varchar(36),state  int DEFAULT 1, attachment_md5 Varchar(256), attachment_sync_url TEXT, sync_data1 TEXT, width integer DEFAULT 0, height integer DEFAULT 0);");
        db.execSQL("CREATE TABLE alarm_note (guid Varchar(36) PRIMARY KEY,alarm_time long DEFAULT 0);");
        // Indexes notes by state so that queries filtering on state need not scan the whole table.
        db.execSQL("CREATE INDEX note_state ON notes(state);");
        createWordsTable(db);
    }

    /**
     * Creates words and both of its triggers; it is also called from migrateAttributesToWords and
     * from rebuildTables through onCreate.
     */
    private void createWordsTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE words (_id INTEGER PRIMARY KEY, note_guid TEXT, content TEXT, updated LONG, state INTEGER);");
            // Deleting an attribute row of type 2 removes every words row with the same note_guid;
            // rows of other types leave words untouched.
            db.execSQL("CREATE TRIGGER content_delete AFTER DELETE ON notes_attributes BEGIN DELETE FROM   words WHERE note_guid = OLD.note_guid AND OLD.type = 2; END;");
            // Any update to an attribute row, of whatever type, copies its new state onto all
            // words rows of that note.
            db.execSQL("CREATE TRIGGER content_update AFTER UPDATE ON notes_attributes BEGIN UPDATE words  SET state = NEW.state WHERE (note_guid=NEW.note_guid);  END;");
        } catch (Exception ex) {
            Log.e("got exception creating words table: " + ex.toString());
        }
    }

    /**
     * Runs when the file has a higher version than 17; instead of migrating back it keeps the data
     * if all required columns are there and otherwise rebuilds the schema, which loses all notes.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("NotesProvider", "note provider down grade! check database contains the necessary fields");
        NoteTraceUtil.getInstance(this.context).traceAction("db_downgrade " + oldVersion + " to " + newVersion, 0, "");
        // The previous backup folder is deleted and the whole parent directory of the database
        // file is copied into it; any failure here is ignored and the column checks still run.
        try {
            File backupDir = new File(this.context.getApplicationInfo().dataDir + "/databases_backup");
            FileCopier.deleteDirectory(backupDir);
            File oldDBFile = this.context.getDatabasePath("nearme_note.db");
            if (oldDBFile != null) {
                String parentPath = oldDBFile.getParent();
                if (!TextUtils.isEmpty(parentPath)) {
                    File oldDBParentFile = new File(parentPath);
                    FileCopier.copyFiles(oldDBParentFile, backupDir);
                }
            }
            Log.i("[NotesProvider]Upgrading database copy original database file.");
        } catch (Exception e) {
        }
        try {
            // Each required list is checked in turn, and the first table that fails causes a
            // rebuild and a return. width and height of notes_attributes are not in any list, so a
            // file lacking only those is kept as it is.
            String[] notesColumns = {"guid", "version", "topped", "updated", "state", "sort", "description", "attr_count", "created_console", "thumb_type", "thumb_filename", "uid", "deleted", "para", "created", "globalId", "account", "attachment_id", "attachment_md5"};
            if (!isTableEffective(db, "notes", notesColumns)) {
                rebuildTables(db);
                return;
            }
            String[] attributeColumns = {"note_guid", "type", "filename", "version", "updated", "para", "state", "attachment_md5", "attachment_sync_url", "sync_data1"};
            if (!isTableEffective(db, "notes_attributes", attributeColumns)) {
                rebuildTables(db);
                return;
            }
            String[] alarmColumns = {"guid", "alarm_time"};
            if (!isTableEffective(db, "alarm_note", alarmColumns)) {
                rebuildTables(db);
                return;
            }
            String[] wordsColumns = {"note_guid", "content", "updated", "state"};
            if (!isTableEffective(db, "words", wordsColumns)) {
                rebuildTables(db);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("NotesProvider", "note provider down grade! database lack the necessary fields");
        }
    }

    /**
     * Returns true only if every requested name is non-empty and found in the table's columns; a
     * missing table yields an empty column list and so returns false, as do null or empty
     * arguments.
     */
    private boolean isTableEffective(SQLiteDatabase db, String tableName, String... columnNames) {
        if (db == null || TextUtils.isEmpty(tableName) || columnNames == null || columnNames.length < 1) {
            Log.e("NotesProvider", "judgeTableEffective input param error !");
            return false;
        }
        ArrayList<String> columns = getTableColumns(db, tableName);
        for (String column : columnNames) {
            if (TextUtils.isEmpty(column) || !columns.contains(column)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops all four tables and recreates them through onCreate, leaving them empty; an
     * SQLException is logged and not passed on to the caller.
     */
    private void rebuildTables(SQLiteDatabase db) {
        Log.d("NotesProvider", "rebuildTables");
        try {
            dropTables(db);
            onCreate(db);
        } catch (SQLException e) {
            Log.e("NotesProvider", "rebuildTables error = " + e.getMessage());
        }
    }

    private void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS notes");
        db.execSQL("DROP TABLE IF EXISTS notes_attributes");
        db.execSQL("DROP TABLE IF EXISTS alarm_note");
        db.execSQL("DROP TABLE IF EXISTS words");
    }

    /**
     * Called for any stored version below 17. If one of the steps throws out of this method,
     * SQLiteOpenHelper does not commit the upgrade and the stored version stays as it was.
     */
    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("[NotesProvider]Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        NoteTraceUtil.getInstance(this.context).traceAction("ab_upgrade " + oldVersion + " to " + newVersion, 0, "");
        try {
            // Makes the same backup as onDowngrade, replacing the earlier databases_backup folder;
            // any failure is ignored and the migration still runs.
            File backupDir = new File(this.context.getApplicationInfo().dataDir + "/databases_backup");
            FileCopier.deleteDirectory(backupDir);
            File oldDBFile = this.context.getDatabasePath("nearme_note.db");
            if (oldDBFile != null) {
                String parentPath = oldDBFile.getParent();
                if (!TextUtils.isEmpty(parentPath)) {
                    File oldDBParentFile = new File(parentPath);
                    FileCopier.copyFiles(oldDBParentFile, backupDir);
                }
            }
            Log.i("[NotesProvider]Upgrading database copy original database file.");
        } catch (Exception e) {
        }
        // version tracks how far the chain has come, so each later block runs only for files older
        // than its level; for example, oldVersion 13 runs only the blocks for 14, 15 and 16.
        int version = oldVersion;
        // Every step in this block checks oldVersion itself. For oldVersion 3:
        // createAlarmNoteTable, addCreatedField, modifyAttrRepeatId, modifyHandWritingData,
        // migrateAttributesToWords, both globalId and attachment steps, addAttachmentColumns and
        // cleanOldSyncState take effect, while alterTableNotes (only version 1) and
        // upgradeDataToMix (up to 2) do nothing.
        if (version < 12) {
            createAlarmNoteTable(db, oldVersion);
            alterTableNotes(db, oldVersion);
            upgradeDataToMix(db, oldVersion);
            addCreatedField(db, oldVersion);
            modifyAttrRepeatId(db, oldVersion);
            modifyHandWritingData(db, oldVersion);
            migrateAttributesToWords(db, oldVersion);
            addColumnGlobalId(db, oldVersion);
            addColumnAttachmentId(db, oldVersion);
            addAttachmentColumns(db, oldVersion);
            cleanOldSyncState(db, oldVersion);
            version = 12;
        }
        if (version < 13) {
            Log.d("[NotesProvider]Upgrading database to 13");
            addColumnAccount(db);
            version = 13;
        }
        if (version < 14) {
            Log.d("[NotesProvider]Upgrading database to 14");
            // The trigger must exist before reCreateNotesTable runs, because that method renames
            // notes and rewrites rows.
            recreateContentDeleteTrigger(db);
            reCreateNotesTable(db);
            version = 14;
        }
        if (version < 15) {
            Log.d("[NotesProvider]Upgrading database to 15");
            addWidthAndHeightColumns(db, oldVersion);
            version = 15;
        }
        if (version < 16) {
            Log.d("[NotesProvider]Upgrading database to 16");
            addColumnTopped(db, oldVersion);
        }
    }

    // Copies the notes into a new table layout, then fills attr_count and description from the attributes.
    private void reCreateNotesTable(SQLiteDatabase db) {
        // The first phase copies notes into tmp_table_notes, which has the version 14 column
        // layout with topped added at the end, and then swaps the two tables by renaming.
        Cursor c = null;
        try {
            c = db.query("notes", null, null, null, null, null, null);
            if (c != null) {
                db.execSQL("CREATE TABLE IF NOT EXISTS tmp_table_notes (_id Integer PRIMARY KEY AUTOINCREMENT UNIQUE NOT NULL, guid Varchar(36) UNIQUE,version  int DEFAULT 0,updated  long DEFAULT 0,state  int DEFAULT 0,description TEXT,attr_count int DEFAULT 0,sort integer DEFAULT 0,created_console  int DEFAULT 0,thumb_type int DEFAULT 0,thumb_filename Varchar(100),uid int DEFAULT 0,deleted int DEFAULT 0,para int DEFAULT 0,created long DEFAULT 0, globalId Varchar(128), attachment_id Varchar(256), attachment_md5 Varchar(256), account Varchar(128), topped  long DEFAULT 0);");
                int count = c.getCount();
                Log.d("[NotesProvider]upgrading data count: " + count);
                if (count > 0) {
                    if (c.moveToFirst()) {
                        do {
                            ContentValues values = new ContentValues();
                            // Only these eleven columns are carried over, so description,
                            // attr_count, created_console, uid, para, topped and the attachment
                            // columns start at their defaults and are filled below where possible.
                            values.put("guid", c.getString(c.getColumnIndex("guid")));
                            values.put("version", c.getString(c.getColumnIndex("version")));
                            values.put("state", c.getString(c.getColumnIndex("state")));
                            values.put("sort", c.getString(c.getColumnIndex("sort")));
                            values.put("updated", c.getString(c.getColumnIndex("updated")));
                            values.put("thumb_type", c.getString(c.getColumnIndex("thumb_type")));
                            values.put("thumb_filename", c.getString(c.getColumnIndex("thumb_filename")));
                            values.put("globalId", c.getString(c.getColumnIndex("globalId")));
                            values.put("account", c.getString(c.getColumnIndex("account")));
                            values.put("created", c.getString(c.getColumnIndex("created")));
                            values.put("deleted", c.getString(c.getColumnIndex("deleted")));
                            db.insert("tmp_table_notes", null, values);
                        } while (c.moveToNext());
                    } else {
                        Log.d("[NotesProvider] upgrading error!!!!!!!!!!!");
                    }
                }
                // The old table is kept as notes_backup instead of being dropped. Both renames
                // happen only after all rows are copied, so an exception during the copy leaves
                // notes unrenamed.
                db.execSQL("Alter TABLE notes RENAME TO notes_backup");
                db.execSQL("Alter TABLE tmp_table_notes RENAME TO notes");
                Log.d("[NotesProvider] reCreateNotesTable finish!!!!!!!!!!!");
            }
        } catch (SQLException e) {
            Log.d("[NotesProvider]upgrading SQLException e = " + e.getMessage());
        } catch (Exception ex) {
            Log.d("[NotesProvider]upgrading e = " + ex.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // The second phase computes attr_count for each note guid that has attributes; notes
        // without attribute rows keep the default of 0.
        HashMap<String, ContentValues> valuesByGuid = new HashMap<>();
        try {
            // Groups by note_guid and subtracts one from each row count; for example, a note with
            // three attribute rows gets attr_count 2.
            c = db.query("notes_attributes", new String[]{"note_guid", "count(*) - 1"}, null, null, "note_guid", null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    ContentValues values = new ContentValues();
                    values.put("attr_count", Integer.valueOf(c.getInt(1)));
                    valuesByGuid.put(c.getString(0), values);
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (c != null) {
            c.close();
        }
        try {
            // The third phase reads the filename column of type 2 attributes as the note text and
            // derives a description of at most 110 characters from it, merged into the attr_count
            // values of the same guid.
            c = db.query("notes_attributes", new String[]{"note_guid", "filename"}, "notes_attributes.type = 2", null, null, null, null);
            if (c != null && c.moveToFirst()) {
                do {
                    String guid = c.getString(0);
                    ContentValues values = valuesByGuid.get(guid);
                    String content = c.getString(1);
                    // The pieces at odd indices lie between a pair of markers, so only even
                    // indices are tried. For example, "__END_OF_PART__img__END_OF_PART__Buy milk"
                    // splits into "", "img" and "Buy milk"; index 0 is blank, so the description
                    // becomes "Buy milk".
                    if (content.contains("__END_OF_PART__")) {
                        String[] parts = content.split("__END_OF_PART__");
                        int length = parts.length;
                        for (int i = 0; i < length; i += 2) {
                            String text = parts[i].trim();
                            if (!"".equals(text)) {
                                values.put("description", text.substring(0, Math.min(text.length(), 110)));
                                break;
                            }
                        }
                    } else if (content.contains("\n")) {
                        // Without markers, the second non-blank line is used; because of the short
                        // circuit, blank lines do not advance the counter. For "Title\n\nBody" the
                        // lines are "Title", "" and "Body", so the description is "Body". Text
                        // with neither markers nor a newline gets no description.
                        String[] lines = content.split("\n");
                        int length = lines.length;
                        int nonEmptyLines = 0;
                        for (int i = 0; i < length; i++) {
                            String text = lines[i].trim();
                            if (!"".equals(text) && ++nonEmptyLines == 2) {
                                values.put("description", text.substring(0, Math.min(text.length(), 110)));
                                break;
                            }
                        }
                    }
                    // Writes attr_count, plus description when one was found, to the new notes
                    // table by guid.
                    db.update("notes", values, "guid = ?", new String[]{String.valueOf(guid)});
                } while (c.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Drops content_delete and creates it again with the same definition that createWordsTable
     * uses.
     */
    private void recreateContentDeleteTrigger(SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER content_delete;");
        db.execSQL("CREATE TRIGGER content_delete AFTER DELETE ON notes_attributes BEGIN DELETE FROM   words WHERE note_guid = OLD.note_guid AND OLD.type = 2; END;");
    }

    /**
     * For files older than version 11, every note gets state 0 and version 1 through a single
     * unfiltered update.
     */
    private void cleanOldSyncState(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 11) {
            Log.i("[NotesProvider]cleanOldSyncState oldVersion = " + oldVersion);
            ContentValues values = new ContentValues();
            values.put("state", 0);
            values.put("version", 1);
            db.update("notes", values, null, null);
        }
    }

    /**
     * The column check keeps the ALTER from running when globalId already exists, since SQLite
     * rejects adding a duplicate column.
     */
    private void addColumnGlobalId(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 9) {
            Log.i("[NotesProvider]addColumnGlobalId oldVersion = " + oldVersion);
            ArrayList<String> columns = getTableColumns(db, "notes");
            if (!columns.contains("globalId")) {
                db.execSQL("ALTER TABLE notes ADD COLUMN globalId Varchar(128);");
            }
        }
    }

    /**
     * Both attachment columns are checked separately, so a table that already has one of them only
     * gets the other.
     */
    private void addColumnAttachmentId(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 9) {
            Log.i("[NotesProvider]addColumnAttachmentId oldVersion = " + oldVersion);
            ArrayList<String> columns = getTableColumns(db, "notes");
            if (!columns.contains("attachment_id")) {
                db.execSQL("ALTER TABLE notes ADD COLUMN attachment_id Varchar(256);");
            }
            if (!columns.contains("attachment_md5")) {
                db.execSQL("ALTER TABLE notes ADD COLUMN attachment_md5 Varchar(256);");
            }
        }
    }

    /**
     * Not gated by oldVersion; whether each column is added depends only on its presence in
     * notes_attributes.
     */
    private void addWidthAndHeightColumns(SQLiteDatabase db, int oldVersion) {
        ArrayList<String> columns = getTableColumns(db, "notes_attributes");
        if (!columns.contains("width")) {
            Log.i("[NotesProvider]add width oldVersion = " + oldVersion);
            db.execSQL("ALTER TABLE notes_attributes ADD COLUMN width integer DEFAULT 0;");
        }
        if (!columns.contains("height")) {
            Log.i("[NotesProvider]add height oldVersion = " + oldVersion);
            db.execSQL("ALTER TABLE notes_attributes ADD COLUMN height integer DEFAULT 0;");
        }
    }

    /**
     * Runs through execSqlCommand, so a failing ALTER is logged and does not abort the upgrade,
     * unlike the db.execSQL calls of the other column steps.
     */
    private void addColumnTopped(SQLiteDatabase db, int oldVersion) {
        ArrayList<String> columns = getTableColumns(db, "notes");
        if (!columns.contains("topped")) {
            Log.i("[NotesProvider]add width oldVersion = " + oldVersion);
            execSqlCommand(db, "ALTER TABLE notes ADD COLUMN topped long DEFAULT 0;");
        }
    }

    /**
     * Called for every old version below 12 and decided per column, so rerunning it on a table
     * that already has some of these columns only adds the missing ones.
     */
    private void addAttachmentColumns(SQLiteDatabase db, int oldVersion) {
        ArrayList<String> columns = getTableColumns(db, "notes_attributes");
        if (!columns.contains("attachment_md5")) {
            Log.i("[NotesProvider]add attachment md5 oldVersion = " + oldVersion);
            db.execSQL("ALTER TABLE notes_attributes ADD COLUMN attachment_md5 Varchar(256);");
        }
        if (!columns.contains("attachment_sync_url")) {
            Log.i("[NotesProvider]add attachment sync url oldVersion = " + oldVersion);
            db.execSQL("ALTER TABLE notes_attributes ADD COLUMN attachment_sync_url TEXT;");
        }
        if (!columns.contains("sync_data1")) {
            Log.i("[NotesProvider]add attachment sync data1 oldVersion = " + oldVersion);
            db.execSQL("ALTER TABLE notes_attributes ADD COLUMN sync_data1 TEXT;");
        }
    }

    /**
     * Unlike the version 9 steps, this step has no oldVersion gate; the column check alone decides
     * whether to alter.
     */
    private void addColumnAccount(SQLiteDatabase db) {
        Log.i("[NotesProvider]addColumnAccount");
        if (!getTableColumns(db, "notes").contains("account")) {
            db.execSQL("ALTER TABLE notes ADD COLUMN account Varchar(128);");
        }
    }

    /**
     * Does nothing for a null database or an empty command, and logs any exception instead of
     * throwing it.
     */
    private void execSqlCommand(SQLiteDatabase db, String sqlCommand) {
        if (db == null || TextUtils.isEmpty(sqlCommand)) {
            Log.e("[NotesProvider] sqlExecCommand input param error!");
            return;
        }
        try {
            db.execSQL(sqlCommand);
        } catch (Exception e) {
            Log.e("[NotesProvider] sqlExecCommand error = " + e.getMessage());
        }
    }

    private ArrayList<String> getTableColumns(SQLiteDatabase db, String tableName) {
        Cursor c = null;
        ArrayList<String> columns = new ArrayList<>();
        String sql = "PRAGMA table_info(" + tableName + ")";
        try {
            c = db.rawQuery(sql, null);
            if (c != null && c.moveToFirst()) {
                int nameIndex = c.getColumnIndex("name");
                do {
                    columns.add(c.getString(nameIndex));
                } while (c.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return columns;
    }

    /**
     * For files older than version 8, builds one words row per note from its attribute rows, all
     * inside a nested transaction.
     */
    private void migrateAttributesToWords(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 8) {
            createWordsTable(db);
            String lastGuid = "";
            db.beginTransaction();
            Cursor c = null;
            ArrayList<NoteAttribute> attributes = new ArrayList<>();
            try {
                // The rows are sorted by the first projected column, which is read as the note
                // guid, so all attributes of a note arrive next to each other. The second and
                // third columns go to NoteAttribute.newNoteAttribute, the fourth becomes created
                // and the fifth the state.
                c = db.query("notes_attributes", new String[]{NotesProvider.NOTES_ATTR[1], NotesProvider.NOTES_ATTR[2], NotesProvider.NOTES_ATTR[3], NotesProvider.NOTES_ATTR[5], NotesProvider.NOTES_ATTR[7]}, null, null, null, null, NotesProvider.NOTES_ATTR[1] + " asc");
                if (c != null && c.moveToFirst()) {
                    do {
                        String guid = c.getString(0);
                        // When the guid changes, the rows gathered for the previous guid are
                        // flushed. On the first row the list is still empty, so the flush for the
                        // empty starting guid writes nothing.
                        if (!lastGuid.equalsIgnoreCase(guid)) {
                            saveWordsContent(db, attributes, lastGuid);
                            lastGuid = guid;
                        }
                        NoteAttribute noteAttribute = NoteAttribute.newNoteAttribute(c.getInt(1), c.getString(2));
                        noteAttribute.setState(c.getInt(4));
                        noteAttribute.setCreated(c.getLong(3));
                        attributes.add(noteAttribute);
                    } while (c.moveToNext());
                    // Flushes the last group, which no change of guid follows.
                    saveWordsContent(db, attributes, lastGuid);
                }
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                // the words rows written so far are removed and the transaction is still marked,
                // so the enclosing upgrade transaction is not failed
                db.delete("words", null, null);
                db.setTransactionSuccessful();
            } finally {
                if (c != null) {
                    c.close();
                }
                db.endTransaction();
            }
        }
    }

    /**
     * Does nothing for an empty list; otherwise it always inserts exactly one words row and then
     * clears the list, which the caller reuses for the next guid.
     */
    private void saveWordsContent(SQLiteDatabase db, ArrayList<NoteAttribute> attributes, String currentGuid) {
        if (attributes.size() > 0) {
            ArrayList<String> fileNames = new ArrayList<>();
            String wordsContent = null;
            long updated = 0;
            int state = 0;
            // If several type 2 attributes are present, the last one supplies content, state and
            // updated; the content of every other attribute is gathered as a file name.
            for (NoteAttribute na : attributes) {
                if (na.getType() == 2) {
                    wordsContent = na.getContent();
                    state = na.getState();
                    updated = na.getCreated();
                } else {
                    fileNames.add(na.getContent());
                }
            }
            // Each file name wrapped in a pair of markers becomes a newline; for example,
            // "a__END_OF_PART__x__END_OF_PART__b" with file x becomes "a\nb". Without a type 2
            // attribute, content stays null and state and updated stay 0.
            if (wordsContent != null) {
                Iterator<String> it = fileNames.iterator();
                while (it.hasNext()) {
                    String fileName = it.next();
                    wordsContent = wordsContent.replace("__END_OF_PART__" + fileName + "__END_OF_PART__", "\n");
                }
                // A text that is empty or only a single newline, such as one that held nothing but
                // one attachment, is replaced by the image_replace_text string resource.
                if (TextUtils.isEmpty(wordsContent) || "\n".equalsIgnoreCase(wordsContent)) {
                    wordsContent = this.context.getResources().getString(R.string.image_replace_text);
                }
            }
            ContentValues initialValues = new ContentValues();
            initialValues.put("content", wordsContent);
            initialValues.put("state", Integer.valueOf(state));
            initialValues.put("updated", Long.valueOf(updated));
            initialValues.put("note_guid", currentGuid);
            db.insert("words", null, initialValues);
            attributes.clear();
        }
    }

    /**
     * For files older than version 6, rewrites each file matched by the "0" selection from the
     * FingerNoteData format into the HandWritingData format, in place at the same path.
     */
    private void modifyHandWritingData(SQLiteDatabase db, int oldVersion) {
        Log.d("[NotesProvider] modifyHandWritingData");
        if (oldVersion < 6) {
            Cursor c = null;
            String[] projection = {NotesProvider.NOTES_ATTR[1], NotesProvider.NOTES_ATTR[3]};
            String selection = NotesProvider.NOTES_ATTR[2] + "=?";
            String[] selectionArgs = {"0"};
            try {
                c = db.query("notes_attributes", projection, selection, selectionArgs, null, null, null);
                if (c != null && c.moveToFirst()) {
                    do {
                        String guid = c.getString(0);
                        String filename = c.getString(1);
                        String notePath = ThumbFileManager.getFilePathInSD(guid, filename);
                        HandWritingData outputData = new HandWritingData();
                        FingerNoteData inputData = new FingerNoteData(0);
                        // The file is overwritten only if both the read and the conversion report
                        // success; otherwise it is left as it was. Exceptions end the loop
                        // quietly, while Errors are rethrown after the cursor is closed.
                        if (inputData.readNoteData(notePath) && outputData.getDataFromFingerNoteData(inputData)) {
                            outputData.saveNoteData(notePath);
                        }
                    } while (c.moveToNext());
                }
                if (c != null) {
                    c.close();
                }
            } catch (Exception ex) {
                if (c != null) {
                    c.close();
                }
            } catch (Throwable th) {
                if (c != null) {
                    c.close();
                }
                throw th;
            }
        }
    }

    /**
     * For files older than version 5, gives a new random GUID to each attachment whose filename
     * equals its note guid, then renames the files on disk to match.
     */
    private void modifyAttrRepeatId(SQLiteDatabase db, int oldVersion) {
        Log.d("[NotesProvider] modifyAttrRepeatId");
        if (oldVersion < 5) {
            String[] projection = {NotesProvider.NOTES_ATTR[1], NotesProvider.NOTES_ATTR[2], NotesProvider.NOTES_ATTR[3]};
            String selection = "note_guid=filename";
            Cursor c = null;
            try {
                try {
                    c = db.query("notes_attributes", projection, selection, null, null, null, null);
                    ContentValues values = new ContentValues();
                    if (c != null && c.moveToFirst()) {
                        do {
                            String src_guid = c.getString(0);
                            String rootPath = ThumbFileManager.getFolderPathInSD(src_guid);
                            // Every attribute filename and notes thumb_filename equal to the old
                            // guid is switched to the same new GUID, so table rows and file names
                            // stay paired.
                            String desc_guid = RandomGUID.createGuid();
                            values.clear();
                            values.put("filename", desc_guid);
                            db.update("notes_attributes", values, "filename=?", new String[]{src_guid});
                            values.clear();
                            values.put("thumb_filename", desc_guid);
                            db.update("notes", values, "thumb_filename=?", new String[]{src_guid});
                            // The thumbnail is always renamed; the type from the second projected
                            // column then picks the data file: 0 has no extension, 4 uses .jpg and
                            // 3 uses .gif, and other types move only the thumbnail.
                            FileUtil.rename(rootPath + src_guid + "_thumb.png", rootPath + desc_guid + "_thumb.png");
                            int type = c.getInt(1);
                            if (type == 0) {
                                FileUtil.rename(rootPath + src_guid, rootPath + desc_guid);
                            } else if (4 == type) {
                                FileUtil.rename(rootPath + src_guid + ".jpg", rootPath + desc_guid + ".jpg");
                            } else if (3 == type) {
                                FileUtil.rename(rootPath + src_guid + ".gif", rootPath + desc_guid + ".gif");
                            }
                        } while (c.moveToNext());
                    }
                } catch (SQLException e) {
                    Log.e("[NotesProvider] modifyAttrRepeatId SQLException e = " + e.getMessage());
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception ex) {
                    Log.e("[NotesProvider] modifyAttrRepeatId e = " + ex.getMessage());
                    if (c != null) {
                        c.close();
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * For files at version 2 or older, turns each note with sort 1 or 2 into an attribute row of
     * its own and then sets sort to 0 on every note.
     */
    private void upgradeDataToMix(SQLiteDatabase db, int oldVersion) {
        Log.d("[NotesProvider] upgradeDataToMix");
        if (oldVersion <= 2) {
            ContentValues values = new ContentValues();
            Cursor c = null;
            try {
                c = db.query("notes", null, "sort=1 or sort=2", null, null, null, null);
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            // values is not cleared between rows, but the same four keys are
                            // overwritten on each pass, so no data carries over from the row
                            // before. Sort 1 maps to "0" and anything else here, meaning sort 2,
                            // maps to "1".
                            values.put(NotesProvider.NOTES_ATTR[1], c.getString(c.getColumnIndex("guid")));
                            if (c.getString(c.getColumnIndex("sort")).equals("1")) {
                                values.put(NotesProvider.NOTES_ATTR[2], "0");
                            } else {
                                values.put(NotesProvider.NOTES_ATTR[2], "1");
                            }
                            values.put(NotesProvider.NOTES_ATTR[5], c.getString(c.getColumnIndex("updated")));
                            values.put(NotesProvider.NOTES_ATTR[3], c.getString(c.getColumnIndex("thumb_filename")));
                            long rowID = db.insert("notes_attributes", null, values);
                            Log.d("[NotesProvider]Upgrading database i= " + rowID);
                        } while (c.moveToNext());
                    }
                    // Cleared so that this update sets only sort, and it applies to all notes, not
                    // just the ones converted above.
                    values.clear();
                    values.put("sort", "0");
                    int sum = db.update("notes", values, null, null);
                    Log.d("[NotesProvider]Upgrading database sum= " + sum);
                }
                if (c != null) {
                    c.close();
                }
            } catch (Exception ex) {
                if (c != null) {
                    c.close();
                }
            } catch (Throwable th) {
                if (c != null) {
                    c.close();
                }
                throw th;
            }
        }
    }

    /**
     * Adds created and fills it from updated inside one nested transaction, so a failure between
     * the two statements rolls back both.
     */
    private void addCreatedField(SQLiteDatabase db, int oldVersion) {
        Log.d("[NotesProvider] AlterNewField");
        if (4 > oldVersion) {
            db.beginTransaction();
            try {
                db.execSQL("alter table notes add created long DEFAULT 0");
                db.execSQL("update notes set created = updated");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * IF NOT EXISTS makes this harmless if alarm_note is already present.
     */
    private void createAlarmNoteTable(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 7) {
            db.execSQL("CREATE TABLE IF NOT EXISTS alarm_note (guid Varchar(36) PRIMARY KEY,alarm_time long DEFAULT 0);");
        }
    }

    /**
     * Runs only for version 1 files; it brings notes to an 11-column layout and moves data folders
     * into the note root folder.
     */
    private void alterTableNotes(SQLiteDatabase db, int oldVersion) {
        Log.d("[NotesProvider] alterTableNotes");
        if (oldVersion == 1) {
            Cursor c = null;
            try {
                try {
                    c = db.query("notes", null, null, null, null, null, null);
                    if (c != null) {
                        int columnCount = c.getColumnCount();
                        Log.d("[NotesProvider]upgrading data columnCount: " + columnCount);
                        // tmp_table_notes has exactly 11 columns, so a notes table with 11 columns
                        // is taken as already converted and skipped.
                        if (columnCount != 11) {
                            db.execSQL("CREATE TABLE IF NOT EXISTS tmp_table_notes (guid Varchar(36) PRIMARY KEY,version  int DEFAULT 0,updated  long DEFAULT 0,state  int DEFAULT 0,sort integer DEFAULT 0,created_console  int DEFAULT 0,thumb_type int DEFAULT 0,thumb_filename Varchar(100),uid int DEFAULT 0,deleted int DEFAULT 0,para int DEFAULT 0);");
                            int count = c.getCount();
                            Log.d("[NotesProvider]upgrading data count: " + count);
                            if (count > 0) {
                                if (c.moveToFirst()) {
                                    do {
                                        ContentValues values = new ContentValues();
                                        // Only guid, sort, updated and the two thumb columns are
                                        // copied; the other six columns take their defaults.
                                        values.put("guid", c.getString(c.getColumnIndex("guid")));
                                        values.put("sort", c.getString(c.getColumnIndex("sort")));
                                        values.put("updated", c.getString(c.getColumnIndex("updated")));
                                        values.put("thumb_type", c.getString(c.getColumnIndex("thumb_type")));
                                        values.put("thumb_filename", c.getString(c.getColumnIndex("thumb_filename")));
                                        db.insert("tmp_table_notes", null, values);
                                    } while (c.moveToNext());
                                } else {
                                    Log.d("[NotesProvider] upgrading error!!!!!!!!!!!");
                                }
                            }
                            // Unlike reCreateNotesTable, this drops the old notes table outright
                            // instead of keeping a backup, then renames the new table into its
                            // place.
                            db.execSQL("DROP TABLE IF EXISTS notes");
                            db.execSQL("Alter TABLE tmp_table_notes RENAME TO notes");
                            // Adds state to notes_attributes, which the version 1 layout handled
                            // here does not have.
                            db.execSQL("alter table notes_attributes add state int DEFAULT 0");
                            String projectRootPath = FileUtil.getProjectFolderPath();
                            String rootPath = ThumbFileManager.getNoteRootFolderPath();
                            File file = new File(projectRootPath);
                            File[] content = file.listFiles();
                            if (content != null) {
                                // Every directory directly under the project folder whose name is
                                // longer than 30 characters is moved into the note root folder
                                // under the same name; a failed rename is only logged and does not
                                // stop the upgrade.
                                for (int i = 0; i < content.length; i++) {
                                    File f = content[i];
                                    if (f.exists() && f.isDirectory()) {
                                        String folderOrFileName = f.getName();
                                        int length = folderOrFileName.length();
                                        if (length > 30) {
                                            String newString = rootPath + folderOrFileName;
                                            File desfile = new File(newString);
                                            if (f.renameTo(desfile)) {
                                                Log.d("[NotesProvider] upgrading move file ok: " + newString);
                                            } else {
                                                Log.d("[NotesProvider] upgrading move file fail!!!: " + newString);
                                            }
                                        }
                                    }
                                }
                            }
                            Log.d("[NotesProvider] upgrading finish!!!!!!!!!!!");
                        } else {
                            Log.d("[NotesProvider] no need upgrading!!!!");
                        }
                    }
                } catch (SQLException e) {
                    Log.d("[NotesProvider] alterTableNotes SQLException e = " + e.getMessage());
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception ex) {
                    Log.d("[NotesProvider] alterTableNotes e = " + ex.getMessage());
                    if (c != null) {
                        c.close();
                    }
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
