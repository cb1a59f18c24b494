/*
 * Covers Tell a friend and Send as SMS with the stubs' outbox and phonebook. Each test opens an
 * entry from a page, types into MIDlet.nameField, moves to a choice and waits for the outcome
 * dialog. Sent messages are read back as lines of number, tab, text from the outbox file, always
 * from the count taken before the send, since all tests append to one file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Tell a friend and Send as SMS, with the SMS and phonebook stand-ins of stubs/. */
public class SendTest
{
    private static File outbox;

    @BeforeClass
    public static void start() throws IOException
    {
        // The outbox path is set before the emulator starts.
        outbox = File.createTempFile("sms", ".txt");
        System.setProperty("sms.outbox", outbox.getPath());
        Phone.start();
    }

    @Before
    public void phonebook()
    {
        // Reset before each test because the search test points this property at a missing file.
        System.setProperty("pim.contacts", "stubs/contacts.txt");
    }

    private static List<String> sent() throws IOException
    {
        // The file may not exist yet, and that counts as nothing sent.
        return outbox.exists() ? Files.readAllLines(outbox.toPath(), StandardCharsets.UTF_8) : Collections.emptyList();
    }

    private static StageMenu open(String entry, int page)
    {
        Phone.onUiThread(() -> {
            MainMenu.pageIndex = page;
            Widget.display.handleCommand(0, 1);
        });
        Phone.menu(entry);
        return (StageMenu) GameContext.currentScreen;
    }

    /**
     * Always the first name field; Go to uses nameFieldTwo.
     */
    private static void type(String text, int command)
    {
        Phone.type(MIDlet.nameField, text, command);
    }

    /** From the field: DOWN to the choices, DOWN again for the second one, then select. */
    private static void choose(boolean send)
    {
        Phone.action(Canvas.DOWN);
        if (send)
        {
            Phone.action(Canvas.DOWN);
        }
        Phone.action(Canvas.FIRE);
    }

    private static void waitForDialog(String text)
    {
        // The dialog counts only once it shows that title.
        Phone.waitFor(() -> text.equals(GameContext.currentScreen.title) && GameContext.currentScreen.showing, 5000);
    }

    @Test
    public void tellAFriendSendsTheInviteToTheNumber() throws IOException
    {
        StageMenu screen = open("Tell a friend", 3);
        assertEquals(BookContent.tellFriendText, MIDlet.panelA.text);
        assertEquals(BookContent.inviteLabel, MIDlet.listA.labels[1]);

        // OK stores the typed number; Cancel with 999 keeps the earlier one.
        type("0701112222", Command.OK);
        assertEquals("0701112222", MIDlet.nameField.name);
        type("999", Command.CANCEL);
        assertEquals("0701112222", MIDlet.nameField.name);

        int before = sent().size();
        choose(true);
        waitForDialog(States.messageSentText);
        // The outbox line is the number, a tab, then the invite.
        assertEquals("0701112222\t" + BookContent.inviteMessage, sent().get(before));
        Phone.key(Phone.LEFT_SOFT);
        assertFalse(screen.showing);
    }

    @Test
    public void searchListsMatchingContactsAndSendUsesThePickedNumber() throws IOException
    {
        open("Tell a friend", 3);
        type("an", Command.OK);
        choose(false);
        // The wait compares references, so it ends only once the panel holds that very constant.
        Phone.waitFor(() -> MIDlet.panelA.text == States.searchResultTitle, 5000);
        assertTrue(MIDlet.board.visible);
        assertTrue(MIDlet.board.focused);
        // DOWN then FIRE picks the second match, Anders Lund; sending then uses that contact's
        // number, 0709876543, rather than the name shown in the field.
        Phone.action(Canvas.DOWN, Canvas.FIRE);
        assertEquals("Anders Lund", MIDlet.nameField.name);

        int before = sent().size();
        Phone.action(Canvas.FIRE);
        waitForDialog(States.messageSentText);
        assertEquals("0709876543\t" + BookContent.inviteMessage, sent().get(before));
        Phone.key(Phone.LEFT_SOFT);

        open("Tell a friend", 3);
        // No contact matches zz, so the result board stays hidden.
        type("zz", Command.OK);
        choose(false);
        Phone.waitFor(() -> MIDlet.panelA.text == States.noMatchesText, 5000);
        assertFalse(MIDlet.board.visible);

        // FIRE again with the phonebook path pointing at a missing file ends in the phonebook
        // error text.
        System.setProperty("pim.contacts", "stubs/no-such-file.txt");
        Phone.action(Canvas.FIRE);
        Phone.waitFor(() -> MIDlet.panelA.text == States.phonebookErrorText, 5000);
    }

    @Test
    public void sendAsSmsSendsTheFactAndAsksFirstWhenItIsTooLong() throws IOException
    {
        open("Send as SMS", 0);
        assertEquals(BookContent.sendStoryText, MIDlet.panelA.text);
        type("+46700000000", Command.OK);
        int before = sent().size();
        choose(true);
        waitForDialog(States.messageSentText);
        // The SMS text is fact 0, a space, then the download address.
        assertEquals("+46700000000\t" + BookContent.funFacts[0] + " " + BookContent.downloadUrl, sent().get(before));
        Phone.key(Phone.LEFT_SOFT);

        // fact 14 and the address make more than one SMS
        String text = BookContent.funFacts[13] + " " + BookContent.downloadUrl;
        // The test needs more than 160 characters, the length of one SMS.
        assertTrue(text.length() > 160);
        open("Send as SMS", 13);
        type("0700000000", Command.OK);
        choose(true);
        waitForDialog(States.smsLengthWarning);
        // The right soft key declines the warning: nothing is sent, so the count stays at before +
        // 1 from the first send. FIRE asks again, and the left soft key accepts and sends the
        // whole text.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(before + 1, sent().size());
        Phone.action(Canvas.FIRE);
        waitForDialog(States.smsLengthWarning);
        Phone.key(Phone.LEFT_SOFT);
        waitForDialog(States.messageSentText);
        assertEquals("0700000000\t" + text, sent().get(before + 1));
        Phone.key(Phone.LEFT_SOFT);
    }

    @Test
    public void emptyFieldOrLettersWithoutAContactAreRefusedAndBackReturnsToThePage() throws IOException
    {
        int before = sent().size();
        // With the field empty, both the first and the second choice give the empty-input title.
        StageMenu screen = open("Tell a friend", 42);
        choose(false);
        assertEquals(States.emptyInputText, screen.title);
        Phone.key(Phone.LEFT_SOFT);
        Phone.action(Canvas.DOWN, Canvas.FIRE);
        assertEquals(States.emptyInputText, screen.title);
        Phone.key(Phone.LEFT_SOFT);

        // UP twice returns to the field; anna matches no picked contact and is not a number, so
        // sending is refused and the outbox is unchanged.
        Phone.action(Canvas.UP, Canvas.UP);
        type("anna", Command.OK);
        choose(true);
        assertEquals(States.invalidNumberText, screen.title);
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(before, sent().size());

        // The right soft key leaves for the reader at page 42.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(1, GameContext.currentScreen.type);
        assertEquals(42, MainMenu.pageIndex);
    }
}
