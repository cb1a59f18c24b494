import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The advert screen.
 */
public final class GameOverScreen extends Widget
{
    public int textColor;
    public int fillColor;
    public int accentColor;

    public GameOverScreen(AppCanvas _display, int _type)
    {
        super(_display, _type);
    }

    public void setAdvert(String a, String b, int c, int d, int e, int f, Image image, int g, String h)
    {
    }

    public void paint(Graphics g, int w, int h)
    {
    }

    public void onCommand(int keyCode, int gameAction)
    {
    }
}
