/*
 * Checks drawText's markup and wrapping on the emulator's font. height() calls drawText with no
 * Graphics and reads its return value as the height the text takes, so the asserts count lines in
 * multiples of the font height. The last test draws into two images and finds where the ink
 * starts.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** drawText's markup and wrapping, on the emulator's fonts. */
public class TextMarkupTest
{
    /**
     * The font height; every expected height is a multiple of it.
     */
    private static int line;

    @BeforeClass
    public static void start()
    {
        Phone.start();
        line = AppCanvas.font.getHeight();
    }

    /**
     * Passes a null Graphics and true; the tests read the result as height only.
     */
    private static int height(String text, int width)
    {
        return AppCanvas.drawText(null, text, 0, 0, width, 1000, 0, true, Graphics.LEFT, 0);
    }

    @Test
    public void newLineAndParagraphBreakTheText()
    {
        // Each /|N adds one line, and /|P adds a line and a half: 2 × line + line / 2. Null text
        // takes 0.
        assertEquals(line, height("one two", 500));
        assertEquals(2 * line, height("one /|N two", 500));
        assertEquals(3 * line, height("one /|N /|N two", 500));
        assertEquals(2 * line + line / 2, height("one /|P two", 500));
        assertEquals(0, height(null, 500));
    }

    @Test
    public void wordsWrapToTheWidth()
    {
        String words = "word word word word";
        int width = AppCanvas.font.stringWidth("word word");
        // At exactly the width of "word word" two words fit per line, so 2 lines; one pixel less
        // fits one word per line, so 4.
        assertEquals(2 * line, height(words, width));
        assertEquals(4 * line, height(words, width - 1));
        // bold text is wider and wraps sooner
        assertEquals(line, height("word word", width));
        assertEquals(2 * line, height("/|B word word", width));
    }

    @Test
    public void markersAreNotDrawnAndCentringLastsToTheBreak() throws Exception
    {
        // Both images are 100 × 40 and drawn in black; only the leading /|C differs.
        Image left = Image.createImage(100, 40);
        Image centred = Image.createImage(100, 40);
        Graphics g = left.getGraphics();
        g.setColor(0);
        AppCanvas.drawText(g, "ab /|N cd", 0, 0, 100, 40, 0, false, Graphics.LEFT, 0);
        g = centred.getGraphics();
        g.setColor(0);
        AppCanvas.drawText(g, "/|C ab /|N cd", 0, 0, 100, 40, 0, false, Graphics.LEFT, 0);
        // first line: moved to the middle; second line: back at the left edge
        assertTrue(inkFrom(left, 0) < 5);
        assertTrue(inkFrom(centred, 0) > 30);
        assertEquals(inkFrom(left, line), inkFrom(centred, line));
    }

    /** the leftmost dark pixel in the row of text starting at y */
    private static int inkFrom(Image image, int y)
    {
        // Reads a strip 100 pixels wide and one line high starting at y; alpha is masked off,
        // values below 0x808080 count as ink, and the column is i % 100.
        int[] rgb = new int[100 * line];
        image.getRGB(rgb, 0, 100, 0, y, 100, line);
        int first = 100;
        for (int i = 0; i < rgb.length; i++)
        {
            if ((rgb[i] & 0xFFFFFF) < 0x808080)
            {
                first = Math.min(first, i % 100);
            }
        }
        // 100 means no ink was found in the strip.
        return first;
    }
}
