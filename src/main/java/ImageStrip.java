/*
 * Paints a single image, or a grid of equally sized tiles, as one row of a scrolling list.
 * getTotalHeight and getTotalWidth measure the grid from its first column and first row, and
 * drawTiles uses those totals to apply the Graphics anchor by hand. paint prefers tiles over the
 * image and, for the image, writes the row's screen top, which canInteract then compares with the
 * scroller limits. Each alignment flag and the margin has a configured value and a live copy that
 * reset restores.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageStrip extends ListItem
{
    public int gap;
    public Image image;
    public int defaultMargin;
    public int margin;
    public boolean alignRight;
    public boolean alignLeft;
    public boolean alignCenter;
    /**
     * The Now flags are the live alignment read by paint and canInteract; reset copies the
     * configured flags back into them.
     */
    public boolean alignRightNow;
    public boolean alignLeftNow;
    public boolean alignCenterNow;

    // image split into rows * columns tiles
    private Image[] tiles;
    /**
     * Tile (row, column) sits at index row * columns + column, so tiles needs at least rows *
     * columns entries.
     */
    private int rows;
    private int columns;
    /**
     * When false, both totals are 0 and neither drawCentered nor drawTiles paints anything.
     */
    private boolean enabled;
    private Object lock;

    public ImageStrip()
    {
        super();
        gap = 4;
        defaultMargin = 0;
        margin = defaultMargin;
        alignRight = false;
        alignLeft = false;
        alignCenter = false;
        alignRightNow = alignRight;
        alignLeftNow = alignLeft;
        alignCenterNow = alignCenter;
        enabled = true;
        lock = new Object();
    }

    public final void reset()
    {
        super.reset();
        margin = defaultMargin;
        alignRightNow = alignRight;
        alignLeftNow = alignLeft;
        alignCenterNow = alignCenter;
    }

    /**
     * Adds the first tile of each row, so all tiles in a row must share a height. Returns 0 when
     * enabled is false.
     */
    public final int getTotalHeight()
    {
        int total;
        int index;
        if (enabled)
        {
            total = 0;
            for (index = 0; index < rows; index = index + 1)
            {
                // Index row * columns is the first tile of each row; with 2 rows of 3 columns it
                // reads tiles 0 and 3.
                total = total + tiles[index * columns].getHeight();
            }

            return total;
        }
        else
        {
            return 0;
        }
    }

    public final int getTotalWidth()
    {
        int total;
        int index;
        if (enabled)
        {
            total = 0;
            for (index = 0; index < columns; index = index + 1)
            {
                // Only the first row is summed, so every row is taken to be as wide as it.
                total = total + tiles[index].getWidth();
            }

            return total;
        }
        else
        {
            return 0;
        }
    }

    public final void drawCentered(Graphics _g, int _scroll, int _listTop, int _anchor)
    {
        int offset;
        if (enabled)
        {
            // With a centered scroller the centre offset is taken off before halving: width 176
            // and offset 16 give x 80.
            offset = (scroller.centered) ? AppCanvas.centerOffset : 0;
            drawTiles(_g, ((AppCanvas.screenWidth - offset) / 2), y + _listTop - _scroll, _anchor);
        }
    }

    public final void drawTiles(Graphics _g, int _x, int _y, int _anchor)
    {
        synchronized (lock)
        {
            int w;
            int h;
            int index;
            int sub;
            if (enabled)
            {
                if (tiles != null)
                {
                    // 1. first, implement alignment
                    // vertical
                    if ((_anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
                    {
                        _y = _y - getTotalHeight();
                    }
                    else if ((_anchor & Graphics.VCENTER) == Graphics.VCENTER)
                    {
                        _y = _y - getTotalHeight() / 2;
                    }

                    // horizontal
                    if ((_anchor & Graphics.RIGHT) == Graphics.RIGHT)
                    {
                        _x = _x - getTotalWidth();
                    }
                    else if ((_anchor & Graphics.HCENTER) == Graphics.HCENTER)
                    {

                        _x = _x - getTotalWidth() / 2;
                    }

                    // 2. then start painting tiles, one line at a time
                    w = tiles[0].getWidth();
                    h = tiles[0].getHeight();
                    for (int j = 0; j < rows; j = j + 1)
                    {
                        sub = j * columns;
                        for (index = 0; index < columns; index = index + 1)
                        {
                            _g.drawImage(tiles[index + sub], _x + (index * w), _y + (j * h), 0);
                        }
                    }
                }
                else if (image != null)
                {
                    _g.drawImage(image, _x, _y, _anchor);
                }
            }
        }
    }

    public final int getItemHeight()
    {
        // Tiles take precedence over image, as in paint; with neither, the row takes no height.
        if (tiles != null)
        {
            return getTotalHeight() + margin;
        }
        else if (image != null)
        {
            return image.getHeight() + margin;
        }
        else
        {
            return 0;
        }
    }

    public void paint(Graphics _g, int _scroll, int _listTop, int _width)
    {
        if (tiles != null)
        {
            drawCentered(_g, _scroll, _listTop, Graphics.TOP | Graphics.HCENTER);
        }
        else if (image != null)
        {
            // Stores the screen top in the shared top field, which canInteract and
            // ListItem.onKeyAction compare with the scroller limits.
            top = y + _listTop - _scroll;
            if (alignRightNow)
            {
                _g.drawImage(image, AppCanvas.screenWidth, top, Graphics.RIGHT|Graphics.TOP);
            }
            else if (alignLeftNow)
            {
                _g.drawImage(image, x, top, Graphics.TOP | Graphics.LEFT);
            }
            else
            {
                _g.drawImage(image, AppCanvas.screenWidth / 2, top, Graphics.HCENTER | Graphics.TOP);
            }
        }
    }

    public final void onSelect(int _index)
    {
    }

    // scrolls the list instead when the image fits and is not forced interactive
    public boolean canInteract()
    {
        active = (((getItemHeight() + GameContext.lineHeight) > GameContext.viewportHeight) || alignCenterNow) && visible;
        if (!active)
        {
            // When not interactive, each call scrolls one line toward the part of the item still
            // outside the limits, so repeated key presses reveal it step by step.
            if (top < scroller.topLimit)
            {
                scroller.scrollBy(0 - GameContext.lineHeight);
            }
            else if ((top + getItemHeight()) > scroller.bottomLimit)
            {
                scroller.scrollBy(GameContext.lineHeight);
            }
        }

        return active;
    }
}
