/*
 * Shows the app title, or DialogConfig.message on a full-screen dialog once loading is over, while
 * a task queued on entry runs display.initGame on the UI thread. It then opens the menu when a
 * one-shot Timer fires after DialogConfig.timeoutMs, or on a key if DialogConfig.dismissable is
 * set. The timer thread hands its work back through callSerially, and open acts only while this
 * screen is still the current one.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Graphics;

/**
 * The start screen: shows the title, runs initGame once it is painted, then opens the book after
 * DialogConfig.timeoutMs, or on a key when the dialog is dismissable.
 */
public final class SplashScreen extends Widget implements Runnable
{
    public SplashScreen(AppCanvas _display, int _type)
    {
        super(_display, _type);
    }

    public void onEnter()
    {
        AppCanvas.display.callSerially(this);
    }

    /** Runs initGame on the UI thread, after the first paint. */
    public void run()
    {
        // Returns without work when loading is already over, so a later entry neither reruns
        // initGame nor adds a second timer.
        if (!AppCanvas.loading)
        {
            return;
        }
        display.initGame();
        leftLabel = DialogConfig.prompt;
        // Redraws at once so the new left label appears.
        AppCanvas.canvas.render();
        if (DialogConfig.enabled)
        {
            new Timer().schedule(new TimerTask()
            {
                public void run()
                {
                    AppCanvas.display.callSerially(new Runnable()
                    {
                        public void run()
                        {
                            open();
                        }
                    });
                }
            }, DialogConfig.timeoutMs);
        }
    }

    private void open()
    {
        // A key may already have opened the menu before the timer fires; this check keeps that
        // late call from opening it a second time.
        if (GameContext.currentScreen == this)
        {
            display.openMenu();
        }
    }

    public void onCommand(int keyCode, int gameAction)
    {
        // Keys do nothing while loading.
        if (DialogConfig.dismissable && !AppCanvas.loading)
        {
            open();
        }
    }

    public void paint(Graphics g, int w, int h)
    {
        g.setColor(AppCanvas.colorBase);
        if (DialogConfig.fullscreen && !AppCanvas.loading)
        {
            AppCanvas.drawText(g, DialogConfig.message, w / 2, GameContext.lineHeight, w - 4 * AppCanvas.pad, h, 0, false, Graphics.HCENTER, 0);
        }
        else
        {
            g.setFont(AppCanvas.fontLarge);
            g.drawString(AppCanvas.appTitle, w / 2, h / 2, Graphics.BASELINE | Graphics.HCENTER);
        }
    }
}
