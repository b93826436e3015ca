/*
 * Holds finger-drawn note content in two separate lists. mDataList holds StrokeData that
 * readNoteData decodes from a packed byte file, where each record may carry a stroke, text or
 * both. dataList holds FingerPathData that readPathData reads and saveNoteData writes. Both file
 * forms start with three 4-byte ints decoded by FileUtil: background width, height and record
 * count. mType picks which stroke subclass each reader builds, and only an instance constructed
 * with type 0 gets the text-width map that readNoteData fills. The public add, get, size, empty
 * and removeLast act on dataList, while getLast, getSize and the private add act on mDataList.
 */
package com.nearme.note.data;

import android.annotation.SuppressLint;

import com.nearme.note.util.FileUtil;
import com.nearme.note.util.Log;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class FingerNoteData implements Serializable {
    private static final long serialVersionUID = 6655471358309518589L;
    public int bgHeight;
    public int bgWidth;
    /**
     * Strokes decoded by readNoteData; package-visible so HandWritingData can read them directly
     * and group them into words.
     */
    ArrayList<StrokeData> mDataList = new ArrayList<>();
    /** The strokes drawn in this session, written by saveNoteData. */
    public ArrayList<FingerPathData> dataList = new ArrayList<>();
    /**
     * Type 1 makes both readers build the extended/doodle stroke classes; any other value uses the
     * plain classes.
     */
    private int mType = 0;

    @SuppressLint({"UseSparseArrays"})
    private HashMap<Integer, Integer> mTextWidths = null;

    @SuppressLint({"UseSparseArrays"})
    public FingerNoteData(int type) {
        this.mType = type;
        if (this.mType == 0) {
            this.mTextWidths = new HashMap<>();
        }
    }

    /**
     * Adds 12 for the three header ints, each stroke's byteSize and 4 per text-width entry; e.g.
     * two 20-byte strokes and three widths give 12 + 40 + 12 = 64.
     */
    public int getStorageSize() {
        int size = 12;
        if (this.mDataList != null) {
            int count = this.mDataList.size();
            for (int i = 0; i < count; i++) {
                StrokeData data = this.mDataList.get(i);
                size += data.byteSize();
            }
        }
        if (this.mTextWidths != null) {
            return size + (this.mTextWidths.size() * 4);
        }
        return size;
    }

    /**
     * Returns 0 both when there is no map and when the key has no entry, so a missing width looks
     * the same as a zero one.
     */
    int getTextWidth(int widthKey) {
        Integer tmpInt;
        if (this.mTextWidths == null || (tmpInt = this.mTextWidths.get(Integer.valueOf(widthKey))) == null) {
            return 0;
        }
        return tmpInt.intValue();
    }

    private void add(StrokeData data) {
        this.mDataList.add(data);
    }

    public StrokeData getLast() {
        if (this.mDataList.size() > 0) {
            return this.mDataList.get(this.mDataList.size() - 1);
        }
        return null;
    }

    public int getSize() {
        return this.mDataList.size();
    }

    public void setType(int type) {
        this.mType = type;
    }

    private StrokeData newFingerPathData() {
        if (1 == this.mType) {
            return new ExtendedStrokeData();
        }
        return new StrokeData();
    }

    /**
     * Called after a failed read so no half-parsed strokes or widths stay behind; dataList and the
     * background size are left as they were.
     */
    private void clear() {
        this.mDataList.clear();
        if (this.mTextWidths != null) {
            this.mTextWidths.clear();
        }
    }

    /**
     * Returns true for a missing or empty file, since nothing is read. Returns false, after clear,
     * when the bytes run out, the text can't be decoded or memory runs out. Records are appended
     * without clearing first, so earlier mDataList contents stay.
     */
    public boolean readNoteData(String filepath) {
        Log.d("[readNoteData] " + filepath);
        try {
            byte[] buffer = FileUtil.readAsBytes(filepath);
            if (buffer != null && buffer.length > 0) {
                this.bgWidth = FileUtil.bytesToInt(buffer, 0);
                this.bgHeight = FileUtil.bytesToInt(buffer, 4);
                // pointer holds the offset of the last 4-byte field consumed, so each read first
                // steps it by 4; the record count at offset 8 starts that chain.
                int pointer = 8;
                int count = FileUtil.bytesToInt(buffer, 8);
                for (int i = 0; i < count; i++) {
                    int pointer2 = pointer + 4;
                    int pathLen = FileUtil.bytesToInt(buffer, pointer2);
                    StrokeData tempData = null;
                    // A positive length means a stroke follows the length field; parseFrom reads
                    // it from there and returns the new pointer in the same convention.
                    if (pathLen > 0) {
                        tempData = newFingerPathData();
                        pointer2 += 4;
                        pointer = tempData.parseFrom(buffer, pointer2, pathLen);
                        add(tempData);
                    } else {
                        // No stroke: the length field itself becomes the last field consumed.
                        pointer = pointer2;
                    }
                    pointer2 = pointer + 4;
                    int contentLen = FileUtil.bytesToInt(buffer, pointer2);
                    if (contentLen > 0) {
                        pointer = pointer2 + 4;
                        String content = new String(buffer, pointer, contentLen, "UTF-8");
                        pointer2 = pointer + contentLen;
                        // Backs up 4 so the next step of 4 lands right after the text; e.g. text
                        // starting at 40 with length 6 ends at 46, pointer becomes 42, and the
                        // next field is read at 46.
                        pointer = pointer2 - 4;
                        // Text with no stroke before it still gets a fresh StrokeData to carry it.
                        if (tempData == null) {
                            tempData = newFingerPathData();
                            add(tempData);
                        }
                        if (tempData != null) {
                            tempData.setText(content);
                        }
                    } else {
                        pointer = pointer2;
                    }
                }
                // The text-width table is read only when the map exists and bytes remain: a count,
                // then that many pairs of type code and width.
                pointer += 4;
                if (this.mTextWidths != null && pointer < buffer.length) {
                    int count2 = FileUtil.bytesToInt(buffer, pointer);
                    pointer += 4;
                    for (int i2 = 0; i2 < count2; i2++) {
                        int idx = FileUtil.bytesToInt(buffer, pointer);
                        pointer += 4;
                        this.mTextWidths.put(Integer.valueOf(idx), Integer.valueOf(FileUtil.bytesToInt(buffer, pointer)));
                        pointer += 4;
                    }
                    Log.d("[readNoteData] mTextWidths:" + count2);
                }
            }
            return true;
        } catch (UnsupportedEncodingException e) {
            Log.e("[readNoteData] UnsupportedEncodingException e = " + e.getMessage());
            clear();
            return false;
        } catch (IndexOutOfBoundsException e1) {
            Log.e("[readNoteData] IndexOutOfBoundsException e = " + e1.getMessage());
            clear();
            return false;
        } catch (OutOfMemoryError e2) {
            Log.e("[readNoteData] OutOfMemoryError");
            clear();
            return false;
        }
    }

    /**
     * Reads a file written by saveNoteData back into the drawn strokes (dataList), for the doodle
     * screen. False when the file is missing or cut short.
     */
    public boolean readPathData(String filepath) {
        byte[] buffer = FileUtil.readAsBytes(filepath);
        if (buffer == null || buffer.length < 12) {
            return false;
        }
        try {
            this.bgWidth = FileUtil.bytesToInt(buffer, 0);
            this.bgHeight = FileUtil.bytesToInt(buffer, 4);
            int count = FileUtil.bytesToInt(buffer, 8);
            // Same pointer convention as readNoteData. Each stroke is a coordinate count, the
            // record setWithBytes parses, then a text length whose bytes are skipped, not kept.
            int pointer = 8;
            for (int i = 0; i < count; i++) {
                pointer += 4;
                // Type 1 (doodle) strokes carry their pen type as well.
                FingerPathData data = (1 == this.mType) ? new FingerPathData_Tuya() : new FingerPathData();
                pointer = data.setWithBytes(buffer, pointer + 4, FileUtil.bytesToInt(buffer, pointer));
                pointer += 4;
                pointer += FileUtil.bytesToInt(buffer, pointer);
                add(data);
            }
            return true;
        } catch (IndexOutOfBoundsException e) {
            Log.e("[readPathData] IndexOutOfBoundsException e = " + e.getMessage());
            // Only dataList is cleared; bgWidth and bgHeight keep the values already read.
            this.dataList.clear();
            return false;
        }
    }

    /**
     * Java picks the overload by argument type: this one feeds dataList, while the private
     * StrokeData overload feeds mDataList.
     */
    public void add(FingerPathData data) {
        this.dataList.add(data);
    }

    public FingerPathData get(int index) {
        return this.dataList.get(index);
    }

    public int size() {
        return this.dataList.size();
    }

    public void empty() {
        this.dataList.clear();
    }

    public void removeLast() {
        if (this.dataList.size() > 0) {
            this.dataList.remove(this.dataList.size() - 1);
        }
    }

    /**
     * Writes the drawn strokes in the layout readNoteData reads: background width, height and
     * stroke count, then per stroke its coordinate count, the record and an empty text. False
     * when the file could not be written.
     */
    public boolean saveNoteData(String filepath) {
        // Each stroke takes a count field, bytesLength bytes of record and a 4-byte text length;
        // with no strokes the file is just the 12-byte header with count 0.
        int total = 12;
        for (FingerPathData data : this.dataList) {
            total += 4 + data.bytesLength() + 4;
        }
        byte[] buff = new byte[total];
        FileUtil.intToBytes(this.bgWidth, buff, 0);
        FileUtil.intToBytes(this.bgHeight, buff, 4);
        FileUtil.intToBytes(this.dataList.size(), buff, 8);
        int pointer = 8;
        for (FingerPathData data : this.dataList) {
            pointer += 4;
            // The raw length of fingerPath goes here, and readPathData passes it back to
            // setWithBytes.
            FileUtil.intToBytes(data.fingerPath.length, buff, pointer);
            pointer = data.toBytes(buff, pointer + 4);
            pointer += 4;
            // The text length is always 0, so no text bytes follow and readPathData's skip moves
            // nothing.
            FileUtil.intToBytes(0, buff, pointer);
        }
        try {
            // close runs in finally even when write throws, and an IOException from opening,
            // writing or closing ends in false.
            java.io.FileOutputStream out = new java.io.FileOutputStream(filepath);
            try {
                out.write(buff);
            } finally {
                out.close();
            }
            return true;
        } catch (java.io.IOException e) {
            Log.e("[saveNoteData] " + e.getMessage());
            return false;
        }
    }
}
