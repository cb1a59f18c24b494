/*
 * Runs the send screen: the panel, field, results board and choices sit at items 0 to 3, and
 * onEnter resets them on a new visit. Select reaches onSelect, which either searches the phonebook
 * or sends States.helpHead. Both run on a background Thread, and each returns its result to the UI
 * thread through callSerially. The picked contact's name and number are kept between a result pick
 * and Send. An over-long message first raises a yes/no warning, whose yes in dismiss performs the
 * send.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * The send screen: States.helpFoot over a field for a number or the first letters of a name, and
 * the choices Search and Send (labelled States.helpText). Search lists the phonebook's contacts
 * whose names start with the letters; Send sends States.helpHead as an SMS to the number, or to
 * the picked contact.
 */
public final class StageMenu extends ListScreen
{
    public static int columns;
    /**
     * The gap between rows that ListMenu adds under each choice.
     */
    public static int rowSpacing;

    /** UP on the first item goes to the last, DOWN on the last to the first */
    public boolean wrapAround;
    /** left edge of the choices */
    public int scrollLeft;

    /** the longest text one SMS holds */
    private static final int SMS_LENGTH = 160;

    /**
     * The name of the contact picked from the results, and its number; pickedNumber also holds the
     * number that waits while the length warning is open.
     */
    private String pickedName;
    private String pickedNumber;
    /** the last search's contacts: {name, number} */
    private String[][] contacts = {};

    public StageMenu(AppCanvas _display, int _type)
    {
        super(_display, _type);
    }

    public void setItems(ListItem[] _items, int[] _spans)
    {
        items = _items;
        itemSpans = _spans;
    }

    /**
     * The accessors cast fixed slots, so setItems must pass a panel, field, results board and
     * choice list at indexes 0 to 3 or these casts throw ClassCastException.
     */
    private BaseScreen panel()
    {
        return (BaseScreen) items[0];
    }

    private TextInput field()
    {
        return (TextInput) items[1];
    }

    private Board results()
    {
        return (Board) items[2];
    }

    private ListMenu choices()
    {
        return (ListMenu) items[3];
    }

    /** A new visit (the field's mode is 2 after any command) starts with an empty field. */
    public void onEnter()
    {
        leftLabel = States.selectLabel;
        rightLabel = States.backLabel;
        scrollBase = GameContext.lineHeight;
        // the book list hides the panel, and its details give it the book's image
        panel().visible = true;
        panel().footer = null;
        // With any other mode the field keeps its text, focus and panel state from the last visit.
        if (field().mode == 2)
        {
            field().mode = 0;
            field().name = "";
            field().label = States.enterNumberHint;
            field().rowHeight = 1;
            pickedName = null;
            panel().type = Graphics.LEFT;
            panel().setText(States.helpFoot);
            results().visible = false;
            results().columns = 1;
            // Choice 0 is Search and choice 1 is Send, which is how onSelect reads
            // choices().current.
            choices().setItems(new String[]{States.searchLabel, States.helpText});
            items[4].visible = false;
            items[5].visible = false;
            for (int i = 0; i < items.length; i++)
            {
                items[i].x = scrollLeft;
            }
            // super.onEnter sets scrollY to 0 and lays the items out before selectItem(1) focuses
            // the field.
            super.onEnter();
            selectItem(1);
        }
        // Runs on each visit so the reset panel's height is measured again.
        refreshLayout();
    }

    public void navigate(int direction)
    {
        int next = current + ((direction == Canvas.UP) ? -1 : 1);
        // Going DOWN from the last item sets current to -1, so the base navigate steps to item 0.
        // The old item's focus is cleared here, because the base navigate skips clearing when its
        // start index is -1.
        if (wrapAround && (next < 0 || next >= items.length))
        {
            items[current].clearFocus();
            current = (next < 0) ? items.length : -1;
        }
        super.navigate(direction);
    }

    public void onCommand(int keyCode, int gameAction)
    {
        // -7 is the right soft key, which MainMenu also uses for Back. It returns to whichever
        // reading view is MainMenu.rootScreen.
        if (gameAction == -7)
        {
            display.handleCommand(type, MainMenu.rootScreen);
        }
        else
        {
            items[current].onKeyAction(keyCode, gameAction);
        }
    }

    public void onSelect()
    {
        String text = field().name.trim();
        if (current == 1)
        {
            // Select on the field is passed to it as a FIRE key.
            field().handleKeyPress(-5, Canvas.FIRE);
        }
        else if (current == 2)
        {
            // contacts is built in the same order as the board's rows, so the selected row index
            // picks that contact's name and number.
            pickedName = contacts[results().startIndex][0];
            pickedNumber = contacts[results().startIndex][1];
            field().name = pickedName;
            selectItem(3);
            // Focus moves to the choices with Send highlighted, so the next select sends to the
            // picked contact.
            choices().current = 1;
        }
        else if (current == 3 && text.length() == 0)
        {
            showDialog(States.emptyInputText, States.okLabel, "", 0);
        }
        else if (current == 3 && choices().current == 0)
        {
            search(text);
        }
        else if (current == 3)
        {
            // The stored number is used only while the field still shows the picked name exactly.
            // For example, after picking Ann with +4412 the field reads Ann and Send goes to
            // +4412. If the text is edited to Anna, that text is taken as the number and fails
            // isNumber. pickedName starts as null, and equals(null) is false.
            String number = text.equals(pickedName) ? pickedNumber : text;
            if (!isNumber(number))
            {
                showDialog(States.invalidNumberText, States.okLabel, "", 0);
            }
            else if (States.helpHead.length() > SMS_LENGTH)
            {
                // Kept so that dismiss can send once the warning is accepted.
                pickedNumber = number;
                showDialog(States.smsLengthWarning, States.yesLabel, States.noLabel, 0);
            }
            else
            {
                send(number, States.helpHead);
            }
        }
    }

    public void dismiss(int _id)
    {
        // -6 on the warning is the yes answer, the same id MainMenu takes as confirming its quit
        // prompt. The dialog is hidden before send opens its own sendingText dialog.
        if (_id == -6 && title == States.smsLengthWarning)
        {
            showing = false;
            send(pickedNumber, States.helpHead);
            return;
        }
        super.dismiss(_id);
    }

    /** digits, with an optional leading + */
    static boolean isNumber(String text)
    {
        // Examples: "+4412" gives true. "+" and "" give false, because nothing follows the start.
        // "44 12" gives false at the space.
        int start = text.startsWith("+") ? 1 : 0;
        if (text.length() <= start)
        {
            return false;
        }
        for (int i = start; i < text.length(); i++)
        {
            if (text.charAt(i) < '0' || text.charAt(i) > '9')
            {
                return false;
            }
        }
        return true;
    }

    /** Lists the phonebook's contacts whose names start with text, off the UI thread. */
    private void search(final String text)
    {
        // Shows searchingText and hides the old results while the thread runs.
        panel().setText(States.searchingText);
        results().visible = false;
        refreshLayout();
        new Thread()
        {
            public void run()
            {
                Vector names = new Vector();
                Vector found = new Vector();
                boolean failed = false;
                try
                {
                    // PIM access can block, for example on a permission prompt, so it runs on this
                    // thread and not on the UI thread.
                    ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
                    for (Enumeration e = list.items(); e.hasMoreElements();)
                    {
                        Contact contact = (Contact) e.nextElement();
                        String name = contact.getString(Contact.FORMATTED_NAME, 0);
                        // The match is a case-insensitive prefix of the formatted name. Contacts
                        // without a phone number are skipped, and only the first number (index 0)
                        // is kept.
                        if (name.toLowerCase().startsWith(text.toLowerCase()) && contact.countValues(Contact.TEL) > 0)
                        {
                            names.addElement(name);
                            found.addElement(contact.getString(Contact.TEL, 0));
                        }
                    }
                    list.close();
                }
                catch (Exception e)
                {
                    // Any exception, including a refused permission, turns the panel text into the
                    // phonebook error. Matches found before the exception are still passed on.
                    failed = true;
                }
                // Copied into final locals so that the anonymous Runnable can read them.
                final boolean error = failed;
                final Vector matches = names;
                final Vector phones = found;
                AppCanvas.display.callSerially(new Runnable()
                {
                    public void run()
                    {
                        showResults(error, matches, phones);
                    }
                });
            }
        }.start();
    }

    private void showResults(boolean error, Vector names, Vector phones)
    {
        Object[][] rows = new Object[names.size()][];
        contacts = new String[names.size()][];
        for (int i = 0; i < rows.length; i++)
        {
            // The third column is null. The board is the only reader of these rows.
            rows[i] = new Object[]{names.elementAt(i), new Integer(i), null};
            contacts[i] = new String[]{(String) names.elementAt(i), (String) phones.elementAt(i)};
        }
        results().setItems(rows);
        results().startIndex = 0;
        results().visible = rows.length > 0;
        // The panel shows the error text, the result heading or the no-matches text. With no
        // matches the focus stays where it was.
        panel().setText(error ? States.phonebookErrorText : (rows.length > 0) ? States.searchResultTitle : States.noMatchesText);
        refreshLayout();
        if (rows.length > 0)
        {
            selectItem(2);
        }
        // Forces a redraw, since this runs from a queued call and not from a key.
        AppCanvas.canvas.render();
    }

    /** Sends text as an SMS to number off the UI thread, showing sendingText, then the outcome. */
    private void send(final String number, final String text)
    {
        // With both labels empty, this dialog offers no key to close it until the outcome replaces
        // it.
        showDialog(States.sendingText, "", "", 0);
        new Thread()
        {
            public void run()
            {
                String outcome = States.messageSentText;
                try
                {
                    MessageConnection connection = (MessageConnection) Connector.open("sms://" + number);
                    TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
                    message.setPayloadText(text);
                    connection.send(message);
                    connection.close();
                }
                catch (Exception e)
                {
                    // On failure the dialog shows the exception's own message instead of
                    // messageSentText.
                    outcome = e.getMessage();
                }
                final String said = outcome;
                AppCanvas.display.callSerially(new Runnable()
                {
                    public void run()
                    {
                        showDialog(said, States.okLabel, "", 0);
                        AppCanvas.canvas.render();
                    }
                });
            }
        }.start();
    }
}
