import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The advert shown before Go to opens a page: its title, image and text in its own colours
 * (paintBackground and drawOptionRow read them for type 16). A soft key goes on to the chosen
 * page.
 */
public final class GameOverScreen extends Widget
{
    public int textColor;
    public int fillColor;
    public int accentColor;

    private String advertTitle = "";
    private String text = "";
    private int frameColor;
    private Image image;
    private String link = "";

    public GameOverScreen(AppCanvas _display, int _type)
    {
        super(_display, _type);
        leftLabel = States.okLabel;
        rightLabel = "";
    }

    /** The advert's fields, in the order the advert service sends them. */
    public void setAdvert(String _heading, String _text, int _textColor, int _fillColor, int _accentColor,
            int _frameColor, Image _image, int _id, String _link)
    {
        advertTitle = _heading;
        text = _text;
        textColor = _textColor;
        fillColor = _fillColor;
        accentColor = _accentColor;
        frameColor = _frameColor;
        image = _image;
        link = _link;
    }

    public void paint(Graphics g, int w, int h)
    {
        int y = GameContext.lineHeight / 2;
        g.setColor(textColor);
        g.setFont(AppCanvas.fontLarge);
        g.drawString(advertTitle, w / 2, y, Graphics.HCENTER | Graphics.TOP);
        y += GameContext.lineHeight;
        if (image != null)
        {
            g.setColor(frameColor);
            g.drawRect(w / 2 - image.getWidth() / 2 - 1, y - 1, image.getWidth() + 1, image.getHeight() + 1);
            g.drawImage(image, w / 2, y, Graphics.HCENTER | Graphics.TOP);
            y += image.getHeight() + AppCanvas.pad;
        }
        g.setColor(textColor);
        y += AppCanvas.drawText(g, text, w / 2, y, w - 4 * AppCanvas.pad, h, 0, false, Graphics.HCENTER, 0);
        g.setFont(AppCanvas.fontSmall);
        g.drawString(link, w / 2, y, Graphics.HCENTER | Graphics.TOP);
    }

    /** Either soft key opens the page Go to chose. */
    public void onCommand(int keyCode, int gameAction)
    {
        if (gameAction == -6 || gameAction == -7)
        {
            display.handleCommand(type, 1);
        }
    }
}
