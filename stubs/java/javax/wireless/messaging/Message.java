/* Stand-in for the Wireless Messaging API (see MessageConnection): a message to send. */
package javax.wireless.messaging;

public interface Message
{
}
