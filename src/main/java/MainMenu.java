import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The reader. Views: 15 the introduction (the handbook, shown once), 0 the handbook, 1 a fact
 * page, 4 the legal information and 14 a failed connection. RIGHT and LEFT turn the pages with
 * the page's slide; the right soft key asks to quit, or goes back from views 4 and 14.
 */
public final class MainMenu extends ListScreen
{
    public static int viewMode;
    /** the last reading view, restored at start */
    public static int lastMode;
    public static int pageIndex;
    /** pages read; past progressLimit Go to asks for an advert first */
    public static int progress;
    public static int progressLimit = 50;
    /** the reading view that Back from other screens returns to */
    public static int rootScreen;

    public MainMenu(AppCanvas _display, int _type)
    {
        super(_display, _type);
        items = new ListItem[]{ MIDlet.page };
        itemSpans = new int[1];
    }

    public void onEnter()
    {
        setupView(viewMode);
    }

    /** Shows view _mode: its text, soft keys and options. */
    public void setupView(int _mode)
    {
        PageTransition page = MIDlet.page;
        type = _mode;
        viewMode = _mode;
        scrollBase = GameContext.lineHeight;
        labels = null;
        leftLabel = States.optionsLabel;
        rightLabel = States.quitLabel;
        menuLeftLabel = States.optionsLabel;
        menuRightLabel = States.cancelLabel;
        page.type = Graphics.LEFT;
        switch (_mode)
        {
            case 1:
                page.type = Graphics.HCENTER;
                page.setText(BookContent.funFacts[pageIndex]);
                labels = MenuLabels.smsMenuItemsNoBooks;
                labelIds = MenuLabels.smsMenuIdsNoBooks;
                break;
            case 4:
                page.setText("/|C " + AppCanvas.appTitle + " /|N /|C Version " + AppCanvas.versionName
                        + " /|P All rights reserved. The facts in this book are for entertainment only and come with no warranty of any kind.");
                leftLabel = "";
                rightLabel = States.backLabel;
                break;
            case 14:
                page.setText("/|C Connection failed /|P The book server could not be reached. Check your connection and try again later.");
                leftLabel = "";
                rightLabel = States.backLabel;
                break;
            default:
                String text = "";
                for (int i = 0; i < BookContent.handbookPages.length; i++)
                {
                    text += BookContent.handbookPages[i] + " /|P ";
                }
                page.setText(text);
                // without the book server (refused by the device) there is no Bright Reads
                boolean books = MIDlet.loadingScreen.permitted;
                labels = books ? MenuLabels.mainMenuItems : MenuLabels.menuItemsNoBooks;
                labelIds = books ? MenuLabels.mainMenuIds : MenuLabels.menuIdsNoBooks;
                // the introduction is the handbook view as it first shows
                viewMode = 0;
                break;
        }
        if (viewMode == 0 || viewMode == 1)
        {
            lastMode = viewMode;
            rootScreen = viewMode;
        }
        scrollY = 0;
        refreshLayout();
        selectItem(0);
    }

    /** Goes to page _page (from 0) in the reader, asking for an advert first past progressLimit. */
    public void goToPage(int _page)
    {
        pageIndex = _page;
        viewMode = 1;
        if (!MIDlet.loadingScreen.advertLoaded && progress >= progressLimit)
        {
            MIDlet.loadingScreen.loadAdvert();
        }
    }

    public void onCommand(int keyCode, int gameAction)
    {
        PageTransition page = MIDlet.page;
        if (gameAction == -7)
        {
            if (viewMode == 4 || viewMode == 14)
            {
                display.handleCommand(type, rootScreen);
            }
            else
            {
                showDialog(States.quitPrompt, States.yesLabel, States.noLabel, MIDlet.defaultLevel);
            }
        }
        else if (page.busy)
        {
            return;
        }
        else if (gameAction == Canvas.RIGHT && viewMode == 0)
        {
            setupView(1);
        }
        else if (gameAction == Canvas.RIGHT && viewMode == 1 && pageIndex < BookContent.funFacts.length - 1)
        {
            pageIndex++;
            progress++;
            scrollY = 0;
            page.startTransition(BookContent.funFacts[pageIndex], 5);
        }
        else if (gameAction == Canvas.LEFT && viewMode == 1 && pageIndex > 0)
        {
            pageIndex--;
            scrollY = 0;
            page.startTransition(BookContent.funFacts[pageIndex], 2);
        }
        else if (gameAction == Canvas.LEFT && viewMode == 1)
        {
            // the handbook comes before the first fact
            setupView(0);
        }
        else
        {
            items[current].onKeyAction(keyCode, gameAction);
        }
    }

    public void dismiss(int _id)
    {
        if (_id == -6 && title == States.quitPrompt)
        {
            showing = false;
            MIDlet.saveState();
            display.quit();
            return;
        }
        super.dismiss(_id);
    }
}
