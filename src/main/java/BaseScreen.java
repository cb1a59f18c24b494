import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A text panel in a list: wrapped text with its markup, anchored by type (Graphics.LEFT or
 * HCENTER), inside its margins, with an optional image under the text.
 */
public class BaseScreen extends ListItem
{
    /** the anchor of the text */
    public int type = Graphics.LEFT;
    public int marginX;
    public int marginY;
    public Image footer;

    public int getItemHeight()
    {
        if (!visible)
        {
            return 0;
        }
        // clear of the spine and the page edges
        leftInset = 2 * marginX;
        rightInset = 2 * marginX;
        int height = AppCanvas.drawText(null, text, 0, 0, AppCanvas.screenWidth - leftInset - rightInset, AppCanvas.screenHeight, 0, true, type, 0);
        return height + 2 * marginY + ((footer != null) ? footer.getHeight() + marginY : 0);
    }

    public void paint(Graphics g, int scroll, int listTop, int width)
    {
        top = y + listTop - scroll + marginY;
        g.setColor(AppCanvas.stateColors[state][focused ? AppCanvas.textFocusIdx : AppCanvas.textIdx]);
        int height = AppCanvas.drawText(g, text, (type == Graphics.LEFT) ? leftInset : (AppCanvas.screenWidth / 2), top,
                AppCanvas.screenWidth - leftInset - rightInset, AppCanvas.screenHeight, 0, false, type, 0);
        if (footer != null)
        {
            g.drawImage(footer, AppCanvas.screenWidth / 2, top + height + marginY, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
