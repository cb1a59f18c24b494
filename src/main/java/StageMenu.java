/**
 * The send screen.
 */
public final class StageMenu extends ListScreen
{
    public static int columns;
    public static int rowSpacing;

    public boolean wrapAround;
    public int scrollLeft;

    public StageMenu(AppCanvas _display, int _type)
    {
        super(_display, _type);
    }

    public void setItems(ListItem[] _items, int[] _spans)
    {
        items = _items;
        itemSpans = _spans;
    }

    public void onCommand(int keyCode, int gameAction)
    {
        if (gameAction == -7)
        {
            display.handleCommand(type, MainMenu.rootScreen);
        }
    }
}
