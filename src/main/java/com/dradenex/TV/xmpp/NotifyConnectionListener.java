/*
 * Callbacks for connection state changes: connecting, connected, authenticated, closed, or closed
 * with an error message.
 */
package com.dradenex.TV.xmpp;

public interface NotifyConnectionListener {

    void notifyConnected();

    void notifyAuthenticated();

    void notifyConnectionClosed();

    void notifyConnectionClosedOnError(String error);

    void notifyConnecting();

}
