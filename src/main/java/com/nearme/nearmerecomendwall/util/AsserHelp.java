/*
 * Helpers for assets bundled with the app: read returns a whole asset file as a String, and
 * isExists tests whether an asset can be opened.
 */
package com.nearme.nearmerecomendwall.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class AsserHelp {
    public static String read(Context ctx, String formAssets) throws Exception {
        try {
            AssetManager mAssetManager;
            mAssetManager = ctx.getAssets();
            InputStream is = mAssetManager.open(formAssets);
            // The buffer is sized by available() and filled with a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded with the platform default charset.
            String strReturn = new String(buffer);
            return strReturn;
        } catch (IOException e) {
            // Any IOException is rethrown as a plain Exception that keeps only its message.
            throw new Exception(e.getMessage());
        }
    }

    public static boolean isExists(Context ctx, String assetsName) {
        boolean bReturn = false;
        AssetManager assetManager;
        try {
            assetManager = ctx.getAssets();
            // Opening the asset is the test; any IOException is reported as false.
            assetManager.open(assetsName);
            bReturn = true;
        } catch (IOException e) {
            e.printStackTrace();
            bReturn = false;
        }
        return bReturn;
    }

}
