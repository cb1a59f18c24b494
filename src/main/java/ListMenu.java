import javax.microedition.lcdui.Graphics;

/**
 * A list of choices inside a screen.
 */
public final class ListMenu extends ListItem
{
    public void paint(Graphics g, int scroll, int listTop, int width)
    {
    }
}
