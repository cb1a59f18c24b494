import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen that lays its items out in a column and scrolls them. The focused item takes the keys.
 */
public abstract class ListScreen extends Widget
{
    public ListItem[] items = new ListItem[0];
    public int[] itemSpans;
    /** index of the focused item, -1 for none */
    public int current = -1;
    public int state;
    /** top of the list's area on the screen */
    public int scrollBase;
    public int topLimit;
    public int bottomLimit;
    public int clipTop;
    public int clipBottom;
    public boolean showScrollbar;
    /** width given to inline labels, -1 to measure each */
    public int fixedLabelWidth = -1;
    public boolean centered;
    public BaseScreen pager;

    private int contentHeight;

    public ListScreen(AppCanvas _display, int _type)
    {
        super(_display, _type);
    }

    public void onEnter()
    {
        scrollY = 0;
        refreshLayout();
    }

    /** Focuses item _index. */
    public void selectItem(int _index)
    {
        for (int i = 0; i < items.length; i++)
        {
            items[i].clearFocus();
        }
        current = _index;
        items[_index].focused = true;
    }

    /** Places the visible items one under another and measures the list against its area. */
    public void refreshLayout()
    {
        clipTop = scrollBase;
        topLimit = clipTop;
        // only the green screens have no hint bar under the list
        clipBottom = AppCanvas.screenHeight - ((type == 3) ? GameContext.lineHeight * 5 / 4 : GameContext.lineHeight * 3);
        bottomLimit = clipBottom;
        GameContext.viewportHeight = clipBottom - clipTop;
        int y = 0;
        for (int i = 0; i < items.length; i++)
        {
            items[i].scroller = this;
            items[i].y = y;
            if (items[i].visible)
            {
                y += items[i].getItemHeight() + GameContext.spacing;
            }
        }
        contentHeight = y;
        showScrollbar = contentHeight > GameContext.viewportHeight;
        scrollBy(0);
    }

    /** Moves the focus to the next item UP or DOWN; at either end the list scrolls. */
    public void navigate(int direction)
    {
        int step = (direction == Canvas.UP) ? -1 : 1;
        int from = current;
        if (from + step < 0 || from + step >= items.length)
        {
            scrollBy(step * GameContext.lineHeight);
            return;
        }
        if (from > -1)
        {
            items[from].clearFocus();
        }
        current = from + step;
        items[current].moveFocus(direction);
        if (!items[current].focused && from > -1)
        {
            // nothing further that direction takes the focus: it stays where it was
            current = from;
            items[from].focused = true;
        }
    }

    public void scrollBy(int pixels)
    {
        scrollY = Math.max(0, Math.min(scrollY + pixels, contentHeight - GameContext.viewportHeight));
    }

    public void onSelect()
    {
    }

    public void paint(Graphics g, int w, int h)
    {
        // hidden while a page slides
        if (!visible)
        {
            return;
        }
        GameContext.clipX = 0;
        GameContext.clipY = clipTop;
        GameContext.clipW = AppCanvas.screenWidth;
        GameContext.clipH = clipBottom - clipTop;
        for (int i = 0; i < items.length; i++)
        {
            if (items[i].visible)
            {
                g.setClip(GameContext.clipX, GameContext.clipY, GameContext.clipW, GameContext.clipH);
                items[i].paint(g, scrollY, clipTop, AppCanvas.screenWidth);
            }
        }
        g.setClip(0, 0, w, h);
        if (showScrollbar)
        {
            int view = clipBottom - clipTop;
            g.setColor(AppCanvas.colorEdge);
            g.fillRect(AppCanvas.screenWidth - AppCanvas.pad - AppCanvas.scrollbarWidth - 8, clipTop + scrollY * view / contentHeight,
                    AppCanvas.scrollbarWidth, view * view / contentHeight);
        }
    }
}
