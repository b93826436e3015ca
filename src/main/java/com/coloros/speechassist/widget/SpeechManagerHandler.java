/*
 * Performs service binding and unbinding for SpeechManager on the main looper. Message 1 resolves
 * the speech service action to a single explicit component, starts it when arg1 is positive, and
 * binds it, recording whether binding succeeded. Message 2 unbinds, clears the flag and tells the
 * engine. Each case does nothing when the bound flag already has its target value, and other codes
 * are ignored.
 */
package com.coloros.speechassist.widget;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

class SpeechManagerHandler extends StaticHandler<SpeechManager> {
    public SpeechManagerHandler(SpeechManager speechManager, Looper looper) {
        super(speechManager, looper);
    }

    @Override // com.coloros.speechassist.widget.StaticHandler
    protected void handleSpeechMessage(Message message, SpeechManager speechManager) {
        boolean isNeedStart = false;
        switch (message.what) {
            case 1:
                SpeechLog.info("SpeechManagement", "CHandler handleMessage, MSG_BIND_SERVICE, t.mHasBindService = "
                        + speechManager.hasBindService);
                // Skipped when already bound, so repeated connect calls do not bind twice.
                if (!speechManager.hasBindService) {
                    Intent speechServiceIntent = new Intent("coloros.intent.action.SPEECH_SERVICE");
                    Intent explicitService = SpeechUtils.resolveExplicitService(speechManager.context,
                            speechServiceIntent);
                    // Null when no service or more than one service matches the action; binding is
                    // then abandoned with an error log.
                    if (explicitService != null) {
                        if (message.arg1 > 0) {
                            isNeedStart = true;
                        }
                        SpeechLog.debug("SpeechManagement", "CHandler explicitService.getPackage() = " + explicitService
                                .getPackage() + ", explicitService.getAction() = "
                                + explicitService.getAction() + ", isNeedStart = " + isNeedStart);
                        if (isNeedStart) {
                            speechManager.context.startService(explicitService);
                        }
                        // Flag 1 is Context.BIND_AUTO_CREATE. The stored value says whether the
                        // bind request was accepted, before onServiceConnected arrives.
                        speechManager.hasBindService = speechManager.context.bindService(explicitService,
                                speechManager.serviceConnection, 1);
                    } else {
                        SpeechLog.error("SpeechManagement",
                                "CHandler explicitService == null, can not bind service");
                    }
                }
                return;
            case 2:
                SpeechLog.info("SpeechManagement", "CHandler handleMessage, MSG_UNBIND_SERVICE mHasBindService = "
                        + speechManager.hasBindService);
                if (speechManager.hasBindService) {
                    try {
                        // unbindService throws IllegalArgumentException when the connection is not
                        // registered; it is printed, and the cleanup below still runs.
                        speechManager.context.unbindService(speechManager.serviceConnection);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    speechManager.hasBindService = false;
                    speechManager.speechEngine.onServiceUnbound();
                    return;
                }
                return;
            default:
        }
    }
}
