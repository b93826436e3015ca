/*
 * Represents one word of a handwriting note: either a handwritten glyph (type 0) or a typed
 * character (any other type, 1 in practice). A glyph carries a text width, a pen colour and a list
 * of stroke coordinate arrays; a typed word carries one char. The word writes and reads its own
 * binary record on Data streams for HandWritingData. It also writes and reads a list of speed
 * arrays, which are stored after all words and keyed by word index. getStorageSize estimates the
 * main record's size from the field widths below.
 */
package com.nearme.note.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class HandWritingWordData implements Serializable {
    /**
     * Sizes in bytes of the fields DataOutputStream writes for a byte, char, float and int.
     */
    private static final int BYTE_LENGTH = 1;
    private static final int CHAR_LENGTH = 2;
    static final int COMMON_TYPE = 1;
    private static final int FLOAT_LENGTH = 4;
    public static final int HANDWRITING_TYPE = 0;
    static final int INT_LENGTH = 4;
    private static final long serialVersionUID = 6681767754837990112L;
    private int mPenColor;
    private char mText;
    private int mTextWidth;
    private int mType = 0;
    private ArrayList<float[]> mPathList = new ArrayList<>();
    private ArrayList<float[]> mSpeedList = new ArrayList<>();

    /**
     * Type 0 takes 9 bytes for the type byte, width and colour, plus 4 per coordinate and 4 per
     * path for its length; e.g. one 10-float path gives 9 + 40 + 4 = 53. Other types take 3: the
     * type byte and one char.
     */
    public int getStorageSize() {
        int size;
        if (this.mType == 0) {
            size = 9;
            int count = getPathList().size();
            for (int i = 0; i < count; i++) {
                size += (getPathList().get(i).length * 4) + 4;
            }
        } else {
            size = 3;
        }
        return size;
    }

    DataOutputStream toOutputStream(DataOutputStream dos) throws IOException {
        // The type goes out as one byte, so only its low 8 bits are kept; 0 and 1 round-trip
        // unchanged.
        dos.writeByte(this.mType);
        if (this.mType == 0) {
            dos.writeInt(this.mTextWidth);
            dos.writeInt(this.mPenColor);
            int trackcount = getPathList().size();
            dos.writeInt(trackcount);
            for (int z = 0; z < trackcount; z++) {
                float[] data = getPathList().get(z);
                int valueLen = data.length;
                dos.writeInt(valueLen);
                for (int i = 0; i < valueLen; i++) {
                    dos.writeFloat(data[i]);
                }
            }
        } else {
            dos.writeChar(getText());
        }
        return dos;
    }

    DataOutputStream speedToOutputStream(int wordidx, DataOutputStream dos) throws IOException {
        // The leading index lets readNoteData find this word again, since only words with speeds
        // are written.
        dos.writeInt(wordidx);
        int trackcount = getSpeedList().size();
        dos.writeInt(trackcount);
        for (int z = 0; z < trackcount; z++) {
            float[] data = getSpeedList().get(z);
            int valueLen = data.length;
            dos.writeInt(valueLen);
            for (int i = 0; i < valueLen; i++) {
                dos.writeFloat(data[i]);
            }
        }
        return dos;
    }

    static HandWritingWordData getDataFromInputStream(DataInputStream dis) throws IOException {
        HandWritingWordData hdata = new HandWritingWordData();
        hdata.mType = dis.readByte();
        // Mirrors toOutputStream: any type byte other than 0 is read back as a typed character.
        if (hdata.mType == 0) {
            hdata.mTextWidth = dis.readInt();
            hdata.mPenColor = dis.readInt();
            int trackcount = dis.readInt();
            for (int i = 0; i < trackcount; i++) {
                hdata.mPathList.add(readFloatArray(dis));
            }
        } else {
            hdata.setText(dis.readChar());
        }
        return hdata;
    }

    /**
     * Appends to hdata's list rather than this one; HandWritingData passes the same word as both
     * target and receiver.
     */
    void getSpeedDataFromInputStream(DataInputStream dis, HandWritingWordData hdata) throws IOException {
        int trackcount = dis.readInt();
        for (int i = 0; i < trackcount; i++) {
            hdata.mSpeedList.add(readFloatArray(dis));
        }
    }

    /**
     * Throws on a negative length. Otherwise it starts with at most 1024 floats and doubles
     * capacity, capped at the length, as values arrive, so a large length costs memory only as
     * data is actually read. E.g. 3000 floats grow the array 1024, 2048, then 3000.
     */
    private static float[] readFloatArray(DataInputStream dis) throws IOException {
        int valueLen = dis.readInt();
        if (valueLen < 0) {
            throw new IOException("Invalid array length: " + valueLen);
        }
        float[] data = new float[Math.min(valueLen, 1024)];
        for (int j = 0; j < valueLen; j++) {
            if (j == data.length) {
                data = Arrays.copyOf(data, (int) Math.min((long) valueLen, data.length * 2L));
            }
            data[j] = dis.readFloat();
        }
        return data;
    }

    public int getTextWidth() {
        return this.mTextWidth;
    }

    public void setTextWidth(int textWidth) {
        this.mTextWidth = textWidth;
    }

    public int getType() {
        return this.mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getPenColor() {
        return this.mPenColor;
    }

    public void setPenColor(int penColor) {
        this.mPenColor = penColor;
    }

    public ArrayList<float[]> getPathList() {
        return this.mPathList;
    }

    public ArrayList<float[]> getSpeedList() {
        return this.mSpeedList;
    }

    /**
     * Keeps the given list itself, not a copy.
     */
    public void setPathList(ArrayList<float[]> pathList) {
        this.mPathList = pathList;
    }

    public void setSpeedList(ArrayList<float[]> list) {
        this.mSpeedList = list;
    }

    public char getText() {
        return this.mText;
    }

    public void setText(char text) {
        this.mText = text;
    }

    /**
     * Leaves both lists null, so getStorageSize, the stream methods and the list getters' callers
     * need new lists set first.
     */
    public void clear() {
        this.mPathList = null;
        this.mSpeedList = null;
        this.mType = 0;
        this.mPenColor = 0;
        this.mTextWidth = 0;
        this.mText = 0;
    }
}
