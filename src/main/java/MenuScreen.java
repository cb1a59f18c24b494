/*
 * Drives one list screen built from four shared items and switches between two modes kept in the
 * static screenState: 3 shows the header strip and the book board, 7 hides them and shows two text
 * panels. enterListMode and enterDetailsMode only record the mode; onEnter applies it, so a change
 * takes effect the next time the screen is entered. User choices leave through
 * display.handleCommand with the screen type and a command number.
 */
import javax.microedition.lcdui.Canvas;

public final class MenuScreen extends ListScreen
{
    // 3: book list, 7: info panels
    private static int screenState = 3;

    public static void enterDetailsMode()
    {
        screenState = 7;
    }

    public static void enterListMode()
    {
        screenState = 3;
    }

    private void applyMode(int _state)
    {
        // The shared labels are reset for both modes before the mode-specific part runs.
        screenState = _state;
        type = screenState;
        active = true;
        labels = MenuLabels.mainMenuItems;
        labelIds = MenuLabels.mainMenuIds;
        leftLabel = States.optionsLabel;
        rightLabel = States.backLabel;
        menuLeftLabel = States.optionsLabel;
        menuRightLabel = States.cancelLabel;
        warning = "";

        switch (screenState)
        {
            case 3:
                scrollBase = 0;
                wrapping = false;
                clickable = false;
                // Indices follow the constructor: 0 header strip, 1 board, 2 and 3 panels.
                items[0].visible = true;
                items[1].visible = true;
                items[2].visible = false;
                items[3].visible = false;
                MIDlet.board.startIndex = 0;
                MIDlet.board.rightInset = AppCanvas.screenWidth / 20;
                MIDlet.board.columns = 2;
                MIDlet.board.autoScroll = true;
                Board.maxVisible = 4;
                MIDlet.board.setItems(MenuLabels.bookList);
                Board.infoText = "You have to download the latest booklist from our server.";
                // With no books the screen opens a yes/no dialog; dismiss sends command 5 when it
                // is closed with -6.
                if (MenuLabels.bookList.length == 0)
                {
                    showDialog("Book list empty, update from server?", States.yesLabel, States.noLabel, MIDlet.defaultLevel);
                }
				// Focuses the board, which is item 1.
				selectItem(1);
                break;

            case 7:
                MIDlet.panelA.active = true;
                MIDlet.panelB.active = true;
                MIDlet.panelA.footer = MIDlet.bookImage;
                MIDlet.panelA.setText(MIDlet.bookText);
                MIDlet.panelB.setText(MIDlet.hintText);

                scrollBase = GameContext.lineHeight / 2;
                leftLabel = "";
                MIDlet.panelA.type = 4;
                MIDlet.panelB.type = 4;
                clickable = true;
                wrapping = true;
                items[0].visible = false;
                items[1].visible = false;
                items[2].visible = true;
                items[3].visible = true;
                // Focus moves to panelB only when its top, as laid out for this mode, is within the
                // bottom limit.
                refreshLayout();
                // Compares the panel's screen top, its list y plus clip top less scroll plus its
                // margin, with bottomLimit.
                if (MIDlet.panelB.y + clipTop - scrollY + MIDlet.panelB.marginY <= bottomLimit)
                {
                    items[3].moveFocus(Canvas.DOWN);
                    current = 3;
                }
                break;
        }

        // Lays out again after the mode's visibility changes.
        refreshLayout();
        state = 0;
    }

    public final void onEnter()
    {
        super.onEnter();
        applyMode(screenState);
    }

    public final void onSelect()
    {
        switch (screenState)
        {
            case 3:
                // Only a focused board sends command 6; in mode 7 selection does nothing here.
                if (MIDlet.board.focused)
                {
                    display.handleCommand(type, 6);
                }
                break;
        }
    }

    public final void onCommand(int keyCode, int gameAction)
    {
        switch (gameAction)
        {
            case -7:
                // Key -7 leaves details mode with command 3, and list mode for the root screen.
                if (screenState == 7)
                {
                    state = 0;
                    display.handleCommand(type, 3);
                }
                else
                {
                    display.handleCommand(type, MainMenu.rootScreen);
                }
                break;
        }

        // The key is then also passed to the focused item; -1 means no item has focus.
        if (current > -1)
        {
            items[current].onKeyAction(keyCode, gameAction);
        }
    }

    public final void dismiss(int dismissAction)
    {
        showing = false;
        // current must be a valid index here.
        items[current].moveFocus(Canvas.DOWN);

        if (dismissAction == -6)
        {
            display.handleCommand(type, 5);
        }
    }

    public final void onKeyDown(int keyCode, int gameAction)
    {
        if (gameAction < topLimit)
        {
            return;
        }

        super.onKeyDown(keyCode, gameAction);
    }

    public MenuScreen(AppCanvas _display, int _type)
    {
        super(_display, _type);
        MIDlet.headerStrip.image = MIDlet.headerImage;
        // The order matters: applyMode refers to these items by index.
        items = new ListItem[4];
        itemSpans = new int[4];
        itemSpans[0] = 0;
        itemSpans[1] = 0;
        itemSpans[2] = 0;
        itemSpans[3] = 0;
        items[0] = MIDlet.headerStrip;
        items[1] = MIDlet.board;
        items[2] = MIDlet.panelA;
        items[3] = MIDlet.panelB;
    }
}
