/*
 * Stand-in for the phone's SMS: MicroEmulator opens "sms://NUMBER" through this class. Nothing is
 * sent anywhere; each message is recorded as a line "NUMBER<tab>TEXT" appended to the file named
 * by the system property sms.outbox (default target/sms-outbox.txt) and printed, where a user or
 * a test can read it.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation
{
    private String number;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException
    {
        number = name.substring("sms://".length());
        return this;
    }

    public Message newMessage(String type)
    {
        return new Text();
    }

    public void send(Message message) throws IOException
    {
        String line = number + "\t" + ((Text) message).text + "\n";
        Writer out = new OutputStreamWriter(new FileOutputStream(System.getProperty("sms.outbox", "target/sms-outbox.txt"), true), "UTF-8");
        try
        {
            out.write(line);
        }
        finally
        {
            out.close();
        }
        System.out.print("SMS to " + line);
    }

    public void close()
    {
    }

    private static class Text implements TextMessage
    {
        String text = "";

        public void setPayloadText(String payload)
        {
            text = payload;
        }
    }
}
