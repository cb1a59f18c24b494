import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A column of choices inside a screen. UP and DOWN move between them and on to the screen's next
 * item at either end; select goes to the screen's onSelect, which reads the focused choice.
 */
public final class ListMenu extends ListItem
{
    public String[] labels = {};

    public void setItems(String[] _labels)
    {
        labels = _labels;
        current = 0;
    }

    private int getRowHeight()
    {
        return GameContext.lineHeight * 5 / 4;
    }

    public int getItemHeight()
    {
        return visible ? labels.length * (getRowHeight() + StageMenu.rowSpacing) : 0;
    }

    public void paint(Graphics g, int scroll, int listTop, int width)
    {
        top = y + listTop - scroll;
        int rowTop = top;
        for (int i = 0; i < labels.length; i++)
        {
            if (focused && i == current)
            {
                Widget.display.drawHighlight(g, x, rowTop, width - x, getRowHeight());
            }
            else
            {
                Widget.display.drawRow(g, x, rowTop, width - x, getRowHeight());
            }
            g.setColor(AppCanvas.colorBase);
            g.setFont(AppCanvas.font);
            g.drawString(labels[i], (x + width) / 2, rowTop + (getRowHeight() - AppCanvas.font.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
            rowTop += getRowHeight() + StageMenu.rowSpacing;
        }
    }

    /** Coming from above the focus lands on the first choice, from below on the last. */
    public void moveFocus(int _direction)
    {
        current = (_direction == Canvas.UP) ? labels.length - 1 : 0;
        super.moveFocus(_direction);
        if (focused)
        {
            showCurrent();
        }
    }

    /** Scrolls the screen so that the focused choice is in view. */
    private void showCurrent()
    {
        int rowTop = top + current * (getRowHeight() + StageMenu.rowSpacing);
        if (rowTop + getRowHeight() > scroller.bottomLimit)
        {
            scroller.scrollBy(rowTop + getRowHeight() - scroller.bottomLimit);
        }
        else if (rowTop < scroller.topLimit)
        {
            scroller.scrollBy(rowTop - scroller.topLimit);
        }
    }

    public void onKeyAction(int keyCode, int gameAction)
    {
        if (gameAction == Canvas.UP && current > 0)
        {
            current--;
            showCurrent();
        }
        else if (gameAction == Canvas.DOWN && current < labels.length - 1)
        {
            current++;
            showCurrent();
        }
        else
        {
            super.onKeyAction(keyCode, gameAction);
        }
    }
}
