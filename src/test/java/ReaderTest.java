/*
 * Exercises the reader in one shared emulator run: page turns with their slide, scrolling, every
 * options-menu entry in both menu lists, and the legal view. The tests share static state, so each
 * test first selects the view or page it needs through handleCommand. They then act with Phone key
 * presses and read the resulting screen and page fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The reader, its options menu and the legal view, in one emulator run. */
public class ReaderTest
{
    /**
     * A single emulator start serves all tests in this class.
     */
    @BeforeClass
    public static void start()
    {
        Phone.start();
    }

    /**
     * Sets the index on the UI thread before handleCommand(0, 1), so the command shows that page.
     */
    private static void openPage(int index)
    {
        Phone.onUiThread(() -> {
            MainMenu.pageIndex = index;
            Widget.display.handleCommand(0, 1);
        });
    }

    @Test
    public void rightAndLeftTurnThePagesWithTheSlideAndStopAtTheEnds()
    {
        // Starts from the view handleCommand(0, 0) opens, whose menu offers First page.
        Phone.onUiThread(() -> Widget.display.handleCommand(0, 0));
        Phone.menu("First page");
        assertEquals(1, GameContext.currentScreen.type);
        assertEquals(BookContent.funFacts[0], MIDlet.page.text);

        Phone.action(Canvas.RIGHT);
        // Right after the key the slide is still running; settle waits until it ends and the new
        // text is set.
        assertTrue(MIDlet.page.busy);
        Phone.settle();
        assertEquals(1, MainMenu.pageIndex);
        assertEquals(BookContent.funFacts[1], MIDlet.page.text);

        Phone.action(Canvas.LEFT);
        Phone.settle();
        assertEquals(0, MainMenu.pageIndex);
        assertEquals(BookContent.funFacts[0], MIDlet.page.text);

        // before the first fact stands the handbook, and nothing before that
        Phone.action(Canvas.LEFT);
        assertEquals(0, MainMenu.viewMode);
        Phone.action(Canvas.LEFT);
        assertEquals(0, MainMenu.viewMode);
        Phone.action(Canvas.RIGHT);
        assertEquals(1, MainMenu.viewMode);
        assertEquals(0, MainMenu.pageIndex);

        // On the last fact RIGHT starts no slide and the index does not move.
        openPage(BookContent.funFacts.length - 1);
        Phone.action(Canvas.RIGHT);
        assertFalse(MIDlet.page.busy);
        assertEquals(BookContent.funFacts.length - 1, MainMenu.pageIndex);
    }

    @Test
    public void longTextScrollsWithUpAndDown()
    {
        // The view handleCommand(0, 0) opens holds text long enough for a scrollbar; each DOWN
        // adds one lineHeight to scrollY and each UP takes one off: two DOWN presses give 2 ×
        // lineHeight, then UP gives one.
        Phone.onUiThread(() -> Widget.display.handleCommand(0, 0));
        ListScreen reader = (ListScreen) GameContext.currentScreen;
        assertTrue(reader.showScrollbar);
        Phone.action(Canvas.DOWN, Canvas.DOWN);
        assertEquals(2 * GameContext.lineHeight, reader.scrollY);
        Phone.action(Canvas.UP);
        assertEquals(GameContext.lineHeight, reader.scrollY);
    }

    @Test
    public void optionsMenuOpensClosesAndRunsEveryEntry()
    {
        openPage(5);
        // The left soft key opens the menu (highlightOn); the right soft key closes it and keeps
        // page 5.
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(GameContext.highlightOn);
        Phone.key(Phone.RIGHT_SOFT);
        assertFalse(GameContext.highlightOn);
        assertEquals(5, MainMenu.pageIndex);

        // lists[0] belongs to mode 1 and lists[1] to mode 0, hence mode = 1 - view.
        String[][] lists = {MenuLabels.smsMenuItemsNoBooks, MenuLabels.mainMenuItems};
        for (int view = 0; view < 2; view++)
        {
            String[] labels = lists[view];
            for (int i = 0; i < labels.length; i++)
            {
                final int mode = 1 - view;
                // The view is reopened before each entry because running an entry leaves it; the
                // label at position i is checked first so that menu() picks it by position.
                Phone.onUiThread(() -> Widget.display.handleCommand(0, mode));
                assertEquals(labels[i], GameContext.currentScreen.labels[i]);
                Phone.menu(labels[i]);
                Widget screen = GameContext.currentScreen;
                String label = labels[i];
                if (label.equals("First page"))
                {
                    assertEquals(1, screen.type);
                    assertEquals(0, MainMenu.pageIndex);
                }
                else if (label.equals("Go to..."))
                {
                    assertTrue(screen instanceof HighScoreScreen);
                }
                else if (label.equals("Tell a friend"))
                {
                    assertTrue(screen instanceof StageMenu);
                    // Tell a friend prepares the invite message; Send as SMS prepares the current
                    // fact, a space and the download address.
                    assertEquals(BookContent.inviteMessage, States.helpHead);
                }
                else if (label.equals("Send as SMS"))
                {
                    assertTrue(screen instanceof StageMenu);
                    assertEquals(BookContent.funFacts[MainMenu.pageIndex] + " " + BookContent.downloadUrl, States.helpHead);
                }
                else if (label.equals("Bright Reads"))
                {
                    assertTrue(screen instanceof MenuScreen);
                }
                else
                {
                    // Every other label opens type 4, the type Legal Info opens.
                    assertEquals(4, screen.type);
                }
            }
        }
    }

    @Test
    public void legalInfoShowsTitleAndVersionAndBackReturnsToThePage()
    {
        // Legal Info shows type 4 with the title and version in the text; the right soft key
        // returns to fact 7.
        openPage(7);
        Phone.menu("Legal Info");
        assertEquals(4, GameContext.currentScreen.type);
        assertTrue(MIDlet.page.text.indexOf(AppCanvas.appTitle) >= 0);
        assertTrue(MIDlet.page.text.indexOf(AppCanvas.versionName) >= 0);
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(1, GameContext.currentScreen.type);
        assertEquals(7, MainMenu.pageIndex);
        assertEquals(BookContent.funFacts[7], MIDlet.page.text);
    }
}
