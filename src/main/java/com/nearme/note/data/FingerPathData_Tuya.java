package com.nearme.note.data;

import com.nearme.note.util.FileUtil;

public class FingerPathData_Tuya extends FingerPathData{
    private static final long serialVersionUID = 2339133434861997789L;
    protected static byte BASE_BYTES_LEN = 12;

    public int penType;

    @Override
    public int toBytes(byte[] buff, int pos){
        int n = pos;

        FileUtil.intToBytes(this.id, buff, n);
        n += 4;

        FileUtil.intToBytes(this.penColor, buff, n);
        n += 4;

        // The offset is not advanced after penType, so the loop adds 4 before each coordinate. The
        // value returned is the start of the last int written, not the end. With pos 0 and two
        // coordinates, ints go to 0, 4, 8, 12 and 16, and 16 is returned. The caller must add 4 to
        // reach the next record.
        FileUtil.intToBytes(this.penType, buff, n);

        // returns the offset of the last written int
        int len = this.fingerPath.length;
        int tempInt;
        for (int i = 0; i < len; i ++) {
            n += 4;
            tempInt = Float.floatToIntBits(this.fingerPath[i]);
            FileUtil.intToBytes(tempInt, buff, n);
        }

        return n;
    }

    @Override
    public int setWithBytes(byte[] buff, int pos, int pathCoordinateCnt){
        int n = pos;

        this.id = FileUtil.bytesToInt(buff, n);
        n += 4;

        this.penColor = FileUtil.bytesToInt(buff, n);
        n += 4;

        this.penType = FileUtil.bytesToInt(buff, n);

        // returns the offset of the last read int
        int len = pathCoordinateCnt;
        int tempInt;
        float[] fData = new float[len];
        for(int i = 0; i < len; i ++){
            n += 4;
            tempInt = FileUtil.bytesToInt(buff, n);
            fData[i] = Float.intBitsToFloat(tempInt);
        }

        this.fingerPath = fData;
        return n;
    }

    @Override
    public int bytesLength() {
        //field id is int, take 4Bytes
        //field penColor is int, take 4Bytes
        //field penType is int, take 4Bytes

        return (this.fingerPath != null) ? (BASE_BYTES_LEN + this.fingerPath.length*4) : BASE_BYTES_LEN;
    }

}
