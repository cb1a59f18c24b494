/*
 * Base class for screens: it keeps the soft-key labels for normal, dialog and menu use, a dialog
 * flag, scroll position and a labels list, and offers lifecycle and key hooks whose defaults do
 * nothing. display is static, so each constructor replaces it and every widget, sendKeyEvent
 * included, uses the last one given.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Widget
{
    public int index;
    public Widget parent;
    public int iconId;
    public int type;
    public int priority;
    public int scrollX, scrollY;

    public boolean visible;
    public boolean active;
    public boolean clickable;
    public boolean changed;
    public boolean editable;

    public String[] labels;
    public int[] labelIds;
    public int labelWidth;
    public String leftLabel;
    public String dialogLeftLabel;
    public String menuLeftLabel;
    public String footer;
    public String rightLabel;
    public String dialogRightLabel;
    public String menuRightLabel;
    public String status;
    public String warning;
    public String title;
    public String heading;
    public String caption;

    public static AppCanvas display;
    public boolean showing;
    public boolean wrapping;

    public Widget(AppCanvas _display, int _type)
    {
        super();
        index = 0;
        parent = null;
        labelIds = null;
        leftLabel = "";
        dialogLeftLabel = "";
        menuLeftLabel = "";
        footer = "";
        rightLabel = "";
        dialogRightLabel = "";
        menuRightLabel = "";
        status = "";
        warning = "";
        title = "";
        heading = "";
        caption = "";
        scrollX = 0;
        scrollY = 0;
        visible = true;
        changed = false;
        clickable = true;
        editable = true;
        wrapping = true;
        showing = false;
        type = _type;
        // Overwrites the shared display for all widgets.
        display = _display;
        active = false;
    }

    public void initialize()
    {
    }

    /**
     * Only records the dialog; showing stays true until dismiss clears it.
     */
    public final void showDialog(String _title, String _leftLabel, String _rightLabel, int _iconId)
    {
        showing = true;
        title = _title;
        dialogLeftLabel = _leftLabel;
        dialogRightLabel = _rightLabel;
        iconId = _iconId;
    }

    // width of the widest label plus a margin
    public final void computeLabelWidth()
    {
        // labels must be non-null; widths 40 and 55 give 65, and an empty array gives 10.
        labelWidth = 0;
        for (int j = 0; j < labels.length; j = j + 1)
        {
            if (AppCanvas.font.stringWidth(labels[j]) > labelWidth)
            {
                labelWidth = AppCanvas.font.stringWidth(labels[j]);
            }
        }

        labelWidth = labelWidth + 10;
    }

    public final void relayout()
    {
        layout();
    }

    public void layout()
    {
    }

    public void onEnter()
    {
    }

    public void onExit()
    {
    }

    public static void sendKeyEvent(int _keyCode)
    {
        // -1 is passed in place of a screen type.
        display.handleCommand(-1, _keyCode);
    }

    public abstract void paint(Graphics g, int w, int h);

    public void dismiss(int _id)
    {
        // onEnter runs while showing is still true, before the dialog flag is cleared.
        onEnter();
        showing = false;
    }

    public void onKeyDown(int keyCode, int gameAction)
    {
    }

    public void onKeyUp(int keyCode, int gameAction)
    {
    }

    public String localize(String _text)
    {
        // The base returns the text unchanged.
        return _text;
    }

    public void tick2()
    {
    }

    public int measure(Graphics g)
    {
        return -1;
    }

    public abstract void onCommand(int keyCode, int gameAction);

    public void onFocusChanged(boolean _mode)
    {
    }
}
