import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

/** Go to... and the advert it asks for past progressLimit, against the stand-in server. */
public class GoToTest
{
    /**
     * The server starts first, so its port is already set as the HTTP proxy in this JVM when the
     * MIDlet starts.
     */
    @BeforeClass
    public static void start() throws IOException
    {
        BookServerProcess.start();
        Phone.start();
    }

    /**
     * Shows page `from` the same way ReaderTest.openPage does, opens Go to, types the entry,
     * confirms it with OK and then presses the left soft key.
     */
    private static void goTo(int from, String entry)
    {
        Phone.onUiThread(() -> {
            MainMenu.pageIndex = from;
            Widget.display.handleCommand(0, 1);
        });
        Phone.menu("Go to...");
        assertTrue(GameContext.currentScreen instanceof HighScoreScreen);
        Phone.type(MIDlet.nameFieldTwo, entry, Command.OK);
        Phone.key(Phone.LEFT_SOFT);
    }

    @Test
    public void goToOpensThePageAndRefusesPagesOutsideTheBook()
    {
        Phone.onUiThread(() -> MainMenu.progress = 0);
        // Entries are one-based: typing 250 opens index 249 and its fact.
        goTo(3, "250");
        assertEquals(1, GameContext.currentScreen.type);
        assertEquals(249, MainMenu.pageIndex);
        assertEquals(BookContent.funFacts[249], MIDlet.page.text);

        // 0 and 611 lie outside the book and twelve is not a number, so they get the
        // invalid-number title; the empty entry gets its own.
        String[] refused = {"0", "611", "", "twelve"};
        String[] said = {States.invalidNumberText, States.invalidNumberText, States.emptyInputText, States.invalidNumberText};
        for (int i = 0; i < refused.length; i++)
        {
            goTo(3, refused[i]);
            Widget screen = GameContext.currentScreen;
            assertTrue(screen instanceof HighScoreScreen);
            assertEquals(said[i], screen.title);
            // The left soft key closes the refusal and the right soft key leaves Go to; the page
            // must still be index 3.
            Phone.key(Phone.LEFT_SOFT, Phone.RIGHT_SOFT);
            assertEquals(1, GameContext.currentScreen.type);
            assertEquals(3, MainMenu.pageIndex);
        }
    }

    @Test
    public void pastTheLimitTheAdvertShowsOnceAndThenThePage() throws IOException
    {
        // With nothing answering on the proxy port, the advert request fails and the user lands on
        // type 14; the right soft key leads back to MainMenu.
        BookServerProcess.down();
        Phone.onUiThread(() -> MainMenu.progress = MainMenu.progressLimit);
        goTo(0, "100");
        Phone.waitFor(() -> GameContext.currentScreen.type == 14, 10000);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(GameContext.currentScreen instanceof MainMenu);

        // With the server back, the advert takes the colours BookServer writes: text 0xFFFFFF and
        // fill 0x2E3191.
        BookServerProcess.proxy(BookServerProcess.port);
        goTo(0, "100");
        Phone.waitFor(() -> GameContext.currentScreen == MIDlet.gameOverScreen, 10000);
        assertEquals(MIDlet.loadingScreen, MIDlet.gameOverScreen.parent);
        assertEquals(0x2E3191, MIDlet.gameOverScreen.fillColor);
        assertEquals(0xFFFFFF, MIDlet.gameOverScreen.textColor);
        Phone.onUiThread(() -> AppCanvas.canvas.render());
        assertEquals(0x2E3191, AppCanvas.colorRowText);

        // Leaving the advert opens entry 100, which is index 99, and rendering restores the row
        // colour.
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(1, GameContext.currentScreen.type);
        assertEquals(99, MainMenu.pageIndex);
        Phone.onUiThread(() -> AppCanvas.canvas.render());
        assertEquals(AppCanvas.colorRow, AppCanvas.colorRowText);

        // A second jump goes straight to the page with no advert.
        goTo(0, "7");
        assertEquals(1, GameContext.currentScreen.type);
        assertEquals(6, MainMenu.pageIndex);
    }
}
