import javax.microedition.lcdui.Graphics;

/**
 * The book list: rows {name, Integer id, Image icon}.
 */
public final class Board extends ListItem
{
    public static int maxVisible;
    public static String infoText = "";

    public boolean autoScroll;
    public boolean showGrid;
    public int cellSize;
    public int labelPadding;
    public int rightPadding;
    public int startIndex;
    public int columns;

    private Object[][] rows = {};

    public Board(AppCanvas _display)
    {
        super();
    }

    public void setItems(Object[][] _rows)
    {
        rows = _rows;
    }

    /** id of the chosen book */
    public int saveState()
    {
        return ((Integer) rows[startIndex][1]).intValue();
    }

    public void paint(Graphics g, int scroll, int listTop, int width)
    {
    }
}
