/*
 * Supplies the sensitive word list, preferring an XML list published through a content provider,
 * then words cached in SharedPreferences, then a bundled text resource. initialize compares the
 * provider's version with the one stored locally to decide whether to reparse the XML or reuse the
 * cache, and writes back whatever it parsed. Words are cached as one string joined by semicolons,
 * and the parsed XML version is held in the static mVersion.
 */
package com.calvofen.commons.text;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SensitiveWordsUpdate {

     private static final String TAG = "SensitiveWordsUpdate";

     public static final String SENSITIVE_WORDS = "sensitive_words";

     public static final String NOTE_SENSITIVE_WORDS_VERSION = "note_sensitive_words_version";
     public static final String NOTE_SENSITIVE_WORDS = "per_note_sensitive_words";

     public static final String NOTE_SENSITIVE_WORDS_URI =
             "content://com.nearme.romupdate.provider.db/update_list";

     /**
      * Set by parserXml from a version element and stored by the fallback path in initialize; it
      * stays 0 until a version is parsed.
      */
     private static int mVersion = 0;

     private final static String SEPARATOR = ";";

     public static ArrayList<String> initialize(Context context) {
         ArrayList<String> wordList = new ArrayList<String>();
         SharedPreferences prefs = context.getSharedPreferences(NOTE_SENSITIVE_WORDS, Context.MODE_PRIVATE);
         String xml = null;
         int localVersion = prefs.getInt(NOTE_SENSITIVE_WORDS_VERSION, 0);
         // Stays equal to localVersion when the provider returns no row.
         int xmlVersion = localVersion;
         /* read the sensitive word list from the update provider */
         Cursor cursor = null;
         ContentResolver resolver = context.getContentResolver();
         Uri uri = Uri.parse(NOTE_SENSITIVE_WORDS_URI);
         String[] columns = new String[] { "version", "xml" };
         String where = "filtername=\"per_note_sensitive_words\"";
         try {
             cursor = resolver.query(uri, columns, where, null, null);
             if (cursor != null && cursor.moveToFirst()) {
                 // Column 1 is the XML text and column 0 its version, following the order of
                 // columns.
                 xml = cursor.getString(1);
                 xmlVersion = cursor.getInt(0);
             }
         } finally {
             if (cursor != null)
                 cursor.close();
         }
         Log.d(TAG, "initialize xml !=null " + (xml != null) + ",xmlVersion = " + xmlVersion
                 + ",localVersion = " + localVersion);

         // Reparses when the provider's version is newer (for example, local 3 and remote 5) or
         // when both are 0. Equal nonzero versions reuse the cached words.
         if (xml != null && (localVersion < xmlVersion || (localVersion == xmlVersion && xmlVersion == 0))) {
             try {
                 // The version is stored before parsing. If parsing then throws, wordList stays
                 // the empty list, so the default-words branch below runs and stores mVersion in
                 // its place.
                 saveXmlVersion(prefs, xmlVersion);
                 wordList = parserXml(xml, null);
                 saveWords(prefs, wordList, resolver);
             } catch (XmlPullParserException e) {
                 Log.e(TAG, "initialize ERROR.");
             } catch (IOException e) {
             } catch (Exception e) {
             }
         } else {
             wordList = getWords(context);
         }

         if (wordList == null || wordList.size() == 0) {
             String words = getDefautWords(context);
             if (words != null) {
                 wordList = parserText(words);
                 // Stores mVersion, which is 0 unless a parse in this process has set it, so any
                 // later provider version above it triggers reparsing.
                 saveXmlVersion(prefs, mVersion);
                 saveWords(prefs, wordList, resolver);
             }
         }
         return wordList;
     }

     private static void saveXmlVersion(SharedPreferences prefs, int version) {
         SharedPreferences.Editor editor = prefs.edit();
         editor.putInt(NOTE_SENSITIVE_WORDS_VERSION, version);
         editor.apply();
     }

     private static void saveWords(SharedPreferences prefs, ArrayList<String> words,
             ContentResolver resolver) {
         SharedPreferences.Editor editor = prefs.edit();
         // Each word is followed by the separator, so a and b become a;b;. split drops the
         // trailing empty piece when reading back, so words must not contain a semicolon.
         StringBuilder builder = new StringBuilder();
         for (String word: words) {
             builder.append(word);
             builder.append(SEPARATOR);
         }
         editor.putString(SENSITIVE_WORDS, builder.toString());
         editor.apply();
     }

     private static ArrayList<String> getWords(Context context) {
         SharedPreferences prefs = context.getSharedPreferences(NOTE_SENSITIVE_WORDS, Context.MODE_PRIVATE);
         String words = prefs.getString(SENSITIVE_WORDS, null);
         ArrayList<String> wordList = new ArrayList<String>();
         // A missing or empty entry gives an empty list, which makes initialize fall back to the
         // default words.
         if (!TextUtils.isEmpty(words)) {
             wordList.addAll(Arrays.asList(words.split(SEPARATOR)));
         }
         Log.d(TAG, "getWords from SharedPreferences. ");
         return wordList;
     }

     private static ArrayList<String> parserText(String words) {
         ArrayList<String> wordList = new ArrayList<String>();
         wordList.addAll(Arrays.asList(words.split(SEPARATOR)));
         return wordList;
     }

     private static ArrayList<String> parserXml(String xml, InputStream input)
             throws IOException, XmlPullParserException {
         ArrayList<String> wordList = new ArrayList<String>();
         XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
         XmlPullParser parser = factory.newPullParser();
         // Reads from the string when it is non-empty, otherwise from the stream as UTF-8.
         if (!TextUtils.isEmpty(xml)) {
             parser.setInput(new StringReader(xml));
         } else if (input != null) {
             parser.setInput(input, "UTF-8");
         }
         parser.nextTag();
         int eventType = parser.getEventType();
         while (eventType != XmlPullParser.END_DOCUMENT) {
             if (XmlPullParser.START_TAG == eventType) {
                 String node = parser.getName();
                 if ("version".equals(node)) {
                     String version = parser.nextText();
                     mVersion = Integer.valueOf(version);
                 } else if ("s".equals(node)) {
                     String word = parser.nextText();
                     wordList.add(word);
                 }
             }
             eventType = parser.next();
         }


         return wordList;
     }

     public static String getDefautWords(Context context) {
         String line = "";
         StringBuilder builder = new StringBuilder();
         InputStream inputStream = null;
         try {
             // Loaded through the context class's class loader; each line becomes one word once it
             // is followed by the separator.
             inputStream = context.getClass().getResourceAsStream("/resources/defaut_words.txt");
             BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
             while ((line = bufferedReader.readLine()) != null) {
                 builder.append(line);
                 builder.append(SEPARATOR);
             }
         } catch (Exception e) {
             Log.e(TAG, "getDefautWords = " + line, e);
         } finally {
             if (inputStream != null) {
                 try {
                     inputStream.close();
                 } catch (IOException e) {
                 }
             }
         }
         // Never null: on any read failure, whatever was read so far is returned, possibly empty.
         return builder.toString();
     }
}
