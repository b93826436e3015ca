/*
 * Reads a stroke record whose header holds a third 4-byte integer, the pen width, after the type
 * code and color index, and then the points.
 */
package com.nearme.note.data;

import com.nearme.note.util.FileUtil;

class ExtendedStrokeData extends StrokeData{
    private int    penWidth;

    @Override
    public int parseFrom(byte[] data, int offSet, int pointsLength){
        int playOff = offSet;
        typeCode = FileUtil.bytesToInt(data, playOff);
        playOff += 4;
        this.colorIndex = FileUtil.bytesToInt(data, playOff);
        playOff += 4;
        // The pen width sits at offSet+8; the loop steps 4 bytes before each read, so the points
        // begin at offSet+12 and the returned offset is where the last value read starts.
        this.penWidth = FileUtil.bytesToInt(data, playOff);

        float[] floatPoints = new float[pointsLength];
        for (int i = 0; i < floatPoints.length; i++) {
            playOff += 4;
            floatPoints[i] = Float.intBitsToFloat(FileUtil.bytesToInt(data, playOff));
        }
        this.points = floatPoints;
        return playOff;
    }

}
