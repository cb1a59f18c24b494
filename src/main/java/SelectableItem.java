import javax.microedition.lcdui.Graphics;

/**
 * A list item that holds a line of text (name, then suffix) and draws it in a field.
 */
public abstract class SelectableItem extends ListItem
{
    public String name = "";
    public String suffix = "";
    public int mode;
    /** horizontal scroll of the text in the field */
    public int textScroll;
    /** where the field's text starts, and where it is drawn once scrolled */
    public int displayX;
    public int showingX;

    /** Called before drawing: the offsets go back to their defaults. */
    public void resetLayout()
    {
        offsetX = defaultOffsetX;
        offsetY = defaultOffsetY;
    }

    public void paint(Graphics g, int scroll, int listTop, int width)
    {
        resetLayout();
        drawField(g, scroll, listTop, width);
    }

    /** Draws the text; the colour and clip are set by the caller. */
    public void drawField(Graphics g, int scroll, int listTop, int width)
    {
        g.drawString(name + suffix, showingX, top + AppCanvas.fontBaseline, Graphics.LEFT | AppCanvas.verticalAnchor);
    }

    public void onKeyAction(int keyCode, int gameAction)
    {
        handleKeyPress(keyCode, gameAction);
    }

    public void handleKeyPress(int key, int game)
    {
        super.onKeyAction(key, game);
    }
}
