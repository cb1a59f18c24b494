/**
 * The shared UI strings. MenuLabels.loadStrings fills most of them; the screens set the help texts
 * before they open the send screen.
 */
public class States
{
    public static String okLabel, cancelLabel, backLabel, selectLabel;
    public static String quitPrompt, yesLabel, noLabel, optionsLabel, quitLabel;
    public static String searchLabel, searchingText, sendLabel, tellFriendText, messageSentText;
    public static String phonebookErrorText, emptyInputText, invalidNumberText, noMatchesText;
    public static String searchResultTitle, searchContactsTitle, enterNumberTitle, enterNumberHint;
    public static String sendingText, smsLengthWarning, emptyText;

    /** the send screen's button label, its heading text and the message it sends */
    public static String helpText = "";
    public static String helpFoot = "";
    public static String helpHead = "";

    /** the pause dialog */
    public static String dialogTitle = "Paused";
    public static String dialogOk = "Continue";
    public static String dialogCancel = "";

    /** left soft-key label of the start screen's hint on devices without soft keys */
    public static String rimHint = "Continue";
    /** right soft-key label of the loading screen */
    public static String loadingRightLabel = "";
}
