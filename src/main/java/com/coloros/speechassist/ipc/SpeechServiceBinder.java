package com.coloros.speechassist.ipc;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Main control interface; its methods map to transaction codes 1 to 23 in the stub, so reordering
 * the codes breaks existing callers.
 */
public interface SpeechServiceBinder extends IInterface
{
  /**
   * Code 5; code 6 is the same with an extra int type.
   */
  public abstract void addListener(AwaitingWakeListener paramAwaitingWakeListener)
    throws RemoteException;
  
  public abstract void addListenerWithType(AwaitingWakeListener paramAwaitingWakeListener, int paramInt)
    throws RemoteException;
  
  /**
   * Code 1; the boolean crosses the wire as an int, 1 or 0.
   */
  public abstract boolean checkSupport(SpeechServiceBinderListener paramSpeechServiceBinderListener)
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
  
  public abstract void removeListener(AwaitingWakeListener paramAwaitingWakeListener)
    throws RemoteException;
  
  public abstract void removeOptions(LocationListener paramLocationListener)
    throws RemoteException;
  
  public abstract void setCallback(SpeechSynthesizerListener paramSpeechSynthesizerListener)
    throws RemoteException;
  
  public abstract void setEnabled(boolean paramBoolean)
    throws RemoteException;
  
  public abstract void setMode(int paramInt)
    throws RemoteException;
  
  public abstract void setOptions(LocationListener paramLocationListener)
    throws RemoteException;
  
  public abstract void setRecognizeListener(SpeechRecognizeListener paramSpeechRecognizeListener)
    throws RemoteException;
  
  public abstract void start()
    throws RemoteException;
  
  /**
   * Code 3; the intent is optional and is written back into the reply after the call.
   */
  public abstract void startRecognize(Intent paramIntent, SpeechRecognizeListener paramSpeechRecognizeListener)
    throws RemoteException;
  
  public abstract void startSession(String paramString, NLPTextListener paramNLPTextListener)
    throws RemoteException;
  
  /**
   * Code 11; argument order on the wire is string, listener binder, then the optional intent.
   */
  public abstract void startSessionWithIntent(String paramString, SpeechSynthesizerListener paramSpeechSynthesizerListener, Intent paramIntent)
    throws RemoteException;
  
  public abstract void stop()
    throws RemoteException;
}
