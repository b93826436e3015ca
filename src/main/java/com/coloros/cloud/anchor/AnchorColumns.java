package com.coloros.cloud.anchor;

import android.provider.BaseColumns;

/**
 * This is used define db table
 *
 */
public class AnchorColumns implements BaseColumns {
  /**
   * This is the table name
   */
  public static final String TABLE_NAME = "anchor";

  /**
   * Together with SYNC_TYPE, this column identifies which anchor a timestamp belongs to.
   */
  public static final String MODULE = "module";
  public static final String SYNC_TYPE = "sync_type";
  public static final String TIMESTAMP = "timestamp";
}
