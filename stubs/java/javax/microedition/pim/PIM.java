/*
 * Stand-in for the phone's phonebook (the PIM API), which MicroEmulator lacks: only what the
 * application calls. The contacts come from a text file, one "name|number" a line, named by the
 * system property pim.contacts (default stubs/contacts.txt); a missing file cannot be opened.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Vector;

public class PIM
{
    public static final int CONTACT_LIST = 1;
    public static final int READ_ONLY = 1;

    public static PIM getInstance()
    {
        return new PIM();
    }

    public PIMList openPIMList(int type, int mode) throws PIMException
    {
        final Vector contacts = new Vector();
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    new FileInputStream(System.getProperty("pim.contacts", "stubs/contacts.txt")), "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine())
            {
                final int bar = line.indexOf('|');
                if (bar > 0)
                {
                    final String[] fields = {line.substring(0, bar).trim(), line.substring(bar + 1).trim()};
                    contacts.addElement(new Contact()
                    {
                        public String getString(int field, int index)
                        {
                            return fields[(field == TEL) ? 1 : 0];
                        }

                        public int countValues(int field)
                        {
                            return 1;
                        }
                    });
                }
            }
            in.close();
        }
        catch (IOException e)
        {
            throw new PIMException(e.getMessage());
        }
        return new ContactList()
        {
            public Enumeration items()
            {
                return contacts.elements();
            }

            public void close()
            {
            }
        };
    }
}
