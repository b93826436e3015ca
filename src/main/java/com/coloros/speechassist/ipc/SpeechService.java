/*
 * Entry interface: one call trades a SpeechBinderInfo for a SpeechServiceBinder.
 */
package com.coloros.speechassist.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface SpeechService extends IInterface
{
  public SpeechServiceBinder getServiceBinder(SpeechBinderInfo info)
    throws RemoteException;
}
