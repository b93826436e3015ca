/*
 * Static helpers with no mutable state: null-tolerant UTF-8 conversion, lenient number parsing
 * that falls back to defaults, version comparison and size formatting, package and process actions
 * through PackageManager, intents and shell commands, MD5 hex digests, a number badge bitmap, and
 * ContentValues keys. The parse helpers chain downward: getBoolean calls getInt(String), which
 * calls getInt(10, value), which calls getInt(radix, value, 0). compareVersion relies on that
 * chain, and getMD5(File) relies on encode and the HEXADECIMAL table.
 */
package com.oppo.statistics.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.StringTokenizer;

public class Utilities {

    /**
     * Lowercase hex digits indexed by nibble value (0 to 15), read by encode.
     */
    private static final char[] HEXADECIMAL = new char[] {  '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e',
        'f' };
    /**
     * Replaces only these four characters; "a b[1]" becomes "a%20b%5B1%5D". All other characters
     * pass through unchanged, and a null src throws.
     */
    public static String escapeSpecialCharForUrlSegments(String src) {
        return src.replace(" ", "%20")
        .replace("[", "%5B")
        .replace("]", "%5D")
        .replace("|", "%7C");
    }
    
    /**
     * get utf8 bytes
     *
     */
    public static byte[] getUTF8Bytes(String string) {
        byte[] bs;
        // Null input yields an empty array instead of an exception.
        if (string == null) {
            bs = new byte[0];
        } else {
            try {
                bs = string.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                // Fallback path: writeUTF writes a two-byte length followed by modified UTF-8.
                // Lines below copy everything after those two bytes, and an IOException yields an
                // empty array.
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new  DataOutputStream(bos);
                    dos.writeUTF(string);
                    byte[] jdata = bos.toByteArray();
                    bos.close();
                    dos.close();
                    bs = new byte[jdata.length - 2];
                    System.arraycopy(jdata, 2, bs, 0, bs.length);
                } catch (IOException ioe) {
                    bs = new byte[0];
                }
            }
        }
        return bs;
    }

    /**
     * get utf8 string
     *
     * @param b byte[]
     * @return string
     */
    public static String getUTF8String(byte[] b) {
        return b == null ? "" : getUTF8String(b, 0, b.length);
    }

    /**
     * get utf8 string
     *
     * @param b byte[]
     * @param start
     * @param length
     * @return string
     */
    public static String getUTF8String(byte[] b, int start, int length) {
        String s = "";
        try {
            // Null b gives ""; a decoding exception is swallowed, so s stays "". Out-of-range
            // start or length still throws.
            s = b == null ? "" : new String(b, start, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return s;
    }

    /**
     * get parsed int value
     *
     *<br /><code>radix</code> used when {@link Long#parseLong(String, int)}
     *<br /><code>value</code> used when {@link Long#parseLong(String, int)}
     *@param faultValue  the value when parse fail.
     * @return int
     */
    public static int getInt(int radix, String value, int faultValue) {
        if (value != null) {
            try {
                // The value is trimmed and parsed as a long, then cast to int, so values outside
                // int range wrap. For example, "4294967297" gives 1, and radix 16 with "ff" gives
                // 255. On a parse failure faultValue is returned unchanged.
                faultValue = (int) Long.parseLong(value.trim(), radix);
            } catch (NumberFormatException ex) {
            }
        }
        return faultValue;
    }

    /**
     * get parsed int value
     *
     *<br /><code>radix</code> used when {@link Long#parseLong(String, int)}
     *<br /><code>value</code> used when {@link Long#parseLong(String, int)}
     *<br /><code>faultValue</code>, the value is 0
     * @return int
     */
    public static int getInt(int radix, String value) {
        return getInt(radix, value, 0);
    }

    /**
     * get parsed int value
     * 
     *<br /><code>value</code> used when {@link Long#parseLong(String, int)}
     *<br /><code>faultValue</code> the value when parse fail.
     * @return int
     */
    public static int getInt(String value, int faultValue) {
        return getInt(10, value, faultValue);
    } 

    /**
     * get parsed float value
     *
     *<br /><code>value</code> used when {@link Float#parseFloat(String)}
     *<br>the <code>faultValue</code> is 0.f 
     */

    public static float getFloat(String value) {
        // Null or unparsable input returns 0.
        float f = 0.f;
        if (value != null) { 
            try {
                f = Float.parseFloat(value.trim());
            } catch (NumberFormatException e) {
            }
        }
        return f;
    }

    /**
     * get parsed double value
     */
    public static double getDouble(String value) {
        // The float literal 0.f is widened to 0.0, the result for null or unparsable input.
        double f = 0.f;
        if (value != null) {
            try {
                f = Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
            }
        }
        return f;
    }

    /**
     * get parsed boolean value
     * 
     *<br /><code>value</code>, true if {@link #getInt(String)} return non zero
     */
    public static boolean getBoolean(String value) {
        // Parses in base 10, so "1" and "-3" are true, while "0", "true" and null are false.
        return getInt(value) != 0;
    }

    /**
     * get parsed int value
     *
     *<br /><code>value</code> used when {@link #getInt(int, String)}
     */
    public static int getInt(String value) {
        return getInt(10, value);
    }

    /**
     * get parsed long value
     *
     *<br /><code>value</code> used when {@link Long#parseLong(String)}
     */
    public static long getLong(String value) {
        // Unlike getInt, out-of-range input is not wrapped: parseLong rejects it and 0 is
        // returned.
        long l = 0;
        if (value != null) {
            try {
                l = Long.parseLong(value.trim());
            } catch (NumberFormatException ex) {
            }
        }
        return l;
    }

    /**
     * compare two versions.
     * 
     *@param v1  String, like 1.0.1 
     *@param v2  String, like 1.1.1
     *@return 0 equals, less than 0 v1 less than v2, great than 0 v1 great than v2 
     */
    public static int compareVersion(String v1, String v2) {
        // Splits on literal dots and compares segments numerically through getInt, so a
        // non-numeric segment counts as 0. The result is the first nonzero difference, not just
        // -1, 0 or 1. "1.0.1" against "1.1.1" returns 0 - 1 = -1. If all shared segments match,
        // the longer version is greater, so "1.0" against "1.0.0" returns -1.
        String[] partsV1 = v1.split("\\.");
        String[] partsV2 = v2.split("\\.");
        int len1 = partsV1.length;
        int len2 = partsV2.length;
        int ret;
        for (int i = 0; i < len1 && i < len2; i++) {
            ret = Utilities.getInt(partsV1[i]) - Utilities.getInt(partsV2[i]);
            if (ret != 0) return ret;
        }
        ret = len1 - len2;
        return  ret;
    }

    /**
     * Uses 1024-based steps with at most two decimals and no grouping. For example, 1536 gives
     * "1.5KB", and 1048576 gives "1MB". Negative sizes fall into the first branch, giving for
     * instance "-5B".
     */
    public static String getSizeString(long size) {
        if(size < 1024) {
            return String.valueOf(size) + "B";
        } else if(size < 1048576) {
            return new DecimalFormat("###0.##").format(size / 1024.0f) + "KB";
        } else if(size < 1073741824) {
            return new DecimalFormat("###0.##").format(size / 1048576.0f) + "MB";
        } else {
            return new DecimalFormat("#######0.##").format(size / 1073741824.0f) + "GB";
        }
    }
    
    /**
     * Scans every installed package and compares names ignoring case. GET_ACTIVITIES also loads
     * activity info that the loop never reads. A null pkgName throws.
     */
    public static boolean isInstalled(Context context, String pkgName){
        boolean flag = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> info = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);
        for (PackageInfo pInfo : info) {
            if(pkgName.equalsIgnoreCase(pInfo.packageName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    public static String getModel(){
        return Build.MODEL;
    }
    
    /**
     * Reads the output of ps and takes the first line that contains the package name as a
     * substring, which can also match other names that contain it. It then sends signal 15 to the
     * pid from that line. If no line matches, it returns without killing anything. IOExceptions
     * are logged, not thrown.
     */
    public static void killProcess(Context mAct){
        LogUtility.i("NearMeStatistics", "killProcess");
        String packageName = mAct.getPackageName();
        try {
            String processId="";
            Runtime r = Runtime.getRuntime();
            Process p = r.exec("ps");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String inline;
            while((inline = br.readLine()) != null){
                if(inline.contains(packageName)){
                    LogUtility.i("NearMeStatistics",  ""+inline);
                    break;
                }
            }
            
            br.close();
            if (inline == null) {
                return;
            }
            // the second column of the ps line is the process id
            StringTokenizer processInfoTokenizer = new StringTokenizer(inline);
            int count = 0;
            while (processInfoTokenizer.hasMoreTokens()){
                count++;
                processId= processInfoTokenizer.nextToken(); 
                if(count == 2)
                {   
                    break;
                }
            }
            Log.e("NearMeStatistics", "kill process : " + processId);
            r.exec("kill -15 "+ processId);
        } catch (IOException ex) {
            Log.e("NearMeStatistics", ""+ex.getStackTrace());
        }
    }

    /**
     * Broadcasts to any receiver of this custom action, with a file URI built from filePath and
     * the caller's pid in the "PID" extra. Nothing here confirms that the install happened.
     */
    public static void installByService(Context context, String filePath, int pid) {
        Intent i = new Intent();
        i.setAction("com.oppo.install.installpackage");
        i.addCategory(Intent.CATEGORY_DEFAULT);
        i.setData(Uri.parse("file://" + filePath));
        i.putExtra("PID", pid);
        context.sendBroadcast(i);
    }
    
    /**
     * Starts the system uninstall screen for the package. The cast requires context to be a
     * ContextWrapper, or a ClassCastException is thrown.
     */
    public static void uninstallAPK(Context context, String pkgName){
        LogUtility.i("NearMeStatistics", "pkgName: " + pkgName);
        Uri packageURI = Uri.parse("package:" + pkgName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
        ((ContextWrapper) context).startActivity(uninstallIntent);
   }
    
    /**
     * Reads the whole file into memory, digests it, and hex-encodes the 16-byte MD5 through
     * encode. Any exception is printed and "" is returned.
     */
    public static String getMD5(File file){
        String md5Str = "";      
        try {
            FileInputStream fs = new FileInputStream(file);
            BufferedInputStream bi = new BufferedInputStream(fs);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // The buffer is sized from available(), and the digest is taken over bo, which
            // collects every read.
            byte[] b = new byte[bi.available()];
            int i = 0;
            while ((i = bi.read(b, 0, b.length)) > 0)
            {
                bo.write(b, 0, i);
            }
            bo.close();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5.digest(bo.toByteArray());
            
            md5Str = encode(md5Bytes);
            LogUtility.i("NearMeStatistics","2: "+md5Str);
        }catch(Exception e){
            e.printStackTrace();
        }
        return md5Str;
    }
    
    /**
     * Returns null unless exactly 16 bytes (an MD5 length) are given. Each byte becomes two
     * lowercase hex digits, high nibble first. Masking before the shift avoids sign extension:
     * byte 0xA5 (-91) gives high 10 and low 5, so "a5".
     */
    public static String encode(byte[] binaryData) {
        if (binaryData.length != 16)
            return null;
        char[] buffer = new char[32];
        for (int i = 0; i < 16; i++) {
            int low = (int) (binaryData[i] & 0x0F);
            int high = (int) ((binaryData[i] & 0xF0) >> 4);
            buffer[i * 2] = HEXADECIMAL[high];
            buffer[(i * 2) + 1] = HEXADECIMAL[low];
        }
        return new String(buffer);
    }
    
    /**
     * Gives the same lowercase hex as encode, but for a digest of any length. Bytes below 16 get a
     * leading zero, so 0x0f becomes "0f" and not "f". Returns "" if MD5 is unavailable.
     */
    public static String getMD5(byte[] bytes){
        String md5Str = "";      
        try {
            
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] md5Bytes = md5.digest(bytes);
            
            StringBuffer hexValue = new StringBuffer();
            for (int m = 0; m < md5Bytes.length; m++) {
                int val = md5Bytes[m] & 0xff;
                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
            md5Str = hexValue.toString();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        return md5Str;
    }
    
    public static Bitmap getNumBitmap(int num) {
        // Builds a new 30x30 semi-transparent badge on each call: a red filled circle of radius
        // 14, a white outline of radius 15, then the number.
        Bitmap b = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);// not cached
        Canvas canvas = new Canvas(b);
        Paint p = new Paint(Paint.DITHER_FLAG);
        p.setAntiAlias(true);
        
        p.setARGB(155, 255, 0, 0);
        p.setStyle(Paint.Style.FILL);
        canvas.drawCircle(15L, 15L, 14L, p);
        
        p.setARGB(155, 255, 255, 255);
        p.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(15L, 15L, 15L, p);
        
        p.setARGB(155, 255, 255, 255);
        p.setTextSize(18);
        // Centres the text horizontally; a measured width of 10 puts x at (30 - 10) / 2 = 10, and
        // the baseline sits at y = 20.
        canvas.drawText(String.valueOf(num), ((float) 30 - p.measureText(String.valueOf(num))) / 2 , 20L, p);
        
        return b;
    }
    
    /**
     * A null contentValues is ignored, so the helper does nothing on null; the key is
     * "positionInfo".
     */
    public static void setPositionInfo(ContentValues contentValues, int positionInfo) {
        if (contentValues != null) {
            contentValues.put("positionInfo", positionInfo);
        }
    }
    
    /**
     * Behaves like setPositionInfo, but writes the "highLight" key.
     */
    public static void setHighLight(ContentValues contentValues, int highLight) {
        if (contentValues != null) {
            contentValues.put("highLight", highLight);
        }
    }
    
    /**
     * Builds a fresh ContentValues with exactly these two keys.
     */
    public static ContentValues getContentValues(int positionInfo, int highLight) {
        ContentValues cv = new ContentValues();
        setPositionInfo(cv, positionInfo);
        setHighLight(cv, highLight);
        return cv;
    }

}
