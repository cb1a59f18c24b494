/*
 * Shows screens on a full-screen GameCanvas and routes keys to them. showScreen swaps
 * currentScreen, calling onExit on the old screen and onEnter on the new one. render then paints
 * the background, the screen, the dialog (when screen.showing) or else the options menu (when
 * highlightOn), and the soft-key row. keyPressed turns a key into an action and gives it to the
 * dialog, the menu or the screen, in that order, then repaints. While AppCanvas.transitioning is
 * set, render only marks AppCanvas.dirty, so that AppCanvas.refresh repaints the whole screen
 * later.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The full-screen canvas. Holds the current screen and paints it with the application's hooks:
 * background, the screen, the options menu, a dialog and the soft-key row. Keys go to the dialog,
 * the options menu or the screen.
 */
public final class GameContext extends GameCanvas implements Runnable
{
    public static Widget currentScreen;
    public static Graphics screenGraphics;
    public static int lineHeight;
    /** height of the current list's visible area */
    public static int viewportHeight;
    public static int UNIT;
    /** the current list's area, set as it paints */
    public static int clipX, clipY, clipW, clipH;
    /** the options menu is open */
    public static boolean highlightOn;
    public static boolean muted;
    public static int spacing;
    public static int cycleLength;

    /** focused entry of the open options menu */
    private static int menuIndex;
    private final AppCanvas app;

    public GameContext(AppCanvas _app)
    {
        // Passing false keeps key events coming to keyPressed.
        super(false);
        app = _app;
        setFullScreenMode(true);
        // This is the off-screen buffer; other painters draw on it too, and flushBuffer shows it.
        screenGraphics = getGraphics();
    }

    /**
     * Shows a screen: the old one is left, the new one entered. With remember the old screen
     * becomes the new one's parent.
     */
    public void showScreen(Widget screen, boolean remember)
    {
        highlightOn = false;
        // Showing the current screen again skips onExit and keeps its parent, but onEnter still
        // runs.
        if (currentScreen != null && currentScreen != screen)
        {
            currentScreen.onExit();
            if (remember)
            {
                screen.parent = currentScreen;
            }
        }
        currentScreen = screen;
        screen.onEnter();
        if (AppCanvas.display.getCurrent() != this)
        {
            AppCanvas.display.setCurrent(this);
        }
        render();
    }

    /** Paints the whole screen and shows it, unless another painter is drawing. */
    public synchronized void render()
    {
        Widget screen = currentScreen;
        if (screen == null || AppCanvas.transitioning)
        {
            AppCanvas.dirty = true;
            return;
        }
        // Set before any hook runs, so a render reached from inside a hook only marks dirty
        // instead of painting over this pass.
        AppCanvas.transitioning = true;
        AppCanvas.dirty = false;
        try
        {
            Graphics g = screenGraphics;
            int width = AppCanvas.screenWidth;
            int height = AppCanvas.screenHeight;
            g.setClip(0, 0, width, height);
            // the page counter is drawn in the text's font, as during a slide
            g.setFont(AppCanvas.font);
            app.paintBackground(g);
            screen.paint(g, width, height);
            // The screen's paint may narrow the clip to its list area, so it is reset before the
            // overlays and the soft-key row.
            g.setClip(0, 0, width, height);
            String left = screen.leftLabel;
            String right = screen.rightLabel;
            if (screen.showing)
            {
                paintDialog(g, screen);
                left = screen.dialogLeftLabel;
                right = screen.dialogRightLabel;
            }
            else if (highlightOn)
            {
                paintMenu(g, screen);
                left = screen.menuLeftLabel;
                right = screen.menuRightLabel;
            }
            app.drawOptionRow(g, screen, left, right);
            if (isShown())
            {
                flushGraphics();
            }
        }
        finally
        {
            // Cleared even when a hook throws; otherwise every later render would only mark dirty.
            AppCanvas.transitioning = false;
        }
    }

    private void paintMenu(Graphics g, Widget screen)
    {
        // Entries stack upward from above the soft-key row, last label lowest: with screenHeight
        // 320, lineHeight 16 and rows 20 high, bottom starts at 300 and the last row's top is 280.
        int bottom = AppCanvas.screenHeight - lineHeight * 5 / 4;
        for (int i = screen.labels.length - 1; i >= 0; i--)
        {
            int height = app.getItemHeight(g, screen, i);
            bottom -= height;
            if (i == menuIndex)
            {
                app.drawHighlight(g, -AppCanvas.pad, bottom, screen.labelWidth + 4 * AppCanvas.pad, height);
                g.setColor(AppCanvas.colorHighlightText);
            }
            else
            {
                app.drawRow(g, -AppCanvas.pad, bottom, screen.labelWidth + 4 * AppCanvas.pad, height);
                g.setColor(AppCanvas.colorBase);
            }
            g.setFont(AppCanvas.font);
            g.drawString(screen.labels[i], AppCanvas.pad * 2, bottom + (height - AppCanvas.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void paintDialog(Graphics g, Widget screen)
    {
        int margin = app.getFixedItemHeight(g, screen);
        int width = AppCanvas.screenWidth - 2 * margin;
        int textHeight = AppCanvas.drawText(g, screen.title, 0, 0, width - 2 * AppCanvas.pad, AppCanvas.screenHeight, 0, true, Graphics.HCENTER, 0);
        // Centres the frame: screenHeight 320, textHeight 60 and margin 10 give top 120 and a
        // frame 80 high, from 120 to 200, centred on 160.
        int top = (AppCanvas.screenHeight - textHeight) / 2 - margin;
        app.drawFrame(g, margin, top, width, textHeight + 2 * margin);
        g.setColor(AppCanvas.colorHighlightText);
        AppCanvas.drawText(g, screen.title, AppCanvas.screenWidth / 2, top + margin, width - 2 * AppCanvas.pad, AppCanvas.screenHeight, 0, false, Graphics.HCENTER, 0);
    }

    protected void keyPressed(int keyCode)
    {
        Widget screen = currentScreen;
        if (screen == null)
        {
            return;
        }
        // The soft-key codes -6 and -7 are kept raw; in rimMode key 1 stands for -6 and keys 3 and
        // 9 for -7.
        int action = keyCode;
        if (AppCanvas.rimMode && keyCode == KEY_NUM1)
        {
            action = -6;
        }
        else if (AppCanvas.rimMode && (keyCode == KEY_NUM3 || keyCode == KEY_NUM9))
        {
            action = -7;
        }
        else if (keyCode != -6 && keyCode != -7)
        {
            try
            {
                action = getGameAction(keyCode);
            }
            catch (IllegalArgumentException e)
            {
                // getGameAction throws for a key with no game action; 0 matches no branch below.
                action = 0;
            }
        }

        if (screen.showing)
        {
            if (action == -6 || action == -7)
            {
                screen.dismiss(action);
            }
        }
        else if (highlightOn)
        {
            if (action == UP)
            {
                // Adding length - 1 wraps upward without going negative: with 3 labels, index 0
                // becomes 2.
                menuIndex = (menuIndex + screen.labels.length - 1) % screen.labels.length;
            }
            else if (action == DOWN)
            {
                menuIndex = (menuIndex + 1) % screen.labels.length;
            }
            else if (action == -7)
            {
                highlightOn = false;
            }
            else if (action == -6 || action == FIRE)
            {
                highlightOn = false;
                app.handleCommand(screen.type, screen.labelIds[menuIndex]);
            }
        }
        else if (action == -6 && screen.labels != null && screen.leftLabel.length() > 0)
        {
            // labelWidth must be known before paintMenu sizes the rows with it.
            screen.computeLabelWidth();
            menuIndex = 0;
            highlightOn = true;
        }
        else
        {
            screen.onCommand(keyCode, action);
            // onCommand may have shown another screen; onKeyDown then goes only to a screen that
            // is still current.
            if (screen == currentScreen)
            {
                screen.onKeyDown(keyCode, action);
            }
        }
        render();
    }

    public void run()
    {
        // Reached through display.callSerially, as in AppCanvas.endFrame, so the repaint runs on
        // the UI thread.
        render();
    }

    protected void showNotify()
    {
        // render does not flush while the canvas is hidden, so the screen is painted again when it
        // is shown.
        render();
    }
}
