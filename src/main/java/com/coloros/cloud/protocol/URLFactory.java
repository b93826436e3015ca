package com.coloros.cloud.protocol;

/**
 * Gives the server URL of an operation (1 backup, 2 recovery, 3 confirm, 4 file upload, 5 file
 * download, 6 authority, 7 migrate, 8 clean migrate, 9 change query) for a module.
 */
public interface URLFactory {
    String get(int operation, int fileType, String moduleType);
}
