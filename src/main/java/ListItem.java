/*
 * Base row of a ListScreen list: keeps a default and a live copy of its geometry, text and flags,
 * computes its height from the line height, and turns key presses into either one-line scrolls of
 * its scroller or focus moves to another row. Subclasses supply paint and may override
 * getItemHeight and canInteract, which moveFocus and onKeyAction call, so an override changes
 * scrolling and focus too. scroller must be set before any focus or key method runs, since those
 * call it directly.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class ListItem
{
    // default geometry, restored by reset()
    public int defaultSpan;
    public int defaultState;
    public int defaultX;
    public int defaultY;
    public int defaultTop;
    public int defaultOffsetX;
    public int defaultOffsetY;
    public int defaultLeftInset;
    public int defaultRightInset;
    public int defaultRowHeight;
    /**
     * Not touched by reset, like state and text.
     */
    public int current;

    public int state;
    public int span;
    public int x;
    public int y;
    /**
     * Screen y of the row, written during paint by subclasses and compared with scroller.topLimit
     * and bottomLimit on key presses.
     */
    public int top;
    public int offsetX;
    public int offsetY;
    public int leftInset;
    public int rightInset;
    public int rowHeight;

    public String defaultLabel;
    public String defaultText;
    public String label;
    public String text;

    public boolean defaultActive;
    public boolean defaultVisible;
    public boolean defaultFocused;
    public boolean defaultHighlighted;
    public boolean active;
    public boolean visible;
    public boolean focused;
    public boolean highlighted;

    /**
     * The owning list; this class calls its scrollBy, navigate and onSelect.
     */
    public ListScreen scroller;

    public ListItem()
    {
        defaultState = 0;
        defaultSpan = 1;
        defaultLabel = "";
        defaultText = "DEFAULT";
        defaultX = 0;
        defaultY = 0;
        defaultTop = 0;
        defaultOffsetX = 0;
        defaultOffsetY = 0;
        defaultLeftInset = 0;
        defaultRightInset = 0;
        defaultRowHeight = 4;
        defaultActive = true;
        defaultVisible = true;
        defaultFocused = false;
        defaultHighlighted = false;
        // The live flags copy their defaults, and reset copies them again.
        active = defaultActive;
        visible = defaultVisible;
        focused = defaultFocused;
        highlighted = defaultHighlighted;
        current = 0;
        state = defaultState;
        span = defaultSpan;
        label = defaultLabel;
        text = defaultText;
        x = defaultX;
        y = defaultY;
        top = defaultTop;
        offsetX = defaultOffsetX;
        offsetY = defaultOffsetY;
        leftInset = defaultLeftInset;
        rightInset = defaultRightInset;
        rowHeight = defaultRowHeight;
    }

    /**
     * Restores flags, geometry and label; state, text and current keep their live values.
     */
    public void reset()
    {
        active = defaultActive;   // reset to original values
        visible = defaultVisible;
        focused = defaultFocused;
        highlighted = defaultHighlighted;
        span = defaultSpan;
        offsetX = defaultOffsetX;
        offsetY = defaultOffsetY;
        leftInset = defaultLeftInset;
        rightInset = defaultRightInset;
        label = defaultLabel;
        x = defaultX;
        y = defaultY;
        top = defaultTop;
        rowHeight = defaultRowHeight;
    }

    public final void setPosition(int _x, int _y)
    {
        x = _x;
        y = _y;
    }

    public abstract void paint(Graphics _g, int _scroll, int _listTop, int _width);

    public int getSpan()
    {
        return span;
    }

    public int getItemHeight()
    {
        if (visible)
        {
            return (GameContext.lineHeight * getSpan()) + offsetX + offsetY;
        }
        else
        {
            return 0;
        }
    }

    public final int getHeight2()
    {
        return getItemHeight();
    }

    // keeps the focus when interactive, otherwise passes it on
    public void moveFocus(int _direction)
    {
        // canInteract may be overridden; ImageStrip's version also scrolls the list when it
        // returns false.
        if (canInteract())
        {
            focused = true;

        }
        else
        {
            scroller.navigate(_direction);
        }
    }

    public void clearFocus()
    {
        focused = false;
    }

    public void onKeyAction(int keyCode, int gameAction)
    {
        // -6 and FIRE select. UP and DOWN scroll one line while the item runs past the top or bottom
        // limit, and move focus once it fits.
        switch (gameAction)
        {
            case -6:
            case Canvas.FIRE:
                scroller.onSelect();
                break;

            case Canvas.UP:
                // A hidden row never scrolls and passes UP straight to navigation.
                if (top < scroller.topLimit && visible)
                {
                    scroller.scrollBy(0 - GameContext.lineHeight);

                }
                else
                {
                    scroller.navigate(Canvas.UP);
                }
                break;

            case Canvas.DOWN:
                // getItemHeight here is the subclass's own, so a taller row keeps scrolling down
                // until its bottom fits.
                if ((top + getItemHeight()) > scroller.bottomLimit && visible)
                {
                    scroller.scrollBy(GameContext.lineHeight);

                }
                else
                {
                    scroller.navigate(Canvas.DOWN);
                }
                break;
        }
    }

    public void onSelect(int _index)
    {
    }

    /**
     * Returns the stored text so a caller can assign and use it in one step.
     */
    public String updateText(String _text)
    {
        text = _text;
        return text;
    }

    public void setText(String _text)
    {
        text = _text;
    }

    public final int getY()
    {
        return y;
    }

    public int getPadding()
    {
        return 0;
    }

    /**
     * Both active and visible are required.
     */
    public boolean canInteract()
    {
        if (active && visible)
        {
            return true;

        }
        else
        {
            return false;
        }
    }
}
