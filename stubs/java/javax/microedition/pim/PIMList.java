/* Stand-in for the PIM API (see PIM): a list of phonebook entries. */
package javax.microedition.pim;

import java.util.Enumeration;

public interface PIMList
{
    Enumeration items() throws PIMException;

    void close() throws PIMException;
}
