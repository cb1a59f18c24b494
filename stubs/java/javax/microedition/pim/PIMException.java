/* Stand-in for the PIM API (see PIM): the phonebook cannot be read. */
package javax.microedition.pim;

public class PIMException extends Exception
{
    public PIMException(String message)
    {
        super(message);
    }
}
