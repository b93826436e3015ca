/*
 * Holds one handwriting stroke: a type code, a color index, its points as floats and an optional
 * text. It reads these from a byte buffer of 4-byte values and sizes them when they are written
 * out.
 */
package com.nearme.note.data;

import com.nearme.note.util.FileUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

class StrokeData  implements Serializable{
    int    typeCode;               //4
    int    colorIndex;             //4
    float[] points;
    private String text;

    public int byteSize(){
        /**
         * the min length of the Stroke;
         * the typeCode + colorIndex = 8;
         *   each point is 4 bytes long
         */
        int length  = 8;

        if(points != null){
            length += (points.length * 4);
        }

        if(text != null){
            try {
                length += text.getBytes("utf-8").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return length;
    }

    public int parseFrom(byte[] data, int offSet, int pointsLength){
        int playOff = offSet;
        typeCode = FileUtil.bytesToInt(data, playOff);
        playOff += 4;
        this.colorIndex = FileUtil.bytesToInt(data, playOff);

        // The loop steps 4 bytes before each read, so the points begin at offSet+8 and the
        // returned offset is where the last value read starts; with zero points it is offSet+4.
        float[] floatPoints = new float[pointsLength];
        for (int i = 0; i < floatPoints.length; i++) {
            playOff += 4;
            floatPoints[i] = Float.intBitsToFloat(FileUtil.bytesToInt(data, playOff));
        }
        this.points = floatPoints;
        return playOff;
    }

    public void setText(String text){
        // Text is kept only when it consists solely of '\n' characters, an empty string included;
        // any other text is stored as "". A null text throws NullPointerException in
        // isNewlineOnly.
        if(isNewlineOnly(text)){
            this.text = text;
        }else{
            this.text = "";
        }
    }

    public String getText(){
        return this.text;
    }


    private boolean isNewlineOnly(String text){
        boolean isNewlineOnly = true;
        for (int i = 0; i < text.length(); i++) {
            // Each character replaces the flag, and the first character that is not '\n' ends the
            // loop with false.
            isNewlineOnly = text.charAt(i) == '\n';
            if(!isNewlineOnly){
                break;
            }
        }
        return isNewlineOnly;
    }
}
