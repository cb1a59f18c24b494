/* Stand-in for the PIM API (see PIM): one contact, with a name and a phone number. */
package javax.microedition.pim;

public interface Contact
{
    int FORMATTED_NAME = 105;
    int TEL = 115;

    String getString(int field, int index);

    int countValues(int field);
}
