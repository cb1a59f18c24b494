/*
 * Checks that the reading place survives pause, quit and restart through the record store. Pause
 * and destroyApp write one record of three ints, and restart() rebuilds the statics of a fresh
 * launch and runs startApp again so that the record is read back. A record too short to parse
 * opens the handbook instead.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class KeepPlaceTest
{
    /**
     * Builds the expected record as DataOutputStream writes it: three big-endian ints, 12 bytes.
     * For example, record(2, 1, 2) gives 00 00 00 02 00 00 00 01 00 00 00 02.
     */
    private static byte[] record(int progress, int view, int page) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(progress);
        out.writeInt(view);
        out.writeInt(page);
        return bytes.toByteArray();
    }

    /** What a new start of the program holds before it reads its record store. */
    private static void restart() throws Exception
    {
        // Clearing the private static flag makes startApp take its first-start path again instead
        // of only resuming.
        Field initialized = MIDlet.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        AppCanvas.loading = true;
        MIDlet.firstRun = true;
        MainMenu.viewMode = 0;
        MainMenu.lastMode = 0;
        MainMenu.pageIndex = 0;
        MainMenu.progress = 0;
        Phone.onUiThread(() -> {
            try
            {
                ((MIDlet) Widget.display).startApp();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        Phone.waitFor(() -> GameContext.currentScreen instanceof MainMenu, 15000);
    }

    @Test
    public void pauseAndQuitStoreThePlaceAndTheNextStartOpensIt() throws Exception
    {
        // The test expects no record before anything has been saved.
        Phone.start();
        assertNull(AppCanvas.loadData());
        Phone.menu("First page");
        Phone.action(Canvas.RIGHT);
        Phone.settle();
        Phone.action(Canvas.RIGHT);
        Phone.settle();

        // pausing saves and shows its dialog; resuming re-enters the reader
        Phone.onUiThread(() -> Widget.display.pauseApp());
        // Two RIGHT presses from the first fact leave progress 2, view 1 and page 2, each settled
        // so that the index is final.
        assertArrayEquals(record(2, 1, 2), AppCanvas.loadData()[0]);
        assertTrue(GameContext.currentScreen.showing);
        assertEquals(States.dialogTitle, GameContext.currentScreen.title);
        Phone.key(Phone.LEFT_SOFT);
        assertFalse(GameContext.currentScreen.showing);
        // A second startApp after the dialog resumes on the same fact.
        Phone.onUiThread(() -> {
            try
            {
                ((MIDlet) Widget.display).startApp();
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        assertEquals(BookContent.funFacts[2], MIDlet.page.text);

        // the legal view is never stored: quitting from it keeps the page being read
        Phone.action(Canvas.RIGHT);
        Phone.settle();
        Phone.menu("Legal Info");
        Phone.onUiThread(() -> Widget.display.destroyApp(true));
        // From the legal view the stored record is still the paused one (2, 1, 2); only after the
        // right soft key returns to page 3 does quitting write (3, 1, 3).
        assertArrayEquals(record(2, 1, 2), AppCanvas.loadData()[0]);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.onUiThread(() -> Widget.display.destroyApp(true));
        assertArrayEquals(record(3, 1, 3), AppCanvas.loadData()[0]);

        // The restored place gives screen type 1, page 3, progress 3 and that page's fact.
        restart();
        assertEquals(1, GameContext.currentScreen.type);
        assertEquals(3, MainMenu.pageIndex);
        assertEquals(3, MainMenu.progress);
        assertEquals(BookContent.funFacts[3], MIDlet.page.text);

        // quitting asks first; No stays, Yes stores the place
        Phone.action(Canvas.RIGHT);
        Phone.settle();
        Phone.key(Phone.RIGHT_SOFT);
        assertEquals(States.quitPrompt, GameContext.currentScreen.title);
        // The second right soft key answers No, so the record stays (3, 1, 3); the right soft key
        // then the left soft key answer Yes and store page 4.
        Phone.key(Phone.RIGHT_SOFT);
        assertFalse(GameContext.currentScreen.showing);
        assertArrayEquals(record(3, 1, 3), AppCanvas.loadData()[0]);
        Phone.key(Phone.RIGHT_SOFT, Phone.LEFT_SOFT);
        assertArrayEquals(record(4, 1, 4), AppCanvas.loadData()[0]);
    }

    @Test
    public void aBrokenRecordOpensTheHandbook() throws Exception
    {
        Phone.start();
        // Eight bytes hold only two ints, 9 and 1, not the three that record writes, so startup
        // falls back to type 0 at page 0.
        AppCanvas.saveData(new byte[][]{{0, 0, 0, 9, 0, 0, 0, 1}});
        restart();
        assertEquals(0, GameContext.currentScreen.type);
        assertEquals(0, MainMenu.pageIndex);
    }
}
