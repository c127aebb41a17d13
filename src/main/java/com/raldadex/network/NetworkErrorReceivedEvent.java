/*
 * Serializable event type with no fields or state, so its class alone tells the case apart.
 */
package com.raldadex.network;

import java.io.Serializable;

public class NetworkErrorReceivedEvent implements Serializable{
    public NetworkErrorReceivedEvent() {
    }
}
