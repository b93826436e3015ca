/*
 * Names the recurrence table and its columns for module, operation, global id, item id and account
 * id, with the row id inherited from BaseColumns.
 */
package com.coloros.cloud.policy;

import android.provider.BaseColumns;

public class RecurrenceMatchIdColumns implements BaseColumns {
  public static final String TABLE_NAME = "recurrence";
  public static final String MODULE = "module";
  public static final String OPERATION = "operation";
  public static final String GLOBAL_ID = "globalId";
  public static final String ITEM_ID = "itemId";
  public static final String ACCOUNT_ID = "account_id";
}
