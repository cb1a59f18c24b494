import javax.microedition.lcdui.Graphics;

/**
 * Go to...: asks for the number of the page to open (from 1) in a text field and hands it on with
 * handleCommand(10, number). An empty entry or a number outside the book is refused.
 */
public final class HighScoreScreen extends ListScreen
{
    public HighScoreScreen(AppCanvas _display, int _type)
    {
        super(_display, _type);
    }

    public void onEnter()
    {
        items = new ListItem[]{ MIDlet.panelB, MIDlet.nameFieldTwo };
        itemSpans = new int[2];
        leftLabel = States.okLabel;
        rightLabel = States.backLabel;
        scrollBase = GameContext.lineHeight;
        MIDlet.panelB.type = Graphics.LEFT;
        MIDlet.panelB.footer = null;
        // the book list hides the panel, and the send screen the field
        MIDlet.panelB.visible = true;
        MIDlet.nameFieldTwo.visible = true;
        MIDlet.panelB.setText("/|C Go to... /|P Enter the number of the page to open, from 1 to "
                + BookContent.funFacts.length + ", and choose " + States.okLabel + ".");
        MIDlet.nameFieldTwo.name = "";
        MIDlet.nameFieldTwo.label = States.enterNumberHint;
        MIDlet.nameFieldTwo.rowHeight = 1;
        super.onEnter();
        selectItem(1);
    }

    public void onCommand(int keyCode, int gameAction)
    {
        if (gameAction == -7)
        {
            // handleCommand from this screen means "open a page", so Back goes to the parent
            AppCanvas.canvas.showScreen(parent, false);
        }
        else
        {
            items[current].onKeyAction(keyCode, gameAction);
        }
    }

    /** Opens the page entered, or says why not. */
    public void onSelect()
    {
        String text = MIDlet.nameFieldTwo.name.trim();
        int page = StageMenu.isNumber(text) && text.length() < 5 ? Integer.parseInt(text) : 0;
        if (text.length() == 0)
        {
            showDialog(States.emptyInputText, States.okLabel, "", 0);
        }
        else if (page < 1 || page > BookContent.funFacts.length)
        {
            showDialog(States.invalidNumberText, States.okLabel, "", 0);
        }
        else
        {
            display.handleCommand(type, page);
        }
    }
}
