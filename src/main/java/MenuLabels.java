/**
 * Supplies the menu labels and the shared interface strings in English. Each label array pairs by
 * index with the id array after it, so label i stands for id i and both must keep the same length;
 * the three public pairs differ only in whether the Bright Reads and Send as SMS entries appear.
 * bookList starts empty and is handed by MenuScreen to the board, which then asks to update from
 * the server. loadStrings writes the States text fields, so screens that copy them, as
 * MenuScreen.applyMode does, get these strings only if it has run first.
 */
public final class MenuLabels extends States
{
    public final static String[] mainMenuItems = { "First page", "Go to...", "Tell a friend", "Bright Reads", "Legal Info" };
    public final static int[] mainMenuIds = { 9, 10, 2, 3, 4 };

    public final static String[] menuItemsNoBooks = { "First page", "Go to...", "Tell a friend", "Legal Info" };
    public final static int[] menuIdsNoBooks = { 9, 10, 2, 4 };

    public final static String[] smsMenuItemsNoBooks = { "First page", "Go to...", "Send as SMS", "Tell a friend", "Legal Info" };
    public final static int[] smsMenuIdsNoBooks = { 9, 10, 12, 2, 4 };

    // unused
    static
    {
        int[] sizes = { 15, 20, 27 };
        String[] smsMenuItems = { "First page", "Go to...", "Send as SMS", "Tell a friend", "Bright Reads", "Legal Info" };
        int[] smsMenuIds = { 9, 10, 12, 2, 3, 4 };
    }

    // book list, empty until loaded
    public static Object[][] bookList = {};

    public static void loadStrings()
    {
        States.okLabel = "Ok";
        States.cancelLabel = "Cancel";
        States.backLabel = "Back";
        States.selectLabel = "Select";

        States.quitPrompt = "Are sure you want to quit?";
        States.yesLabel = "Yes";
        States.noLabel = "No";
        States.optionsLabel = "Options";
        States.quitLabel = "Quit";

        States.searchLabel = "Search";
        States.searchingText = "/|C Searching";

        States.sendLabel = "Send";
        States.tellFriendText = "/|C TELL A FRIEND /|P To search your address book, write the first few letters and press Search, otherwise just enter the number";
        States.messageSentText = "Your message has been sent";
        States.phonebookErrorText = "/|C Couldn't access the phonebook.";
        States.emptyInputText = "You must enter atleast one character";
        States.invalidNumberText = "You need to enter a number";
        States.noMatchesText = "/|C No Matches were found";

        States.searchResultTitle = "Search Result";
        States.searchContactsTitle = "Search contacts";
        States.enterNumberTitle = "Enter number";
        States.enterNumberHint = "Enter number";

        States.sendingText = "Sending...";
        States.smsLengthWarning = "The message you are sending is to long to fit in one sms, do you want to continue?";

        States.emptyText = "";
    }
}
