import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The framework the application stands on: the shared display state, the drawing helpers, the
 * record store and the HTTP requests. The subclass writes the hooks; GameContext calls them where
 * it paints or reacts.
 */
public abstract class AppCanvas extends javax.microedition.midlet.MIDlet
{
    public static Display display;
    public static GameContext canvas;
    public static Widget[] screens;

    public static int screenWidth;
    public static int screenHeight;
    public static int pad = 4;
    public static int padExtra;
    public static int scrollbarWidth = 3;
    public static int centerOffset;

    public static Font font;
    public static Font fontSmall;
    public static Font fontLarge;
    /** added to a row's top for drawString with verticalAnchor */
    public static int fontBaseline = 1;
    public static int verticalAnchor = Graphics.TOP;

    /** set while one painter draws on the screen buffer */
    public static boolean transitioning;
    /** a repaint was skipped or asked for; refresh repaints the whole screen */
    public static boolean dirty;
    /** true until initGame has run */
    public static boolean loading = true;
    public static boolean rimMode;

    public static String platformName = "";
    public static String versionName = "";
    public static String appTitle = "";
    public static String appKey = "";
    public static String clientId = "";

    // colours, set by the subclass; colorBase is the paper and colorEdge the page edges
    public static int colorBase = 0xFFFFFF;
    public static int colorEdge = 0x999999;
    public static int colorFrame, colorText, colorShadow, colorDark, colorMid, colorLight;
    public static int colorRow, colorSubtle, colorPanel, colorPanelAlt, colorRowText, colorHighlightText;
    public static int colorBorder, colorBorderDark, colorAccent, colorAccentAlt, colorFocus, colorSelected, colorDefault;
    public static int sizeStep, stateNormal;

    /** rows of eight colours by item state; the columns are picked with the index constants */
    public static int[][] stateColors;
    public static final int textIdx = 0;
    public static final int textIdxAlt = 1;
    public static final int stateBgIdx = 2;
    public static final int textFocusIdx = 4;
    public static final int textFocusIdxAlt = 5;
    public static final int stateBgFocusIdx = 6;

    private static final String STORE = "save";

    protected AppCanvas()
    {
        display = Display.getDisplay(this);
        String platform = System.getProperty("microedition.platform");
        platformName = (platform == null) ? "" : platform;
        clientId = platformName;
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        fontSmall = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontLarge = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        GameContext.lineHeight = font.getHeight() + 2 * fontBaseline;
        GameContext.UNIT = GameContext.lineHeight;
        canvas = new GameContext(this);
        screenWidth = canvas.getWidth();
        screenHeight = canvas.getHeight();
    }

    public abstract void initGame();

    public abstract void openMenu();

    public abstract void handleCommand(int command, int itemID);

    public abstract void quit();

    public abstract void pauseGame();

    public abstract int getItemHeight(Graphics g, Widget item, int index);

    public abstract int getFixedItemHeight(Graphics g, Widget item);

    public abstract int drawOptionRow(Graphics g, Widget item, String left, String right);

    public abstract void paintBackground(Graphics g);

    public abstract void drawItemBox(Graphics g, int x, int y, int width, int height, boolean selected, int state, int style);

    public abstract void drawHighlight(Graphics g, int x, int y, int width, int height);

    public abstract void drawRow(Graphics g, int x, int y, int width, int height);

    public abstract void drawFrame(Graphics g, int x, int y, int width, int height);

    protected void pauseApp()
    {
        if (!loading)
        {
            pauseGame();
        }
    }

    protected void destroyApp(boolean unconditional)
    {
        if (!loading)
        {
            MIDlet.saveState();
        }
    }

    /**
     * Shows what was drawn on the screen buffer; repaints the whole screen first when dirty.
     */
    public static void refresh()
    {
        if (dirty)
        {
            canvas.render();
        }
        else
        {
            flushBuffer();
        }
    }

    public static void flushBuffer()
    {
        canvas.flushGraphics();
    }

    /** After the last frame of an animation the whole screen is painted again, on the UI thread. */
    public static void endFrame()
    {
        display.callSerially(canvas);
    }

    public static Image loadImage(String name)
    {
        try
        {
            return Image.createImage(name);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /** An image on the wire: an int byte count, then that many bytes of PNG. */
    public static Image readImage(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return Image.createImage(bytes, 0, bytes.length);
    }

    /** All saved records, or null when nothing is saved. */
    public static byte[][] loadData()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            try
            {
                int count = store.getNumRecords();
                if (count == 0)
                {
                    return null;
                }
                byte[][] data = new byte[count][];
                for (int i = 0; i < count; i++)
                {
                    data[i] = store.getRecord(i + 1);
                }
                return data;
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            return null;
        }
    }

    /** Replaces the saved records with these. */
    public static void saveData(byte[][] data) throws Exception
    {
        try
        {
            RecordStore.deleteRecordStore(STORE);
        }
        catch (Exception e)
        {
            // nothing saved yet
        }
        RecordStore store = RecordStore.openRecordStore(STORE, true);
        try
        {
            for (int i = 0; i < data.length; i++)
            {
                store.addRecord(data[i], 0, data[i].length);
            }
        }
        finally
        {
            store.closeRecordStore();
        }
    }

    public void request(LoadingScreen listener, int type, String url)
    {
        request(listener, type, url, null);
    }

    /**
     * Fetches url off the UI thread (a POST when body is given) and answers on the UI thread with
     * listener.onResponse(bytes, type) or listener.onError(e).
     */
    public void request(final LoadingScreen listener, final int type, final String url, final byte[] body)
    {
        new Thread()
        {
            public void run()
            {
                HttpConnection connection = null;
                try
                {
                    connection = (HttpConnection) Connector.open(url);
                    if (body != null)
                    {
                        connection.setRequestMethod(HttpConnection.POST);
                        OutputStream out = connection.openOutputStream();
                        out.write(body);
                        out.close();
                    }
                    if (connection.getResponseCode() != HttpConnection.HTTP_OK)
                    {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    InputStream in = connection.openInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer))
                    {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    final byte[] data = bytes.toByteArray();
                    display.callSerially(new Runnable()
                    {
                        public void run()
                        {
                            listener.onResponse(data, type);
                        }
                    });
                }
                catch (final Exception e)
                {
                    display.callSerially(new Runnable()
                    {
                        public void run()
                        {
                            listener.onError(e);
                        }
                    });
                }
                finally
                {
                    try
                    {
                        if (connection != null)
                        {
                            connection.close();
                        }
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }.start();
    }

    /**
     * Draws text with its markup: "/|C" centres, "/|B" makes bold (both until the next break),
     * "/|N" starts a new line and "/|P" a new paragraph. Words wrap to width. The anchor places x
     * (LEFT or HCENTER) and y (TOP or BOTTOM). With measure set nothing is drawn.
     * @return the height of the text in pixels
     */
    public static int drawText(Graphics g, String text, int x, int y, int width, int height,
            int lineGap, boolean measure, int anchor, int firstLine)
    {
        if (text == null)
        {
            return 0;
        }
        Vector lines = new Vector();
        Vector styles = new Vector();
        String line = "";
        boolean centre = false;
        boolean bold = false;
        int from = 0;
        while (from <= text.length())
        {
            int end = text.indexOf(' ', from);
            if (end < 0)
            {
                end = text.length();
            }
            String word = text.substring(from, end);
            from = end + 1;
            if (word.equals("/|N") || word.equals("/|P"))
            {
                lines.addElement(line);
                styles.addElement(new int[]{centre ? 1 : 0, bold ? 1 : 0});
                if (word.equals("/|P"))
                {
                    lines.addElement(null);
                    styles.addElement(null);
                }
                line = "";
                centre = false;
                bold = false;
            }
            else if (word.equals("/|C"))
            {
                centre = true;
            }
            else if (word.equals("/|B"))
            {
                bold = true;
            }
            else if (word.length() > 0)
            {
                Font f = bold ? fontLarge : font;
                if (line.length() > 0 && f.stringWidth(line + " " + word) > width)
                {
                    lines.addElement(line);
                    styles.addElement(new int[]{centre ? 1 : 0, bold ? 1 : 0});
                    line = "";
                }
                line = (line.length() > 0) ? line + " " + word : word;
            }
        }
        if (line.length() > 0)
        {
            lines.addElement(line);
            styles.addElement(new int[]{centre ? 1 : 0, bold ? 1 : 0});
        }

        int step = font.getHeight() + lineGap;
        int total = 0;
        for (int i = firstLine; i < lines.size(); i++)
        {
            total += (lines.elementAt(i) == null) ? step / 2 : step;
        }
        if (measure)
        {
            return total;
        }
        if ((anchor & Graphics.BOTTOM) != 0)
        {
            y -= total;
        }
        int left = ((anchor & Graphics.HCENTER) != 0) ? x - width / 2 : x;
        for (int i = firstLine; i < lines.size() && y < height; i++)
        {
            String s = (String) lines.elementAt(i);
            if (s == null)
            {
                y += step / 2;
                continue;
            }
            int[] style = (int[]) styles.elementAt(i);
            g.setFont((style[1] == 1) ? fontLarge : font);
            if (style[0] == 1 || (anchor & Graphics.HCENTER) != 0)
            {
                g.drawString(s, left + width / 2, y, Graphics.TOP | Graphics.HCENTER);
            }
            else
            {
                g.drawString(s, left, y, Graphics.TOP | Graphics.LEFT);
            }
            y += step;
        }
        return total;
    }

    /** A box shaded from one colour at its left edge to another at its right. */
    public static void drawBox(Graphics g, int x, int y, int width, int height, int fromColor, int toColor)
    {
        for (int i = 0; i < width; i++)
        {
            g.setColor(blend(fromColor, toColor, i, width));
            g.drawLine(x + i, y, x + i, y + height - 1);
        }
    }

    /**
     * A rounded bar shaded from top to bottom in at most steps bands, with a border of the given
     * width.
     */
    public static void drawBar(Graphics g, int x, int y, int width, int height, int arc, int steps,
            int topColor, int bottomColor, int border, int borderColor)
    {
        int bands = Math.max(1, Math.min(steps, height));
        for (int i = 0; i < bands; i++)
        {
            int top = y + i * height / bands;
            g.setColor(blend(topColor, bottomColor, i, bands));
            g.fillRect(x + arc / 4, top, width - arc / 2, y + (i + 1) * height / bands - top);
        }
        g.setColor(borderColor);
        for (int i = 0; i < border; i++)
        {
            g.drawRoundRect(x + i, y + i, width - 2 * i, height - 2 * i, arc, arc);
        }
    }

    public static void drawItemBackground(Graphics g, int x, int y, int width, int height, boolean selected, int state)
    {
        Widget.display.drawItemBox(g, x, y, width, height, selected, state, 0);
    }

    private static int blend(int from, int to, int i, int n)
    {
        int color = 0;
        for (int shift = 0; shift <= 16; shift += 8)
        {
            int a = (from >> shift) & 0xFF;
            int b = (to >> shift) & 0xFF;
            color |= (a + (b - a) * i / n) << shift;
        }
        return color;
    }
}
