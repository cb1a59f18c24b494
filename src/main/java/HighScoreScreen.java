/**
 * Go to...: asks for the page to open.
 */
public final class HighScoreScreen extends ListScreen
{
    public HighScoreScreen(AppCanvas _display, int _type)
    {
        super(_display, _type);
    }

    public void onCommand(int keyCode, int gameAction)
    {
        if (gameAction == -7)
        {
            display.handleCommand(type, MainMenu.rootScreen);
        }
    }
}
