import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A list of rows {String name, Integer id, Image icon} inside a screen, maxVisible rows at a time.
 * UP and DOWN move the focused row (startIndex); past the first or last row the keys go to the
 * screen. Shows infoText when it has no rows.
 */
public final class Board extends ListItem
{
    public static int maxVisible = 4;
    public static String infoText = "";

    /** keeps the focused row in view */
    public boolean autoScroll;
    /** draws a line between rows */
    public boolean showGrid;
    /** padding inside a row, above and below its content */
    public int cellSize;
    /** space between the icon and the name */
    public int labelPadding;
    public int rightPadding;
    /** the focused row */
    public int startIndex;
    /** columns of a row: 2 shows the icon beside the name, 1 the name alone */
    public int columns = 1;

    private Object[][] rows = {};
    /** first row in view */
    private int firstRow;

    public Board(AppCanvas _display)
    {
        super();
    }

    /** Takes the rows; an empty slot (an entry that failed to load) is left out. */
    public void setItems(Object[][] _rows)
    {
        int count = 0;
        for (int i = 0; i < _rows.length; i++)
        {
            count += (_rows[i] != null) ? 1 : 0;
        }
        rows = new Object[count][];
        count = 0;
        for (int i = 0; i < _rows.length; i++)
        {
            if (_rows[i] != null)
            {
                rows[count++] = _rows[i];
            }
        }
        if (startIndex >= rows.length)
        {
            startIndex = 0;
        }
        firstRow = 0;
    }

    /** @return the id of the focused row */
    public int getSelectedId()
    {
        return ((Integer) rows[startIndex][1]).intValue();
    }

    private int getRowHeight()
    {
        int height = GameContext.lineHeight;
        for (int i = 0; i < rows.length && columns > 1; i++)
        {
            if (rows[i][2] != null)
            {
                height = Math.max(height, ((Image) rows[i][2]).getHeight());
            }
        }
        return height + 2 * cellSize;
    }

    public int getItemHeight()
    {
        if (!visible)
        {
            return 0;
        }
        if (rows.length == 0)
        {
            return AppCanvas.drawText(null, infoText, 0, 0, AppCanvas.screenWidth - 2 * labelPadding, AppCanvas.screenHeight, 0, true, Graphics.HCENTER, 0) + 2 * cellSize;
        }
        return Math.min(rows.length, maxVisible) * (getRowHeight() + cellSize);
    }

    public void paint(Graphics g, int scroll, int listTop, int width)
    {
        top = y + listTop - scroll;
        if (rows.length == 0)
        {
            g.setColor(AppCanvas.colorBase);
            AppCanvas.drawText(g, infoText, AppCanvas.screenWidth / 2, top + cellSize, AppCanvas.screenWidth - 2 * labelPadding, AppCanvas.screenHeight, 0, false, Graphics.HCENTER, 0);
            return;
        }
        int rowHeight = getRowHeight();
        int rowTop = top;
        for (int i = firstRow; i < rows.length && i < firstRow + maxVisible; i++)
        {
            if (focused && i == startIndex)
            {
                Widget.display.drawHighlight(g, 0, rowTop, AppCanvas.screenWidth, rowHeight);
            }
            else
            {
                Widget.display.drawRow(g, 0, rowTop, AppCanvas.screenWidth, rowHeight);
            }
            int x = AppCanvas.screenWidth / 20 + labelPadding;
            Image icon = (Image) rows[i][2];
            if (columns > 1 && icon != null)
            {
                g.drawImage(icon, x, rowTop + rowHeight / 2, Graphics.LEFT | Graphics.VCENTER);
                x += icon.getWidth() + labelPadding;
            }
            g.setColor(AppCanvas.colorBase);
            g.setFont(AppCanvas.font);
            g.setClip(x, GameContext.clipY, AppCanvas.screenWidth - rightInset - rightPadding - x, GameContext.clipH);
            g.drawString((String) rows[i][0], x, rowTop + (rowHeight - AppCanvas.font.getHeight()) / 2, Graphics.LEFT | Graphics.TOP);
            g.setClip(GameContext.clipX, GameContext.clipY, GameContext.clipW, GameContext.clipH);
            rowTop += rowHeight + cellSize;
            if (showGrid && i + 1 < firstRow + maxVisible)
            {
                g.setColor(AppCanvas.colorEdge);
                g.drawLine(AppCanvas.screenWidth / 20, rowTop - cellSize / 2 - 1, AppCanvas.screenWidth - rightInset, rowTop - cellSize / 2 - 1);
            }
        }
    }

    public void onKeyAction(int keyCode, int gameAction)
    {
        int next = startIndex + ((gameAction == Canvas.DOWN) ? 1 : -1);
        if (visible && (gameAction == Canvas.UP || gameAction == Canvas.DOWN) && next >= 0 && next < rows.length)
        {
            startIndex = next;
            if (autoScroll)
            {
                firstRow = Math.max(Math.min(firstRow, startIndex), startIndex - maxVisible + 1);
            }
            return;
        }
        super.onKeyAction(keyCode, gameAction);
    }
}
