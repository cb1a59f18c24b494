import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RimHintTest
{
    @Test
    public void aDeviceWithoutSoftKeysGetsTheHintAndAKeyDismissesIt()
    {
        org.microemu.app.Headless.main(new String[]{"--appclassloader", "system", "--device", "org/microemu/device/default/rim.xml", "MIDlet"});
        Phone.waitFor(() -> !AppCanvas.loading, 10000);
        assertTrue(AppCanvas.platformName.startsWith("RIM Wireless"));
        assertTrue(AppCanvas.rimMode);
        assertEquals(States.rimHint, GameContext.currentScreen.leftLabel);
        assertTrue(DialogConfig.message.indexOf("use 1 for the left soft key") > 0);

        // the hint stays past the usual time until a key is pressed
        Phone.sleep(DialogConfig.timeoutMs + 1000);
        assertTrue(GameContext.currentScreen instanceof SplashScreen);
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(GameContext.currentScreen instanceof MainMenu);

        // 1 stands for the left soft key: it opens the options menu
        Phone.key(javax.microedition.lcdui.Canvas.KEY_NUM1);
        assertTrue(GameContext.highlightOn);
    }
}
