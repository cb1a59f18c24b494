/*
 * Animates a page turn for a text item on a background thread. startTransition records the start
 * time, the incoming text and a type, sets busy and notifies the thread; while busy is set, the
 * thread calls paintTransition about every frameDelay milliseconds under its own monitor, with
 * AppCanvas.transitioning raised so only one frame paints at a time. Each frame converts elapsed
 * time into a pixel offset over transitionDuration and redraws both pages around it. The last
 * frame commits the new text, lays out the scroller again and shows it.
 */
import javax.microedition.lcdui.Graphics;

public final class PageTransition extends BaseScreen
{
    // timing, in milliseconds
    private static int transitionDuration = 300;
    /**
     * Sleep between frames, so about ten frames fit in one transition.
     */
    private static int frameDelay = 30;
    /**
     * Counts frames of the running transition and is zeroed when it finishes.
     */
    private static int framesPainted = 0;

    private int startTime;
    /**
     * 5 slides the current page out to the left and 2 slides the new page in from the left; any
     * other value paints only the cleared area and edge lines and never sets finished, so busy
     * stays set until clearFocus.
     */
    private int transitionType;
    /**
     * Set once slideOffset reaches the full width; the frame that sets it still paints and then
     * runs the finishing steps.
     */
    private boolean finished;
    /**
     * Pixels moved so far, from 0 up to the content width.
     */
    private static int slideOffset;

    // text of the page that slides in
    private static String transitionText = "";

    // animation thread, sleeps while no transition is running
    private Thread animator;
    /**
     * Set by startTransition. Cleared on the last frame or by clearFocus. The animator thread
     * waits while this is false.
     */
    public boolean busy;

    public final void clearFocus()
    {
        // Clearing busy stops the animation at the thread's next check; finished and the
        // scroller's visibility keep their values.
        super.clearFocus();
        busy = false;
    }

    public PageTransition()
    {
        busy = false;
        // The thread runs for the object's lifetime, idling in wait while busy is false.
        animator = new Thread()
        {
            public void run()
            {
                while (true)
                {
                    if (!PageTransition.this.busy)
                    {
                        // Here this is the thread object, the same monitor startTransition locks
                        // as animator.
                        synchronized (this)
                        {
                            try
                            {
                                // Releases the thread's monitor until startTransition calls
                                // notify; busy is read again under the monitor, so a notify sent
                                // since the check above is not lost.
                                if (!PageTransition.this.busy)
                                {
                                    wait();
                                }

                            }
                            catch (Exception _e)
                            {
                                _e.printStackTrace();
                            }
                        }
                    }
                    else
                    {
                        try
                        {
                            try
                            {
                                // The scroller stays hidden for the whole animation and is shown
                                // again when it finishes.
                                PageTransition.this.scroller.visible = false;
                                // A frame is skipped while transitioning is already raised; the
                                // loop still sleeps before trying again.
                                if (!AppCanvas.transitioning)
                                {
                                    // Holding the thread's monitor makes startTransition wait
                                    // until the frame is done before it can change the fields.
                                    synchronized (this)
                                    {
                                        AppCanvas.transitioning = true;
                                        PageTransition.this.paintTransition();
                                        AppCanvas.transitioning = false;
                                    }
                                }
                            }
                            catch (Exception _e)
                            {
                            }
                            catch (Error _e)
                            {
                            }
                            // The empty catches above drop anything a frame throws, so the loop
                            // always reaches this sleep and keeps running.
                            Thread.sleep(getFrameDelay());

                        }
                        catch (Exception _e)
                        {
                            _e.printStackTrace();
                        }

                    }
                }
            }
        };

        animator.start();
    }

    public final void setText(String _text)
    {
        super.setText(_text);

    }

    public final void startTransition(String _text, int _type)
    {
        synchronized (animator)
        {
            // A request that arrives while a transition runs is dropped, not queued.
            if (!busy && !AppCanvas.transitioning)
            {
                // Only differences of these int values are used, so the cut to int still yields
                // the elapsed time when the clock value wraps.
                startTime = (int)System.currentTimeMillis();
                transitionText = _text;
                transitionType = _type;
                busy = true;
                animator.notify();
            }
        }
    }

    // paints one frame of the running transition
    public final void paintTransition()
    {
        // Clears the content area between the title line and the bottom three lines before each
        // frame.
        GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.lineHeight, AppCanvas.screenWidth - (AppCanvas.pad * 2) - 2, AppCanvas.screenHeight - (GameContext.lineHeight * 3));
        GameContext.screenGraphics.setColor(AppCanvas.colorBase);
        GameContext.screenGraphics.fillRect(AppCanvas.pad + 1, GameContext.lineHeight, AppCanvas.screenWidth - (AppCanvas.pad * 2) - 2, AppCanvas.screenHeight - (GameContext.lineHeight * 3));

        int offset;
        if ((transitionType == 5) && !finished) // current page slides out to the left
        {
            offset = (int)System.currentTimeMillis() - startTime;
            int total = AppCanvas.screenWidth - (AppCanvas.pad * 2);
            // Elapsed time scaled to the content width: width 176 with pad 4 gives total 168, and
            // 150 of 300 ms gives an offset of 84.
            slideOffset = (offset * total) / transitionDuration;

            // The last frame clamps to total so the page never overshoots.
            if (total <= slideOffset) // you made it
            {
                slideOffset = total;
                finished = true;
            }

            GameContext.screenGraphics.setColor(AppCanvas.stateColors[state][(focused) ? AppCanvas.textFocusIdx : AppCanvas.textIdx]);
            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.clipY, GameContext.clipW, GameContext.clipH);
            // The incoming page is drawn first at its resting place so it shows through where the
            // outgoing page has gone.
            AppCanvas.drawText(GameContext.screenGraphics, transitionText, (type == 4) ? leftInset : (AppCanvas.screenWidth / 2), top, AppCanvas.screenWidth - leftInset - rightInset, AppCanvas.screenHeight, 0, false, type, 0);
            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.clipY, GameContext.clipW, AppCanvas.screenHeight);

            // Screens of type 0 and 1 get a rule above the footer; type 1 also gets a page counter
            // from MainMenu.pageIndex over the number of fun facts.
            if ((GameContext.currentScreen.type == 1) || (GameContext.currentScreen.type == 0))
            {
                GameContext.screenGraphics.setColor(AppCanvas.colorRow);
                GameContext.screenGraphics.drawLine(AppCanvas.pad * 2, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + 1, AppCanvas.screenWidth - (AppCanvas.pad * 2) - 6, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + 1);
            }

            if (GameContext.currentScreen.type == 1)
            {
                GameContext.screenGraphics.setColor(AppCanvas.colorRow);
                GameContext.screenGraphics.drawString((MainMenu.pageIndex + 1) + " of " + BookContent.funFacts.length, AppCanvas.screenWidth / 2, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + AppCanvas.fontBaseline, Graphics.HCENTER | AppCanvas.verticalAnchor);
            }

            GameContext.screenGraphics.setColor(AppCanvas.colorBase);
            // Blanks the part still covered by the outgoing page, total minus the offset wide,
            // before the outgoing text is drawn over it.
            GameContext.screenGraphics.fillRect(AppCanvas.pad, GameContext.lineHeight, AppCanvas.screenWidth - (AppCanvas.pad * 2) - slideOffset, AppCanvas.screenHeight - (GameContext.lineHeight * 3));
            GameContext.screenGraphics.setColor(AppCanvas.colorEdge);
            // Marks the right edge of the outgoing page as it moves left.
            GameContext.screenGraphics.drawLine(AppCanvas.screenWidth - AppCanvas.pad - slideOffset - 6, scroller.scrollBase, AppCanvas.screenWidth - AppCanvas.pad - slideOffset - 6, AppCanvas.screenHeight - (GameContext.lineHeight * 2) - 1);
            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.clipY, GameContext.clipW, GameContext.clipH);
            GameContext.screenGraphics.setColor(AppCanvas.stateColors[state][(focused) ? AppCanvas.textFocusIdx : AppCanvas.textIdx]);
            // The outgoing text shifts left by slideOffset.
            AppCanvas.drawText(GameContext.screenGraphics, text, (type == 4) ? (leftInset - slideOffset) : ((AppCanvas.screenWidth / 2) - slideOffset), top, AppCanvas.screenWidth - leftInset - rightInset, AppCanvas.screenHeight, 0, false, type, 0);
            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.clipY, AppCanvas.screenWidth - (AppCanvas.pad * 2) - 1, AppCanvas.screenHeight);

            if ((GameContext.currentScreen.type == 1) || (GameContext.currentScreen.type == 0))
            {
                GameContext.screenGraphics.setColor(AppCanvas.colorRow);
                GameContext.screenGraphics.drawLine(AppCanvas.pad * 2 - slideOffset, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + 1, AppCanvas.screenWidth - (AppCanvas.pad * 2) - slideOffset - 6, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + 1);
            }

            // The outgoing counter is drawn only when pageIndex is above 0.
            if ((GameContext.currentScreen.type == 1) && (MainMenu.pageIndex > 0))
            {
                GameContext.screenGraphics.setColor(AppCanvas.colorRow);
                GameContext.screenGraphics.drawString(MainMenu.pageIndex + " of " + BookContent.funFacts.length, AppCanvas.screenWidth / 2 - slideOffset, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + AppCanvas.fontBaseline, Graphics.HCENTER | AppCanvas.verticalAnchor);
            }

            framesPainted++;
        }
        else if ((transitionType == 2) && !finished) // new page slides in from the left
        {
            offset = (int)System.currentTimeMillis()-startTime;
            int total = AppCanvas.screenWidth - (AppCanvas.pad * 2);
            slideOffset = (offset * total) / transitionDuration;

            if (total <= slideOffset) // you made it
            {
                slideOffset = total;
                finished = true;
            }

            GameContext.screenGraphics.setColor(AppCanvas.stateColors[state][(focused) ? AppCanvas.textFocusIdx : AppCanvas.textIdx]);
            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.clipY, GameContext.clipW, GameContext.clipH);
            // Here the current page stays in place underneath.
            AppCanvas.drawText(GameContext.screenGraphics, text, (type == 4) ? leftInset : (AppCanvas.screenWidth / 2), top, AppCanvas.screenWidth - leftInset - rightInset, AppCanvas.screenHeight, 0, false, type, 0);
            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.lineHeight, AppCanvas.screenWidth - (AppCanvas.pad * 2) - 2, AppCanvas.screenHeight);

            if ((GameContext.currentScreen.type == 1) || (GameContext.currentScreen.type == 0))
            {
                GameContext.screenGraphics.setColor(AppCanvas.colorRow);
                GameContext.screenGraphics.drawLine(AppCanvas.pad * 2, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + 1, AppCanvas.screenWidth - (AppCanvas.pad * 2) - 6, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + 1);
            }

            if (GameContext.currentScreen.type == 1)
            {
                GameContext.screenGraphics.setColor(AppCanvas.colorRow);
                GameContext.screenGraphics.drawString((MainMenu.pageIndex + 2) + " of " + BookContent.funFacts.length, AppCanvas.screenWidth / 2, AppCanvas.screenHeight - (GameContext.lineHeight * 3)+AppCanvas.fontBaseline, Graphics.HCENTER | AppCanvas.verticalAnchor);
            }

            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.clipY, GameContext.clipW, AppCanvas.screenHeight);
            GameContext.screenGraphics.setColor(AppCanvas.colorBase);
            // Blanks the strip the incoming page has covered, slideOffset wide from the left edge.
            GameContext.screenGraphics.fillRect(AppCanvas.pad, GameContext.lineHeight, slideOffset, AppCanvas.screenHeight - (GameContext.lineHeight * 3));
            GameContext.screenGraphics.setColor(AppCanvas.colorEdge);
            GameContext.screenGraphics.drawLine(AppCanvas.pad + slideOffset, scroller.scrollBase, AppCanvas.pad + slideOffset, AppCanvas.screenHeight - (GameContext.lineHeight * 2) - 1);
            GameContext.screenGraphics.setColor(AppCanvas.stateColors[state][(focused) ? AppCanvas.textFocusIdx : AppCanvas.textIdx]);
            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.clipY, GameContext.clipW, GameContext.clipH);
            // The incoming text starts one text-area width to the left and moves right by
            // slideOffset; for type 4 with leftInset 8 and a width of 160 it starts at -152.
            AppCanvas.drawText(GameContext.screenGraphics, transitionText, (type == 4) ? (leftInset - getTextAreaWidth() + slideOffset) : (AppCanvas.pad - (getTextAreaWidth() / 2) + slideOffset), top, AppCanvas.screenWidth - leftInset - rightInset, AppCanvas.screenHeight, 0, false, type, 0);
            GameContext.screenGraphics.setClip(AppCanvas.pad + 1, GameContext.lineHeight, AppCanvas.screenWidth - (AppCanvas.pad * 2) - 2,AppCanvas.screenHeight);

            if ((GameContext.currentScreen.type == 1) || (GameContext.currentScreen.type == 0))
            {
                GameContext.screenGraphics.setColor(AppCanvas.colorRow);
                GameContext.screenGraphics.drawLine(AppCanvas.pad * 2 - getTextAreaWidth() + slideOffset, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + 1, AppCanvas.screenWidth - (AppCanvas.pad * 2) - getTextAreaWidth() + slideOffset - 6, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + 1);
            }

            if (GameContext.currentScreen.type == 1)
            {
                GameContext.screenGraphics.setColor(AppCanvas.colorRow);
                GameContext.screenGraphics.drawString((MainMenu.pageIndex + 1) + " of " + BookContent.funFacts.length, AppCanvas.pad - (getTextAreaWidth() / 2) + slideOffset, AppCanvas.screenHeight - (GameContext.lineHeight * 3) + AppCanvas.fontBaseline, Graphics.HCENTER | AppCanvas.verticalAnchor);
            }

            framesPainted++;
        }

        GameContext.screenGraphics.setClip(GameContext.clipX, GameContext.clipY, GameContext.clipW, AppCanvas.screenHeight);
        GameContext.screenGraphics.setColor(AppCanvas.colorEdge);
        GameContext.screenGraphics.drawLine(AppCanvas.screenWidth - AppCanvas.pad - 2, GameContext.lineHeight, AppCanvas.screenWidth - AppCanvas.pad - 2, AppCanvas.screenHeight - (GameContext.lineHeight * 3) - 1 + GameContext.lineHeight);
        GameContext.screenGraphics.drawLine(AppCanvas.screenWidth - AppCanvas.pad - 4, GameContext.lineHeight, AppCanvas.screenWidth - AppCanvas.pad - 4, AppCanvas.screenHeight - (GameContext.lineHeight * 3) - 1 + GameContext.lineHeight);
        GameContext.screenGraphics.drawLine(AppCanvas.screenWidth - AppCanvas.pad - 6, GameContext.lineHeight, AppCanvas.screenWidth - AppCanvas.pad - 6, AppCanvas.screenHeight - (GameContext.lineHeight * 3) - 1 + GameContext.lineHeight);
        AppCanvas.flushBuffer();

        // Clearing busy and finished here lets the thread wait again and lets the next
        // startTransition through.
        if (finished)
        {
            finished = false;
            busy = false;
            framesPainted = 0;
            // The new text becomes the item's own text only now, and refreshLayout lets the list
            // lay out again with it.
            super.setText(transitionText);
            scroller.refreshLayout();
            AppCanvas.transitioning = false;
            scroller.visible = true;
            AppCanvas.endFrame();
        }
    }

    /**
     * Equals the width passed to every drawText call in paintTransition.
     */
    public final int getTextAreaWidth()
    {
        return AppCanvas.screenWidth - leftInset - rightInset;
    }

    public static int getFrameDelay()
    {
        return frameDelay;
    }
}
