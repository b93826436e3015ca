/*
 * Callback methods a binder peer uses to report recognition events. SpeechRecognizeListenerStub
 * maps incoming transaction codes 1 to 7 onto them, and each method may throw RemoteException when
 * called across processes.
 */
package com.coloros.speechassist.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechModule;

public interface SpeechRecognizeListener extends IInterface
{
  public void onBegin() throws RemoteException;
  
  public void onCancel() throws RemoteException;
  
  public void onEnd() throws RemoteException;
  
  public void onError(int errorCode)
    throws RemoteException;
  
  public void onPartialResult(SpeechModule module)
    throws RemoteException;
  
  public void onProgress(int progress)
    throws RemoteException;
  
  public void onResult(SpeechModule module) throws RemoteException;
}
