/*
 * Holds a handwriting note as the background size plus an ordered list of words, each either a
 * handwritten glyph (strokes, width, pen colour) or one typed character. saveNoteData and
 * readNoteData stream that list to and from a file through Data streams, and each word encodes its
 * own record via HandWritingWordData. getDataFromFingerNoteData builds the words from the
 * StrokeData list a FingerNoteData decoded. transformDataToFingerNoteData writes the handwritten
 * words back out as FingerPathData strokes. readNoteData and getDataFromFingerNoteData replace the
 * current words, and transformDataToFingerNoteData replaces the target's dataList.
 */
package com.nearme.note.data;

import com.nearme.note.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class HandWritingData implements Serializable {
    public static final int START_VERSION_CODE = 150;
    private static final long serialVersionUID = 7209380212324026056L;
    private int mBgHeight;
    private int mBgWidth;
    /**
     * get(i) on a LinkedList walks from an end, so each indexed loop below costs time that grows
     * with the index.
     */
    private LinkedList<HandWritingWordData> mWordsData = new LinkedList<>();

    public int getStorageSize() {
        // 12 covers the width, height and word-count header; the speed section written after the
        // words is not counted.
        int size = 12;
        int count = this.mWordsData.size();
        for (int i = 0; i < count; i++) {
            HandWritingWordData data = this.mWordsData.get(i);
            size += data.getStorageSize();
        }
        return size;
    }

    /**
     * Layout: width, height, word count and each word; then the number of words with speed data
     * and, for each such word, its index and speed arrays. Failures are only logged, so callers
     * get no sign that a save failed.
     */
    public void saveNoteData(String filepath) {
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filepath)));
            dos.writeInt(this.mBgWidth);
            dos.writeInt(this.mBgHeight);
            int count = getWordsData().size();
            dos.writeInt(count);
            // Counted during the first pass because this count has to precede the speed records it
            // describes.
            int totalspeed2 = 0;
            for (int i = 0; i < count; i++) {
                if (getWordsData().get(i).getSpeedList().size() > 0) {
                    totalspeed2++;
                }
                getWordsData().get(i).toOutputStream(dos);
            }
            dos.writeInt(totalspeed2);
            for (int i2 = 0; i2 < count; i2++) {
                if (getWordsData().get(i2).getSpeedList().size() > 0) {
                    getWordsData().get(i2).speedToOutputStream(i2, dos);
                }
            }
            // Closing flushes the buffered stream; without it the end of the file could stay
            // unwritten.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            Log.e("[HandWritingData] saveNoteData FileNotFoundException");
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e3) {
                }
            }
        } catch (IOException e4) {
            e4.printStackTrace();
            Log.e("[HandWritingData] saveNoteData IOException");
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e5) {
                }
            }
        } catch (Throwable th) {
            // Any other Throwable still closes the stream before propagating.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e6) {
                }
            }
            throw th;
        }
    }

    /**
     * Width and height are set before the words are cleared, so a file that fails later still
     * leaves the new background values. Returns false on any Exception, including a stored word
     * index outside the list.
     */
    public boolean readNoteData(String filepath) {
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new BufferedInputStream(new FileInputStream(filepath)));
            this.mBgWidth = dis.readInt();
            this.mBgHeight = dis.readInt();
            clear();
            int wcount = dis.readInt();
            for (int i = 0; i < wcount; i++) {
                getWordsData().add(HandWritingWordData.getDataFromInputStream(dis));
            }
            int spcount;
            try {
                spcount = dis.readInt();
            } catch (EOFException e2) {
                // the speed section is optional at the end of the file
                try {
                    dis.close();
                    return true;
                } catch (IOException e3) {
                    return true;
                }
            }
            for (int i2 = 0; i2 < spcount; i2++) {
                // wordidx is the position speedToOutputStream wrote, so the speeds attach to the
                // same word as when saved.
                int wordidx = dis.readInt();
                HandWritingWordData wdata = getWordsData().get(wordidx);
                wdata.getSpeedDataFromInputStream(dis, wdata);
            }
            try {
                dis.close();
                return true;
            } catch (IOException e) {
                return true;
            }
        } catch (Exception e5) {
            e5.printStackTrace();
            Log.e("[HandWritingData] readNoteData Exception filepath=" + filepath);
            if (dis == null) {
                return false;
            }
            try {
                dis.close();
                return false;
            } catch (IOException e6) {
                return false;
            }
        } catch (Throwable th) {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e7) {
                }
            }
            throw th;
        }
    }

    /**
     * A stroke with null points adds only its text, as typed characters. Otherwise it and the
     * following strokes sharing its typeCode become one handwritten word. That word's width comes
     * from the type-code map and its colour from the first stroke, and only the last stroke's text
     * is added after it. Example: codes 5, 5, 7 give a two-stroke word, then a one-stroke word.
     */
    public boolean getDataFromFingerNoteData(FingerNoteData fdata) {
        try {
            clear();
            this.mBgWidth = fdata.bgWidth;
            this.mBgHeight = fdata.bgHeight;
            int size = fdata.mDataList.size();
            int i = 0;
            while (i < size) {
                HandWritingWordData wdata = new HandWritingWordData();
                StrokeData data = fdata.mDataList.get(i);
                if (data.points == null) {
                    addCommonText(data.getText());
                    i++;
                } else {
                    int type = data.typeCode;
                    wdata.setTextWidth(fdata.getTextWidth(type));
                    wdata.setPenColor(data.colorIndex);
                    wdata.setType(0);
                    ArrayList<float[]> plist = wdata.getPathList();
                    // consecutive strokes with the same code form one word
                    while (i < size && type == fdata.mDataList.get(i).typeCode) {
                        plist.add(fdata.mDataList.get(i).points);
                        i++;
                    }
                    getWordsData().add(wdata);
                    addCommonText(fdata.mDataList.get(i - 1).getText());
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("[HandWritingData] getDataFromFingerNoteData Exception ");
            return false;
        }
    }

    /**
     * Adds one typed word per char; null adds nothing. charAt returns UTF-16 units, so a character
     * outside the BMP becomes two words.
     */
    private void addCommonText(String text) {
        if (text != null) {
            int size = text.length();
            for (int i = 0; i < size; i++) {
                HandWritingWordData wdata = new HandWritingWordData();
                wdata.setType(1);
                wdata.setText(text.charAt(i));
                getWordsData().add(wdata);
            }
        }
    }

    public int getBgWidth() {
        return this.mBgWidth;
    }

    public void setBgWidth(int bgWidth) {
        this.mBgWidth = bgWidth;
    }

    public int getBgHeight() {
        return this.mBgHeight;
    }

    public void setBgHeight(int bgHeight) {
        this.mBgHeight = bgHeight;
    }

    public void clear() {
        if (getWordsData() != null) {
            getWordsData().clear();
        }
    }

    public LinkedList<HandWritingWordData> getWordsData() {
        return this.mWordsData;
    }

    /** True when some word is written by hand (not a typed character). */
    public boolean hasHandWriteWord() {
        for (HandWritingWordData word : getWordsData()) {
            if (word.getType() == HandWritingWordData.HANDWRITING_TYPE) {
                return true;
            }
        }
        return false;
    }

    /** Scales the stored width of every handwritten word by rate. */
    public void scaleTextWidth(float rate) {
        for (HandWritingWordData word : getWordsData()) {
            // The cast truncates: width 25 at rate 1.5 becomes 37. Typed words go through the same
            // loop, so any width they hold is scaled as well.
            word.setTextWidth((int) (word.getTextWidth() * rate));
        }
    }

    /**
     * The reverse of getDataFromFingerNoteData: each handwritten word becomes its strokes, all
     * with the word's index as id and the word's pen colour; typed characters are not kept.
     */
    public void transformDataToFingerNoteData(FingerNoteData fdata) {
        // empty clears only dataList; mDataList and the text-width map keep their contents.
        fdata.empty();
        fdata.bgWidth = this.mBgWidth;
        fdata.bgHeight = this.mBgHeight;
        int count = getWordsData().size();
        for (int i = 0; i < count; i++) {
            HandWritingWordData word = getWordsData().get(i);
            if (word.getType() != HandWritingWordData.HANDWRITING_TYPE) {
                continue;
            }
            for (float[] path : word.getPathList()) {
                FingerPathData data = new FingerPathData();
                // id is the word's position in the whole list, typed words included, so ids can
                // skip numbers: words hand, typed, hand give ids 0 and 2.
                data.id = i;
                data.penColor = word.getPenColor();
                // The array is shared, not copied, so later changes to the stroke show in this
                // word too.
                data.fingerPath = path;
                fdata.add(data);
            }
        }
    }
}
