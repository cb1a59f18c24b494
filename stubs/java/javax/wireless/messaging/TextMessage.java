/* Stand-in for the Wireless Messaging API (see MessageConnection): a text message. */
package javax.wireless.messaging;

public interface TextMessage extends Message
{
    void setPayloadText(String text);
}
