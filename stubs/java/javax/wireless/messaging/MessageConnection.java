/*
 * Stand-in for the phone's SMS (the Wireless Messaging API), which MicroEmulator lacks: only what
 * the application calls. Connector.open("sms://NUMBER") gives org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

public interface MessageConnection extends javax.microedition.io.Connection
{
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
