/*
 * Launches the emulator directly, not through Phone.start, so that the splash can be observed
 * before the book opens and the time it lasts can be measured.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest
{
    @Test
    public void splashThenIntroWithTheHandbook()
    {
        // Taken before launch so the elapsed time covers the whole splash, which must last at
        // least DialogConfig.timeoutMs.
        long started = System.currentTimeMillis();
        org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "MIDlet"});
        Phone.waitFor(() -> GameContext.currentScreen instanceof SplashScreen, 5000);
        assertEquals("WORDS", AppCanvas.appTitle);
        Phone.waitFor(() -> !AppCanvas.loading, 5000);
        // Loading ends while the splash is still shown.
        assertTrue(GameContext.currentScreen instanceof SplashScreen);

        Phone.waitFor(() -> GameContext.currentScreen instanceof MainMenu, 10000);
        assertTrue(System.currentTimeMillis() - started >= DialogConfig.timeoutMs);
        assertEquals(15, GameContext.currentScreen.type);
        // the splash's timer thread opens the reader; its text follows the screen
        Phone.waitFor(() -> MIDlet.page.text.startsWith(BookContent.handbookPages[0]), 1000);
        // The first run is over once the handbook opens.
        assertFalse(MIDlet.firstRun);
    }
}
