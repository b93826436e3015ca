/*
 * One-call contract: a request Bundle goes in, and the server's parsed Result comes out, or
 * ConnectServerException when the exchange fails.
 */
package com.coloros.cloud.protocol;

import android.os.Bundle;

import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.transport.Result;

/**
 * Sends one request built by {@link ProtocolDataGenerator} and gives the server's answer.
 */
public interface ProtocolAdapter {
    Result<?> execute(Bundle bundle) throws ConnectServerException;
}
