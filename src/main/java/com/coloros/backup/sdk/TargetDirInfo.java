/*
 * Plain holder pairing a target folder with a list of parameters.
 */
package com.coloros.backup.sdk;

import java.util.List;

public class TargetDirInfo {
    public String folder;
    public List<String> mParams;

    public TargetDirInfo() {

    }
}
