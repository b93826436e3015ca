/*
 * Main control surface of the speech service: starting and stopping, recognition and session
 * requests, listener registration, and state queries such as version, session id and error code.
 * SpeechServiceBinderStub gives each method a transaction code from 1 to 23 and dispatches
 * incoming calls to it, while remote callers reach it through SpeechServiceBinderProxy.
 */
package com.coloros.speechassist.ipc;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

public interface SpeechServiceBinder extends IInterface
{
  public abstract void addListener(AwaitingWakeListener listener)
    throws RemoteException;
  
  public abstract void addListenerWithType(AwaitingWakeListener listener, int type)
    throws RemoteException;
  
  /**
   * The boolean result crosses binder as an int, 1 for true and 0 for false.
   */
  public abstract boolean checkSupport(SpeechServiceBinderListener listener)
    throws RemoteException;
  
  public abstract int getErrorCode()
    throws RemoteException;
  
  public abstract int getMaxDuration()
    throws RemoteException;
  
  public abstract int getPriority()
    throws RemoteException;
  
  public abstract int getSessionId()
    throws RemoteException;
  
  public abstract int getState()
    throws RemoteException;
  
  public abstract int getVersion()
    throws RemoteException;
  
  public abstract boolean isRunning()
    throws RemoteException;
  
  public abstract void release()
    throws RemoteException;
  
  public abstract void removeListener(AwaitingWakeListener listener)
    throws RemoteException;
  
  public abstract void removeOptions(LocationListener listener)
    throws RemoteException;
  
  public abstract void setCallback(SpeechSynthesizerListener listener)
    throws RemoteException;
  
  /**
   * The stub turns any nonzero int it receives into true.
   */
  public abstract void setEnabled(boolean enabled)
    throws RemoteException;
  
  public abstract void setMode(int mode)
    throws RemoteException;
  
  public abstract void setOptions(LocationListener listener)
    throws RemoteException;
  
  public abstract void setRecognizeListener(SpeechRecognizeListener listener)
    throws RemoteException;
  
  public abstract void start()
    throws RemoteException;
  
  /**
   * When the intent is non-null, the stub parcels it again into the reply after this method
   * returns.
   */
  public abstract void startRecognize(Intent intent, SpeechRecognizeListener listener)
    throws RemoteException;
  
  public abstract void startSession(String text, NLPTextListener listener)
    throws RemoteException;
  
  public abstract void startSessionWithIntent(String text, SpeechSynthesizerListener listener, Intent intent)
    throws RemoteException;
  
  public abstract void stop()
    throws RemoteException;
}
