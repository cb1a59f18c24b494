import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator without a window, as the emulator starts it, and presses its keys. */
final class Phone
{
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;

    private Phone()
    {
    }

    /** Starts the MIDlet and waits until the splash screen has opened the book. */
    static void start()
    {
        Headless.main(new String[]{"--appclassloader", "system", "MIDlet"});
        waitFor(() -> GameContext.currentScreen instanceof MainMenu, 15000);
    }

    static void waitFor(BooleanSupplier condition, long millis)
    {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
            {
                throw new AssertionError("timed out");
            }
            sleep(50);
        }
    }

    /** Runs r on the emulator's UI thread and waits for it. */
    static void onUiThread(Runnable r)
    {
        CountDownLatch done = new CountDownLatch(1);
        AppCanvas.display.callSerially(() -> {
            try
            {
                r.run();
            }
            finally
            {
                done.countDown();
            }
        });
        try
        {
            done.await(10, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Presses raw key codes: soft keys, or digits. */
    static void key(int... codes)
    {
        for (int code : codes)
        {
            onUiThread(() -> AppCanvas.canvas.keyPressed(code));
        }
    }

    /** Presses the keys of game actions (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
    static void action(int... actions)
    {
        for (int action : actions)
        {
            key(AppCanvas.canvas.getKeyCode(action));
        }
    }

    /** Opens the options menu and runs the entry with that label. */
    static void menu(String label)
    {
        key(LEFT_SOFT);
        Widget screen = GameContext.currentScreen;
        int i = 0;
        while (!screen.labels[i].equals(label))
        {
            i++;
        }
        for (int j = 0; j < i; j++)
        {
            action(Canvas.DOWN);
        }
        action(Canvas.FIRE);
    }

    /** Opens the field's text box with the select key, types text and leaves by the box's own Ok or Cancel. */
    static void type(TextInput field, String text, int command)
    {
        key(-5);
        waitFor(() -> AppCanvas.display.getCurrent() instanceof TextBox, 5000);
        TextBox box = (TextBox) AppCanvas.display.getCurrent();
        box.setString(text);
        String label = (command == Command.OK) ? States.okLabel : States.cancelLabel;
        Vector<?> commands;
        try
        {
            Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
            getCommands.setAccessible(true);
            commands = (Vector<?>) getCommands.invoke(box);
        }
        catch (ReflectiveOperationException e)
        {
            throw new AssertionError(e);
        }
        for (Object c : commands)
        {
            if (((Command) c).getLabel().equals(label))
            {
                onUiThread(() -> field.commandAction((Command) c, box));
            }
        }
        waitFor(() -> AppCanvas.display.getCurrent() == AppCanvas.canvas, 5000);
    }

    /** Waits until the page slide has ended. */
    static void settle()
    {
        // the page's text is set after busy clears; the reader shows again last
        waitFor(() -> !MIDlet.page.busy && MIDlet.mainMenu.visible, 5000);
        onUiThread(() -> { });
    }

    static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }
}
