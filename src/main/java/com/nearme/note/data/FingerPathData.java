/*
 * Packs and unpacks one finger stroke as big-endian ints through FileUtil: the id, the pen colour,
 * then each coordinate as its raw float bits. The coordinate count is not stored, so the reader
 * takes it from the caller. Both methods return the offset of the last int they touched, not the
 * end of the record.
 */
package com.nearme.note.data;

import com.nearme.note.util.FileUtil;

import java.io.Serializable;

/**
 * One stroke drawn with a finger: its id, pen colour and the x,y coordinates of its points, as
 * stored in a finger note file (the layout StrokeData reads: id, colour, then the coordinates).
 */
public class FingerPathData implements Serializable {
    private static final long serialVersionUID = -5047226712520362471L;
    /**
     * The id and the pen colour, four bytes each.
     */
    protected static byte BASE_BYTES_LEN = 8;

    public int id;
    public int penColor;
    public float[] fingerPath;

    /** Writes the record at pos; returns the offset of the last int written. */
    public int toBytes(byte[] buff, int pos) {
        // buff must hold pos + bytesLength() bytes. With two coordinates at pos 0, the ints go to
        // 0, 4, 8 and 12, 12 is returned, and the next record starts at 16.
        int n = pos;
        FileUtil.intToBytes(this.id, buff, n);
        n += 4;
        FileUtil.intToBytes(this.penColor, buff, n);
        int len = this.fingerPath.length;
        for (int i = 0; i < len; i++) {
            n += 4;
            // floatToIntBits keeps the float's bits, so intBitsToFloat in setWithBytes gives the
            // same value back.
            FileUtil.intToBytes(Float.floatToIntBits(this.fingerPath[i]), buff, n);
        }
        return n;
    }

    /** Reads a record of pathCoordinateCnt coordinates at pos; returns the offset of the last int read. */
    public int setWithBytes(byte[] buff, int pos, int pathCoordinateCnt) {
        // Reads the same layout. A count of zero gives an empty path and returns pos + 4.
        int n = pos;
        this.id = FileUtil.bytesToInt(buff, n);
        n += 4;
        this.penColor = FileUtil.bytesToInt(buff, n);
        float[] fData = new float[pathCoordinateCnt];
        for (int i = 0; i < pathCoordinateCnt; i++) {
            n += 4;
            fData[i] = Float.intBitsToFloat(FileUtil.bytesToInt(buff, n));
        }
        this.fingerPath = fData;
        return n;
    }

    public int bytesLength() {
        // With a null path only the eight header bytes count; two coordinates give 8 + 2 * 4 = 16.
        return (this.fingerPath != null) ? (BASE_BYTES_LEN + this.fingerPath.length * 4) : BASE_BYTES_LEN;
    }
}
