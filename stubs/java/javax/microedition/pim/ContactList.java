/* Stand-in for the PIM API (see PIM): the list of contacts. */
package javax.microedition.pim;

public interface ContactList extends PIMList
{
}
