/*
 * Binder contract for querying a remote speech binder's name, version number, enabled state and
 * capability flags.
 */
package com.coloros.speechassist.ipc;

import android.os.IInterface;
import android.os.RemoteException;
import com.coloros.speechassist.parcel.SpeechFlags;

public interface SpeechBinderInfo extends IInterface {
    String getName() throws RemoteException;

    int getVersion() throws RemoteException;

    boolean isEnabled() throws RemoteException;

    SpeechFlags getFlags() throws RemoteException;
}
