import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A text input field.
 */
public final class TextInput extends SelectableItem implements CommandListener {

    public int padLeft = 0;

    /** padding on top of the cell */
    public int padTop = 0;

    /** padding on bottom of the cell */
    public int padBottom = 0;

    /** current padding on top of the cell */
    public int currentPadTop = padTop;

    /** current padding on bottom of the cell */
    public int currentPadBottom = padBottom;

    public boolean defaultLabelOnTop = false;

    /** Flag that label is shown on its own line */
    public boolean hasLabelFlag = defaultLabelOnTop;

    /** maximum width in pixels */
    public int defaultMaxWidth = 0;

    public int defaultLabelOffset = 0;

    /** a horizontal offset to add to the position */
    public int labelOffset = defaultLabelOffset;

    /** current maximum width in pixels */
    private int maxWidth = defaultMaxWidth;
    public static int SCROLL_PAUSE = 5;
    public static int pulseOffset = SCROLL_PAUSE;
    /** text input box */
    private TextBox textBox;
    /** reference to the application for showing the TextBox */
    private AppCanvas owner = Widget.display;
    /** flag for whether the text box is opened on the select key */
    private boolean editing = true;
    private int maxLength = 32;
    private String title = States.enterNumberTitle;
    private int inputType = TextField.ANY;
    private String okLabel = States.okLabel;
    private String cancelLabel = States.cancelLabel;

    /**
     * Called before redrawing to reset the layout values.
     */
    public final void resetLayout() {
        // The field initializers copy the defaults (padTop, padBottom and the default* fields)
        // while these are still 0 or false. Later changes to those take effect only when this
        // method copies them again.
        super.resetLayout();

        currentPadTop = padTop;
        currentPadBottom = padBottom;
        hasLabelFlag = defaultLabelOnTop;

        maxWidth = defaultMaxWidth;
        // pulseOffset is static, so any field's reset puts it back to SCROLL_PAUSE for all fields.
        pulseOffset = SCROLL_PAUSE;
        labelOffset = defaultLabelOffset;
    }

    /**
     * A label on its own line adds a second line.
     */
    public final int getLineCount() {
        if (isLabelOnTop()) {
            return (2);
        }
        return (1);
    }

    /**
     * Get the height of the component, line height plus insets.
     * @return desired height of the component
     */
    public final int getHeight() {
        // With line height 16 and insets of 2, the height is 36 with the label on top and 20
        // without.
        if (isLabelOnTop()) {
            return (currentPadTop + (GameContext.lineHeight * 2) + currentPadBottom);
        }
        return (currentPadTop + GameContext.lineHeight + currentPadBottom);
    }

    /**
     * Returns whether the label is shown on its own line.
     * @return whether the label should be shown on top
     */
    private boolean isLabelOnTop() {
        // Without a label the field is never laid out with the label on top, whatever hasLabelFlag
        // says.
        if (!hasText()) {
            return (false);
        }
        return (hasLabelFlag);
    }

    /**
     * Returns whether the component has a label to print when drawing
     * @return whether the label is not null and not empty
     */
    private boolean hasText() {
        return (!(label == null || label.equals("")));
    }

    /**
     * Returns the maximum width available for this component, after
     * margins, the scrollbar and an inline label are subtracted.
     * @return number of pixels available
     */
    private int getAvailableWidth() {
        // With a 240-pixel screen and pad and padExtra of 4, this starts at 232 pixels before the
        // deductions below.
        int contentWidth = AppCanvas.screenWidth - (AppCanvas.pad + AppCanvas.padExtra);

        /* 5 pixels horizontal interior padding */
        if ((rowHeight != 1) && hasText() && !isLabelOnTop()) {
            contentWidth -= 5;
        }

        /* save space for the presence of a scrollbar */
        if (scroller.showScrollbar) {
            contentWidth -= AppCanvas.scrollbarWidth;
        }

        /* save space for the label */
        if (!isLabelOnTop() && hasText()
                && (rowHeight & 4) == 4) {
            // A non-negative fixedLabelWidth replaces the measured label width.
            if (scroller.fixedLabelWidth > -1) {
                contentWidth -= scroller.fixedLabelWidth;
            } else {
                contentWidth -= AppCanvas.fontSmall.stringWidth(label);
            }
        }

        // The result is the smaller of maxWidth and the computed width, so a maxWidth of 224
        // against 232 gives 224.
        if (maxWidth < contentWidth) {
            return (maxWidth);
        }

        return (contentWidth);
    }

    /**
     * Draw the label either on top or inline, followed by the text.
     * @param g the screen graphics object to work with
     * @param scroll how far the list is scrolled
     * @param listTop top of the list's area on the screen
     * @param width width of opening in which to draw
     */
    public final void drawField(Graphics g, int scroll, int listTop, int width) {
        top = y + currentPadTop + listTop - scroll;
        int left = AppCanvas.pad;

        if (isLabelOnTop()) {
            top = top + GameContext.lineHeight;
        } else if ((rowHeight & 4) == 4 && hasText()) {
            if (scroller.fixedLabelWidth > -1) {
                left += scroller.fixedLabelWidth + 5;
            } else {
                left += AppCanvas.fontSmall.stringWidth(label) + 5;
            }
        }
        // labelOffset shifts the field, and the label position below adds it again.
        left += labelOffset;

        /* draw the background of the field */
        if (focused) {
            g.setColor(AppCanvas.stateColors[state][AppCanvas.stateBgFocusIdx]);
        } else {
            g.setColor(AppCanvas.stateColors[state][AppCanvas.stateBgIdx]);
        }
        g.setClip(left, scroller.clipTop, AppCanvas.screenWidth, scroller.clipBottom - scroller.clipTop);
        AppCanvas.drawItemBackground(g,
                left, top, getAvailableWidth(), GameContext.lineHeight, focused, state);

        /* undo the label offset */
        if (isLabelOnTop()) {
            // The label offsets are removed so the label is drawn from the row start.
            top = top - GameContext.lineHeight;
        } else if ((rowHeight & 4) == 4 && hasText()) {
            if (scroller.fixedLabelWidth > -1) {
                left -= scroller.fixedLabelWidth + 5;
            } else {
                left -= AppCanvas.fontSmall.stringWidth(label) + 5;
            }
        }

        /* draw label */
        g.setFont(AppCanvas.fontSmall);
        if (hasText()) {
            if (focused) {
                g.setColor(AppCanvas.stateColors[state][AppCanvas.textFocusIdx]);
            } else {
                g.setColor(AppCanvas.stateColors[state][AppCanvas.textIdx]);
            }
            g.setFont(AppCanvas.fontSmall);

            if ((rowHeight & 4) == 4) {
                // The label is drawn with the full clip, not the field clip set above.
                g.setClip(GameContext.clipX, GameContext.clipY, GameContext.clipW, GameContext.clipH);
                g.drawString(label,
                        ((rowHeight & 4) == 4 ? AppCanvas.pad + labelOffset : left + getAvailableWidth()),
                        top + AppCanvas.fontBaseline, Graphics.LEFT | AppCanvas.verticalAnchor);
            }

            if (isLabelOnTop()) {
                /* move y offset to below label */
                top += GameContext.lineHeight;
            } else if ((rowHeight & 4) == 4) {
                /* move the text to the right of the inline label */
                if (scroller.fixedLabelWidth > -1) {
                    left += scroller.fixedLabelWidth + 5;
                } else {
                    left += AppCanvas.fontSmall.stringWidth(label) + 5;
                }
            }
        }

        /* draw text, scrolled when it doesn't fit */
        if (focused) {
            g.setColor(AppCanvas.stateColors[state][AppCanvas.textFocusIdxAlt]);
        } else {
            g.setColor(AppCanvas.stateColors[state][AppCanvas.textIdxAlt]);
        }
        int scrollTo = 0;

        // While focused, long text is scrolled so its end stays visible. 150 pixels of text in 120
        // pixels with pulseOffset 5 gives scrollTo 150 + 10 - 120 = 40.
        if (focused && g.getFont().stringWidth(name + suffix) > getAvailableWidth() - 2 * pulseOffset) {
            scrollTo += AppCanvas.fontSmall.stringWidth(name + suffix) + 2 * pulseOffset - getAvailableWidth();
        }
        // The clip starts pulseOffset into the field, so text scrolled left is cut off at the
        // field edge.
        g.setClip(left + textScroll + pulseOffset, scroller.clipTop, getAvailableWidth(), scroller.clipBottom - scroller.clipTop);
        g.setFont(AppCanvas.fontSmall);

        /* show the label as a placeholder when the field is empty */
        if (((rowHeight & 1) == 1) && !focused && (name.length() == 0)) {
            // The 1 bit of rowHeight enables the placeholder, which only shows when the field is
            // unfocused and empty.
            g.setColor(AppCanvas.stateColors[state][AppCanvas.textIdxAlt]);
            g.drawString(label, left + 5, top + AppCanvas.fontBaseline, Graphics.LEFT | AppCanvas.verticalAnchor);
        }
        displayX = left;

        // showingX carries the scroll shift, while displayX keeps the unscrolled start.
        showingX = left + pulseOffset - scrollTo + textScroll;

        super.drawField(g, scroll, listTop, width);

        // top is a shared field, so the label-on-top shift is undone after the superclass has
        // drawn.
        if (isLabelOnTop()) {
            top -= GameContext.lineHeight;
        }

        /*Reset the clip to cover whole display area */
        g.setClip(GameContext.clipX, GameContext.clipY, GameContext.clipW, GameContext.clipH);
    }

    /**
     * Width of the label in pixels.
     */
    public final int getTextWidth() {
        if (label != null) {
            return (AppCanvas.fontSmall.stringWidth(label));
        }
        return (0);
    }

    /**
     * Creates a text box with the required properties to be used for text
     * user input.
     * @param title name of text input field
     * @param text default value for text box
     * @param maxSize maximum number of characters allowed
     * @param constraints input constraints
     * @param okAction the label for the first command
     * @param okCode the type of the first command
     * @param cancelText the label for the second command
     * @param stopCode the type of the second command
     * @param listener  listener for the commands
     * @return reference to new text box
     */
    private static TextBox createTextBox(String title, String text, int maxSize,
            int constraints, String okAction, int okCode,
            String cancelText, int stopCode, CommandListener listener) {

        TextBox tb = new TextBox(title, text, maxSize, constraints);
        Command ok = new Command(okAction, okCode, 1);
        Command stop = new Command(cancelText, stopCode, 1);
        // The cancel command is added before the OK command, and both have priority 1.
        tb.addCommand(stop);
        tb.addCommand(ok);
        tb.setCommandListener(listener);
        tb.setMaxSize(maxSize);
        return (tb);
    }

    /**
     * Opens the text box on the select key when editing is enabled,
     * otherwise passes the key on.
     * @param key the key code
     * @param game the game action
     */
    public final void handleKeyPress(int key, int game) {
        // -5 is taken as the select key. It opens the text box only when editing is true, and the
        // key is then consumed.
        if (key == -5 && editing) { // open the text box instead of navigating
            textBox = createTextBox(title, name, maxLength,
                    inputType, okLabel, Command.OK, cancelLabel, Command.CANCEL, this);
            Display.getDisplay(owner).setCurrent(textBox);
            return;
        }
        super.handleKeyPress(key, game);
    }

    /**
     * Retrieves the text entered into the text box after a command is
     * triggered.
     * @param command that triggered this action
     * @param d screen the command occurred on
     */
    public final void commandAction(Command command, Displayable d) {
        // Only a command of type OK stores the text; any other command returns to the canvas with
        // name unchanged.
        if (command.getCommandType() == Command.OK) {
            /* get final user text input */
            name = textBox.getString();
        }
        /* return to menu */
        Display.getDisplay(owner).setCurrent(AppCanvas.canvas);
        // Redraws the canvas so the field shows the new text.
        AppCanvas.refresh();
    }
}
