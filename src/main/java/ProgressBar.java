import javax.microedition.lcdui.Graphics;

/**
 * A plain list item.
 */
public final class ProgressBar extends ListItem
{
    public void paint(Graphics g, int scroll, int listTop, int width)
    {
    }
}
