/*
 * Declares storage for anchor values kept per module and sync type: read or set the last one,
 * delete one, or clear them.
 */
package com.coloros.cloud.anchor;

public interface AbstractAnchorManager {
  void delete(Anchor anchor);

  Anchor getLast(String module, int syncType);

  void setLast(String module, int syncType, long value);

  void clearAnchors(String module);

  void clearAnchors(String module, int syncType);
}
