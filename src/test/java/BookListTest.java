/*
 * Drives the app through the Phone helper against a local book-server process, both started once
 * for the class. The tests cover loading the Bright Reads list and a book, replies that hold no
 * valid book, the server being down, keys pressed during a hung load, and the details screen's
 * focus. App state is static and carries over between tests. For that reason, tests empty
 * MenuLabels.bookList themselves, and tests that redirect the server point it back to
 * BookServerProcess.port at the end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bright Reads against the stand-in book server. */
public class BookListTest
{
    @BeforeClass
    public static void start() throws IOException
    {
        BookServerProcess.start();
        Phone.start();
    }

    private static void openBrightReads()
    {
        // Puts the reader on view 0, as Back from other screens does with rootScreen, so that the
        // menu offers Bright Reads.
        Phone.onUiThread(() -> Widget.display.handleCommand(0, 0));
        Phone.menu("Bright Reads");
    }

    @Test
    public void listThenBookThenBackToTheReader() throws IOException
    {
        // With an empty list, opening Bright Reads asks whether to update it, as the title
        // assertion checks.
        Phone.onUiThread(() -> MenuLabels.bookList = new Object[0][]);
        openBrightReads();
        Widget screen = GameContext.currentScreen;
        assertTrue(screen instanceof MenuScreen);
        assertEquals("Book list empty, update from server?", screen.title);

        // No closes the dialog
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(false, screen.showing);
        // Opens the list screen (type 3) again from view 0; the left soft key that follows starts
        // the load.
        Phone.onUiThread(() -> Widget.display.handleCommand(0, 3));

        Phone.key(Phone.LEFT_SOFT);
        // Loading finishes on another thread. The wait ends when the same MenuScreen object is
        // current again with loadingScreen as its parent, or after 10000 ms.
        Phone.waitFor(() -> GameContext.currentScreen == screen && screen.parent == MIDlet.loadingScreen, 10000);
        assertEquals(3, screen.type);
        assertEquals(5, MenuLabels.bookList.length);
        assertEquals("Odd Animals", MenuLabels.bookList[0][0]);
        assertEquals(GameContext.UNIT * 2, ((javax.microedition.lcdui.Image) MenuLabels.bookList[0][2]).getHeight());
        assertTrue(MIDlet.board.focused);

        // Focus starts on the board's first row; two DOWNs reach the third, whose id is 103.
        Phone.action(Canvas.DOWN, Canvas.DOWN);
        assertEquals(103, MIDlet.board.getSelectedId());
        Phone.action(Canvas.FIRE);
        // FIRE loads that book, and the wait ends when the same screen shows type 7.
        Phone.waitFor(() -> GameContext.currentScreen == screen && screen.type == 7, 10000);
        assertTrue(MIDlet.bookText.startsWith("/|B SPACE TRIVIA /|P Planets"));
        assertTrue(MIDlet.hintText.indexOf("BOOK 103") > 0);
        assertEquals(GameContext.UNIT * 3, MIDlet.bookImage.getHeight());
        assertEquals(MIDlet.bookText, MIDlet.panelA.text);
        assertEquals(MIDlet.bookImage, MIDlet.panelA.footer);
        assertEquals(MIDlet.hintText, MIDlet.panelB.text);

        // The first Back returns from the details to the list (type 3), and the second returns to
        // the reader at rootScreen.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(3, GameContext.currentScreen.type);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(GameContext.currentScreen instanceof MainMenu);
        assertEquals(MainMenu.rootScreen, GameContext.currentScreen.type);

        // the panels and the field that the details and the send screen hid show again
        Phone.menu("Tell a friend");
        assertTrue(MIDlet.panelA.visible);
        assertNull(MIDlet.panelA.footer);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.menu("Go to...");
        assertTrue(MIDlet.panelB.visible && MIDlet.nameFieldTwo.visible);
        Phone.key(Phone.RIGHT_SOFT);
    }

    @Test
    public void aBadCountOrABrokenEntryIsNotTakenAsABook() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(2);
        out.writeUTF("Good");
        out.writeInt(7);
        out.writeInt(3);
        out.write(new byte[]{1, 2, 3});
        out.writeUTF("Cut");
        byte[] broken = bytes.toByteArray();
        byte[] badCount = {0, 0, 0, 99, 1, 2};

        // This reply sends the app to the connection-failed view 14.
        Phone.onUiThread(() -> MIDlet.loadingScreen.onResponse(badCount, 5));
        assertEquals(14, GameContext.currentScreen.type);
        Phone.onUiThread(() -> MIDlet.loadingScreen.onResponse(broken, 5));
        // This DataOutputStream reply leaves two list slots, and neither of them holds a book.
        assertEquals(2, MenuLabels.bookList.length);
        assertNull(MenuLabels.bookList[0]);
        assertNull(MenuLabels.bookList[1]);
        // the list screen opens on them, with no rows to pick
        assertEquals(3, GameContext.currentScreen.type);
    }

    @Test
    public void withTheServerDownTheUserIsToldAndTheReaderWorks() throws Exception
    {
        BookServerProcess.down();
        Phone.onUiThread(() -> MenuLabels.bookList = new Object[0][]);
        openBrightReads();
        // The left soft key starts the update against the stopped server, which ends on view 14 of
        // the reader.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitFor(() -> GameContext.currentScreen instanceof MainMenu, 10000);
        assertEquals(14, GameContext.currentScreen.type);
        assertTrue(MIDlet.page.text.indexOf("Connection failed") >= 0);
        // Back from view 14 returns to the handbook. The first RIGHT opens the fact view, and the
        // second turns one page while it slides.
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(0, GameContext.currentScreen.type);
        Phone.action(Canvas.RIGHT, Canvas.RIGHT);
        // Waits for the slide; while the page is busy, MainMenu ignores further keys.
        Phone.settle();
        assertEquals(1, MainMenu.pageIndex);
        // Points the app at the running server again for the tests that follow.
        BookServerProcess.proxy(BookServerProcess.port);
        // an error without its exception shows the same screen
        Phone.onUiThread(() -> MIDlet.loadingScreen.onError(null));
        assertEquals(14, GameContext.currentScreen.type);
    }

    @Test
    public void whileLoadingKeysAddNoAnimationsThatHoldBackTheAnswer() throws Exception
    {
        // Port 0 gives a free port whose socket accepts connections but never answers. The app is
        // pointed at it, so the load hangs until try-with-resources closes it.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0))
        {
            BookServerProcess.proxy(silent.getLocalPort());
            Phone.onUiThread(() -> Widget.display.handleCommand(0, 5));
            assertEquals(MIDlet.loadingScreen, GameContext.currentScreen);
            for (int i = 0; i < 10; i++)
            {
                Phone.key('5');
            }
        }
        long closed = System.currentTimeMillis();
        // The reader must appear within 1500 ms of the socket closing, so the key presses must not
        // have queued work that delays handling the failed answer.
        Phone.waitFor(() -> GameContext.currentScreen instanceof MainMenu, 10000);
        assertTrue(System.currentTimeMillis() - closed < 1500);
        BookServerProcess.proxy(BookServerProcess.port);
    }

    @Test
    public void theDetailsFocusTheirLowerPanelWhereItIsNowLaidOutInView()
    {
        // Sixty paragraphs make the book text long enough to run past the view.
        StringBuffer longText = new StringBuffer("/|B LONG");
        for (int i = 0; i < 60; i++)
        {
            longText.append(" /|P line");
        }
        // Opens the details with the long text, returns to the list, then opens them again with a
        // short text. The assertion checks that this second visit focuses item 3.
        Phone.onUiThread(() -> {
            MIDlet.bookText = longText.toString();
            Widget.display.handleCommand(3, 7);
            Widget.display.handleCommand(7, 3);
            MIDlet.bookText = "/|B SHORT";
            Widget.display.handleCommand(3, 7);
        });
        assertEquals(3, ((ListScreen) GameContext.currentScreen).current);
    }
}
