package com.coloros.cloud.policy;

import com.coloros.cloud.account.Account;
import com.coloros.cloud.data.PacketArray;

/**
 * This interface is used to clear recurrence events match current events.
 *
 */
public interface AbstractRecurrenceMatchIdManager {
  PacketArray<?> loadRecurrenceMatchId(Account account, String module);

  void persistMatchId(Account account, String module, String globalId, PacketArray<?> matchIds);

  void clearRecurrenceMatchId(String module);
}
