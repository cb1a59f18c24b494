import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main application class built on AppCanvas.
 */
public class MIDlet extends AppCanvas {

    public static Board board;
    /** text input field */
    public static TextInput nameField;
    /** text input field */
    public static TextInput nameFieldTwo;

    public static ListMenu listA;
    public static ListMenu listB;
    public static BaseScreen panelA;
    public static BaseScreen panelB;
    public static ImageStrip headerStrip;
    public static ProgressBar progressBar;
    public static PageTransition page;
    /** background image for the screen */
    public static Image backgroundImage;
    public static Image headerImage;
    public static Image bookImage;
    public static String bookText;

    public static String hintText;

    /** flag for whether the game is initialized, used to prevent repeated init */
    private static boolean initialized = false;

    //The following are related to the screens in the game.

    public static MainMenu mainMenu;

    private static StageMenu stageScreen;

    private static MenuScreen menuScreen;

    public static LoadingScreen loadingScreen;

    private static HighScoreScreen highScoreScreen;

    public static GameOverScreen gameOverScreen;

    /** first screen shown while the program starts */
    private static SplashScreen startScreen;

    public static boolean firstRun = true;

    public static int defaultLevel = 4;

    /**
     * Colour fields are assigned in dependency order. colorRow is set before colorRowText and
     * colorSelected copy it, and colorPanel before colorPanelAlt, colorBorder and colorDefault, so
     * moving a line changes what the copies hold.
     */
    public MIDlet() {
        appTitle = "WORDS";
        //These control the foreground color of a panel and the items inside of it.
        colorFrame = colorBase;
        colorText = colorBase;
        colorShadow = 0x343434;
        colorDark = 0x272727;
        colorMid = 0x959595;
        colorLight = colorBase;

        //These control the color of the menu items.
        colorRow = 0x00AEEF;
        colorSubtle = colorBase;
        colorPanel = 0xEF1316;
        colorPanelAlt = colorPanel;
        colorRowText = colorRow;
        colorHighlightText = 0xFFFFFF;
        colorBorder = colorPanel;
        colorBorderDark = 0x2E3191;
        colorAccent = colorBase;
        colorAccentAlt = colorBase;
        sizeStep = 1;
        colorFocus = colorBase;
        colorSelected = colorRow;
        colorDefault = colorPanel;
        stateNormal = 0;
        // Each row holds eight colours. TextInput.drawField picks the row by item state and the
        // column through the AppCanvas index constants. The last row uses colorBase throughout.
        stateColors = new int[][]{
                    {stateNormal, colorBase, colorPanel, colorEdge, stateNormal, colorBase, colorRow, colorEdge},
                    {colorBase, colorRow, colorPanel, colorEdge, colorBase, colorBorderDark, colorPanel, colorEdge},
                    {colorBase, colorBase, colorBase, colorBase, colorBase, colorBase, colorBase, colorBase}
                };
    }

    /**
     * Start this MIDlet. Begins initialization of the game and shows
     * the startup screen.
     * @throws MIDletStateChangeException
     */
    public void startApp() throws MIDletStateChangeException {
        //If we haven't created the display components for this game yet,
        //create them now
        if (!initialized) {
            // An exception here leaves initialized false, so the next startApp call builds the
            // splash screen again.
            try {
                DialogConfig.enabled = true;
                DialogConfig.timeoutMs = 5 * 1000;
                startScreen = new SplashScreen(this, -1);
                canvas.showScreen(startScreen, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { //The program has been initialized and a screen is already defined
            // On resume the current screen is re-entered and the existing canvas shown again;
            // nothing is rebuilt.
            GameContext.currentScreen.onEnter();
            AppCanvas.display.setCurrent(canvas);//Displays the game's canvas.
        }
    }

    /**
     * Initializes the game. Prepares the text input fields, lists, board and panels,
     * creates the screens, loads the background and header images and restores the saved state.
     */
    public final void initGame() {
        versionName = "1.1";

        MenuLabels.loadStrings();//This loads the text used for the menu choices.

        GameContext.muted = false;
        GameContext.spacing = pad;
        board = new Board(this);
        board.autoScroll = false;
        board.showGrid = true;
        // With a line height of 16 the board cells are 4 pixels.
        board.cellSize = GameContext.lineHeight / 4;

        padExtra = pad;
        nameField = new TextInput();
        nameFieldTwo = new TextInput();
        // With a 240-pixel screen and pad 4 both fields get 224 pixels.
        nameField.defaultMaxWidth = screenWidth - 4 * pad;
        nameFieldTwo.defaultMaxWidth = screenWidth - 4 * pad;
        nameField.defaultLabelOffset = pad;
        nameFieldTwo.defaultLabelOffset = pad;
        page = new PageTransition();
        panelA = new BaseScreen();
        panelB = new BaseScreen();
        headerStrip = new ImageStrip();
        progressBar = new ProgressBar();
        listA = new ListMenu();
        listB = new ListMenu();

        //Here's where the menu screens are put into the screen array.
        screens = new Widget[1];
        // Only mainMenu goes into the screens array; the other screens are reached through the
        // static fields.
        mainMenu = new MainMenu(this, 0);
        loadingScreen = new LoadingScreen(this, 5);
        stageScreen = new StageMenu(this, 2);
        highScoreScreen = new HighScoreScreen(this, 10);
        gameOverScreen = new GameOverScreen(this, 16);

        // This puts the first screen at the beginning of the screen array.
        screens[0] = mainMenu;

        //Margins of the page and the panels.
        page.marginX = pad + 3;
        page.marginY = pad + 6;

        panelA.marginX = pad;
        panelA.marginY = pad;
        panelB.marginX = pad;
        panelB.marginY = pad;

        /* Pick the largest images that fit the screen */
        int[] width = new int[]{240, 176, 128};
        int[] height = new int[]{340, 250, 181};
        GameContext.cycleLength = 180;

        int index = 0;
        // Tries 240x340, 176x250 and 128x181 in turn and stops at the last entry even if it is
        // still too big, so a background always loads. For a 176x220 screen the height rules out
        // entry 1, and /bg2.png is used.
        while (index + 1 < width.length && (width[index] > screenWidth || height[index] > screenHeight)) {
            index++;
        }
        backgroundImage = loadImage("/bg" + index + ".png");
        index = 0;
        // The header is chosen by width alone, so a 176-pixel-wide screen gets /hb1.png whatever
        // its height.
        while (index < width.length && width[index] > screenWidth) {
            index++;
        }
        headerImage = loadImage("/hb" + index + ".png");

        /* Display hints for certain devices */
        if (platformName.toUpperCase().indexOf("RIM WIRELESS") > -1) {
            // Matched regardless of case, since the platform name is upper-cased before the
            // search.
            DialogConfig.prompt = States.rimHint;
            DialogConfig.message = "If your device does not have buttons by the screen, use 1 for the left soft key and 3 or 9 for the right soft key.";
            DialogConfig.dismissable = true;
            DialogConfig.fullscreen = true;
            DialogConfig.enabled = false;
            // rimMode is only set here, on platforms whose name contains RIM WIRELESS.
            rimMode = true;
        }

        //Initializes the rest of the screens.
        menuScreen = new MenuScreen(this, 3);

        // Both arrays have six entries, one per item in the same order; keep them in step when
        // adding an item.
        stageScreen.setItems(new ListItem[]{
                    panelA,
                    nameField,
                    board,
                    listA,
                    nameFieldTwo,
                    listB
                }, new int[]{
                    0, 0, 1, 1, 0, 1
                });
        StageMenu.columns = 1;
        StageMenu.rowSpacing = GameContext.lineHeight / 4;
        board.labelPadding = pad * 2;
        // Integer division applies, so with pad 5 the label padding is 10 + 2 = 12.
        board.labelPadding += pad / 2;
        board.rightPadding = pad * 2;

        stageScreen.wrapAround = true;
        stageScreen.scrollLeft = GameContext.lineHeight / 2;

        // Once the screens are established, the saved state can be loaded.
        loadState();

        loading = false;
        // Set last, so if anything above throws, startApp still treats the game as not set up.
        initialized = true;
    }

    /**
     * Leaves the startup screen and opens the last used view.
     */
    public final void openMenu() {
        startScreen = null;
        // While firstRun is true the itemID is ignored and the intro view opens. Afterwards
        // lastMode, restored from the saved view mode, selects the case, so a saved view 1 reopens
        // case 1.
        handleCommand(0, MainMenu.lastMode);
    }


    /**
     * Process menu commands and trigger screen transitions.
     *
     * @param   command the command number
     * @param   itemID  the item number affected
     */
    public final void handleCommand(int command, int itemID) {
        // loadState clears firstRun whenever saved data exists, so view 15 is only shown on a
        // device with no save.
        if (firstRun) {//This block only runs the first time the game is opened.
            firstRun = false;
            mainMenu.parent = null;
            MainMenu.viewMode = 15;
            canvas.showScreen(mainMenu, false);
            return;
        }
        // Set on every command after the first run, before any branch is taken.
        nameField.mode = 2;

        if (command == 10) {
            mainMenu.parent = null;
            mainMenu.goToPage(itemID - 1);
            // When neither condition holds, the method returns without switching screen.
            if (loadingScreen.advertLoaded || MainMenu.progress < MainMenu.progressLimit) {
                canvas.showScreen(mainMenu, false);
                return;
            }
        } else {
            switch (itemID) {
                case 0:
                    mainMenu.parent = null;
                    MainMenu.viewMode = 0;
                    canvas.showScreen(mainMenu, false);
                    return;

                case 1:
                    mainMenu.parent = null;
                    MainMenu.viewMode = 1;
                    canvas.showScreen(mainMenu, false);
                    return;

                case 2:
                    States.helpText = BookContent.inviteLabel;
                    States.helpFoot = BookContent.tellFriendText;
                    States.helpHead = BookContent.inviteMessage;
                    canvas.showScreen(stageScreen, true);
                    return;

                case 3:
                    MenuScreen.enterListMode();
                    canvas.showScreen(menuScreen, true);
                    return;

                case 4:
                    mainMenu.setupView(4);
                    canvas.showScreen(mainMenu, true);
                    return;

                case 5:
                    loadingScreen.loadBookList();
                    canvas.showScreen(loadingScreen, false);
                    return;

                case 6:
                    loadingScreen.loadBook();
                    canvas.showScreen(loadingScreen, false);
                    return;

                case 7:
                    MenuScreen.enterDetailsMode();
                    canvas.showScreen(menuScreen, true);
                    return;

                case 9:
                    MainMenu.viewMode = 1;
                    MainMenu.pageIndex = 0;
                    canvas.showScreen(mainMenu, false);
                    return;

                case 10:
                    canvas.showScreen(highScoreScreen, true);
                    return;

                case 12:
                    States.helpText = BookContent.sendLabel;
                    States.helpFoot = BookContent.sendStoryText;
                    // pageIndex indexes funFacts directly, so it must lie within that array; its
                    // value may come from saved data.
                    States.helpHead = BookContent.funFacts[MainMenu.pageIndex] + " " + BookContent.downloadUrl;
                    canvas.showScreen(stageScreen, true);
                    return;

                case 14:
                    MainMenu.viewMode = 14;
                    canvas.showScreen(mainMenu, false);
                    // This case breaks instead of returning; with nothing after the switch the
                    // effect is the same.
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Exit the MIDlet and ultimately terminate it.
     */
    public final void quit() {
        notifyDestroyed();
    }

    /**
     * Calculate how much space a ListItem in a list needs.
     * @param gc the screen graphics object to work with
     * @param item the selectable, collapsible item
     * @return number of pixels the item is tall
     */
    public final int getItemHeight(Graphics gc, Widget item, int index) {
        // Heights use integer arithmetic on lineHeight. With 16, types 2, 7, 14 and 15 get 20,
        // type 16 gets 8, and all others get 24 + 4 = 28.
        if (item.type == 2 || item.type == 7 || item.type == 15 || item.type == 14) {
            return (GameContext.lineHeight * 5 / 4);
        } else if (item.type == 16) {
            return (GameContext.lineHeight / 2);
        }
        return (GameContext.lineHeight * 3 / 2 + GameContext.lineHeight / 4);
    }

    /**
     * Draws the row of two option buttons at the bottom of the screen.
     * @param left the label for the left button
     * @param right the label for the right button
     * @return the height used by the row
     */
    public final int drawOptionRow(Graphics gameGraphics, Widget item, String left, String right) {
        // The row sits one and a quarter lines above the bottom, so a 320-pixel screen with line
        // height 16 puts it at 300. The returned height of 20 covers the same span.
        int top = screenHeight - (GameContext.lineHeight * 5 / 4);

        //This draws the backgrounds for the buttons.
        if (item.type == 16) {
            gameGraphics.setColor(gameOverScreen.accentColor);
        } else {
            gameGraphics.setColor(0xEF1316);
        }
        // An empty label skips its button background.
        if (!left.equals("")) {
            // Each button is half the screen less 2*pad wide. With width 240 and pad 4 the left
            // one spans 4–116 and the right one 124–236.
            gameGraphics.fillRect(  pad, top, screenWidth / 2 - 2 * pad, GameContext.lineHeight);
        }
        if (item.type == 16) {
            gameGraphics.setColor(gameOverScreen.accentColor);
        } else {
            gameGraphics.setColor(0xEF1316);
        }
        if (!right.equals("")) {
            gameGraphics.fillRect(pad + screenWidth / 2, top, screenWidth / 2 - 2 * pad, GameContext.lineHeight);
        }

        //This draws the left button again, with a border when highlighted
        if (!left.equals("")) {
            if (GameContext.highlightOn) {
                gameGraphics.setColor(0x2E3191);
            }
            gameGraphics.fillRect(  pad, top, screenWidth / 2 - 2 * pad, GameContext.lineHeight);

            if (GameContext.highlightOn) {
                gameGraphics.setColor(0xEF1316);
                gameGraphics.drawRect(pad, top - 1, screenWidth / 2 - 2 * pad - 1, GameContext.lineHeight);
                gameGraphics.drawLine(  pad + 1, top - 1, item.labelWidth + pad, top - 1);
                gameGraphics.setColor(0x2E3191);

                //This line is drawn over the one above, but has to stay inside the button
                if (screenWidth / 2 - 2 * pad - 1 > item.labelWidth) {
                    gameGraphics.drawLine(  pad + 1, top - 1, pad + item.labelWidth - 1, top - 1);
                } else {
                    gameGraphics.drawLine(  pad + 1, top - 1, pad + screenWidth / 2 - 2 * pad - 1 - 1, top - 1);
                }

            }
        }
        if (item.type == 16) {
            gameGraphics.setColor(gameOverScreen.textColor);
        } else {
            gameGraphics.setColor(colorBase);
        }
        gameGraphics.setFont(fontLarge);
        // HCENTER centres each label horizontally, at one quarter and three quarters of the
        // screen width.
        gameGraphics.drawString(left, screenWidth / 4, top + fontBaseline, Graphics.HCENTER | verticalAnchor);
        gameGraphics.drawString(right, screenWidth / 4 * 3, top + fontBaseline, Graphics.HCENTER | verticalAnchor);
        // Leaves the small font set for whatever is drawn next.
        gameGraphics.setFont(fontSmall);
        return (GameContext.lineHeight / 4 + GameContext.lineHeight);
    }

    /**
     * Height of an item that is not selectable.
     * @param gameGraphics the screen graphics object to work with
     * @param item the non-selectable, non-collapsable item
     * @return number of pixels the item is tall
     */
    public final int getFixedItemHeight(Graphics gameGraphics, Widget item) {
        return (GameContext.lineHeight);
    }

    //The following section is all about drawing different parts of the screen.
    /**
     * Paints the appropriate backgrounds for the different screens.
     *
     * @param gameGraphics the screen graphics object to work with
     */
    public final void paintBackground(Graphics gameGraphics) {
        //Sets the text and highlight colors depending on the screen.
        if (GameContext.currentScreen.type == 16) {
            // These are shared statics, so they are set on every paint. Otherwise colours from the
            // game-over screen would carry over to other screens.
            colorRowText = gameOverScreen.fillColor;
            colorHighlightText = gameOverScreen.accentColor;
        } else {
            colorRowText = colorRow;
            colorHighlightText = 0xFFFFFF;
        }

        //This 'clears' the screens so they can be redrawn without overlap.
        if (GameContext.currentScreen.type != 3 && GameContext.currentScreen.type != 7) {
            if (GameContext.currentScreen.type == 16) {
                gameGraphics.setColor(gameOverScreen.fillColor);
                gameGraphics.fillRect(  0, 0, screenWidth, screenHeight);
            } else {
                gameGraphics.setColor(colorRow);
                gameGraphics.fillRect(  0, 0, screenWidth, screenHeight);
            }
        } else {
            // Screen types 3 and 7 get a plain green fill instead. Type 7 also gets the header
            // centred at the top.
            gameGraphics.setColor(0x19763A);
            gameGraphics.fillRect(  0, 0, screenWidth, screenHeight);
            if (GameContext.currentScreen.type == 7) {
                gameGraphics.drawImage(headerImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
            }
        }

        int type = GameContext.currentScreen.type;
        if (type == 1 || type == 2 || type == 0 || type == 4 || type == 7 || type == 6 || type == 5
                || type == 10 || type == 14 || type == 15) {
            //This draws the 'paper' for the menu screens.
            gameGraphics.setColor(colorBase);
            // With line height 16 on a 320-pixel screen the paper spans y 16–272 and the hint bar
            // below it 272–288; the outline starting at 15 encloses both.
            gameGraphics.fillRect(pad, GameContext.lineHeight, screenWidth - 2 * pad, (screenHeight - GameContext.lineHeight * 4));
            //Draws the background for the hint
            gameGraphics.setColor(colorBase);
            gameGraphics.fillRect(pad, (screenHeight - GameContext.lineHeight * 3), screenWidth - 2 * pad, GameContext.lineHeight);
            gameGraphics.setColor(0xEF1316);
            gameGraphics.drawRect(pad, (GameContext.lineHeight - 1), screenWidth - 2 * pad, (screenHeight - GameContext.lineHeight * 3 + 1));

            if (type == 1 || type == 0 || type == 10) {
                AppCanvas.drawBox(gameGraphics, pad + 1, GameContext.lineHeight, 10, (screenHeight - GameContext.lineHeight * 3 - 1), 0x888888, 0xDDDDDD);
                AppCanvas.drawBox(gameGraphics, pad + 1 + 9, GameContext.lineHeight, 10, (screenHeight - GameContext.lineHeight * 3 - 1), 0xDDDDDD, colorBase);

                gameGraphics.setColor(colorEdge);
                gameGraphics.drawLine(screenWidth - pad - 2, (GameContext.lineHeight), (screenWidth - pad - 2), ((screenHeight - GameContext.lineHeight * 3 - 1) + GameContext.lineHeight));
                gameGraphics.drawLine(screenWidth - pad - 4, (GameContext.lineHeight), (screenWidth - pad - 4), ((screenHeight - GameContext.lineHeight * 3 - 1) + GameContext.lineHeight));
                gameGraphics.drawLine(screenWidth - pad - 6, (GameContext.lineHeight), (screenWidth - pad - 6), ((screenHeight - GameContext.lineHeight * 3 - 1) + GameContext.lineHeight));
                gameGraphics.setColor(colorRow);
                GameContext.screenGraphics.drawLine(pad * 2, (screenHeight - GameContext.lineHeight * 3 + 1), (screenWidth - 2 * pad - 6), (screenHeight - GameContext.lineHeight * 3 + 1));
            }

            if (type == 1 || type == 0) {
                //******TRIANGLE ARROWS
                gameGraphics.setColor(colorRow);

                gameGraphics.fillTriangle(pad + GameContext.lineHeight / 2, (screenHeight - GameContext.lineHeight * 3 + GameContext.lineHeight / 2), pad + GameContext.lineHeight, (screenHeight - GameContext.lineHeight * 3 + 4), pad + GameContext.lineHeight, screenHeight - GameContext.lineHeight * 2 - 4);
                gameGraphics.fillTriangle(screenWidth - pad - GameContext.lineHeight / 2 - 6, (screenHeight - GameContext.lineHeight * 3 + GameContext.lineHeight / 2), screenWidth - pad - GameContext.lineHeight - 6, (screenHeight - GameContext.lineHeight * 3 + 4), screenWidth - pad - GameContext.lineHeight - 6, screenHeight - GameContext.lineHeight * 2 - 4);
                //******END ARROWS
                if (type == 1 || ((type == 10) && (((ListScreen) GameContext.currentScreen).pager.type == 1))) {
                    // The counter is one-based, so pageIndex 0 shows "1 of N".
                    gameGraphics.drawString(((MainMenu.pageIndex + 1) + " of " + (BookContent.funFacts.length)), (screenWidth / 2), (screenHeight - GameContext.lineHeight * 3 + fontBaseline), Graphics.HCENTER | verticalAnchor);
                }
            }
        }
    }

    /**
     * Draws a filled and outlined box around an item.
     *
     * @param gameGraphics the screen graphics object to work with
     * @param startX x position of the item
     * @param startY y position to start drawing at
     * @param width width of the item
     * @param height vertical space available in which to draw
     * @param selected whether the item is selected
     * @param state state of the item
     * @param style style of the item
     */
    public final void drawItemBox(Graphics gameGraphics, int startX, int startY, int width, int height,
            boolean selected, int state, int style) {
        // The box extends pad pixels past the item on each side.
        int boxWidth = width + pad * 2;
        int boxX = startX - pad;
        if (selected) {
            gameGraphics.setColor(0x2E3191);
        } else {
            gameGraphics.setColor(0x00AEEF);
        }
        gameGraphics.fillRect(boxX, startY, boxWidth, height);
        gameGraphics.setColor(0xEF1316);
        gameGraphics.drawRect(boxX, startY, boxWidth, height);
    }

    /**
     * Used for drawing the currently selected item.
     *
     * @param gameGraphics the screen graphics object to work with
     * @param startX x position to start drawing at
     * @param startY y position to start drawing at
     * @param width horizontal space available in which to draw
     * @param height vertical space available in which to draw
     */
    public final void drawHighlight(Graphics gameGraphics, int startX, int startY, int width, int height) {
        if (GameContext.currentScreen.type != 3 && GameContext.currentScreen.type != 7) {
            // The highlight is inset by 2*pad on each side, so the width shrinks by 4*pad.
            startX += pad * 2;
            width -= pad * 4;
            gameGraphics.setColor(0x2E3191);
            gameGraphics.fillRect(  startX, startY, width, height);
            gameGraphics.setColor(0xEF1316);
            gameGraphics.drawRect(  startX, startY, width, height);
        } else {
            // Leaves a margin of one twentieth of the screen width at each side, which is 12
            // pixels on a 240-pixel screen.
            AppCanvas.drawBar(gameGraphics, screenWidth / 20, startY, width - screenWidth / 10, height + 1, GameContext.lineHeight / 2, 48, 0x89C03D, 0x89C03D, 1, 0x89C03D);
        }
    }

    /**
     * Draws the background of an item row that is not selected.
     *
     * @param gameGraphics the screen graphics object to work with
     * @param startX x position to start drawing at
     * @param startY y position to start drawing at
     * @param width horizontal space available in which to draw
     * @param height vertical space available in which to draw
     */
    public final void drawRow(Graphics gameGraphics, int startX, int startY, int width, int height) {
        if (GameContext.currentScreen.type != 3 && GameContext.currentScreen.type != 7) {
            startX += pad * 2;
            width -= pad * 4;
            gameGraphics.setColor(0x00AEEF);
            gameGraphics.fillRect(  startX, startY, width, height);

            gameGraphics.setColor(0xEF1316);
            gameGraphics.drawRect(  startX, startY, width, height);
        } else {
            AppCanvas.drawBar(gameGraphics, screenWidth / 20, startY, width - screenWidth / 10, height + 1, GameContext.lineHeight / 2, 48, 0x19763A, 0x89C03D, 1, 0x19763A);
        }
    }

    /**
     * Pauses the game: saves the state and shows the pause dialog.
     */
    public final void pauseGame() {
        // State is written before the dialog appears, whatever the dialog's outcome.
        saveState();
        GameContext.currentScreen.showDialog(States.dialogTitle, States.dialogOk, States.dialogCancel, 4);
        dirty = true;
    }

    //Restores progress, view mode and page index from the saved data.
    private void loadState() {
        // Reads the single record written by saveState: three ints in the order progress, view
        // mode, page index. The read order must match the write order.
        byte[][] data = loadData();
        if (data != null) {
            try {
                // Cleared as soon as any saved data exists, even if reading it fails below.
                firstRun = false; //This skips the initial screen of the menu.
                ByteArrayInputStream baInputStream = new ByteArrayInputStream(data[0]);
                DataInputStream inputStream = new DataInputStream(baInputStream);
                MainMenu.progress = inputStream.readInt();
                MainMenu.viewMode = inputStream.readInt();
                MainMenu.lastMode = MainMenu.viewMode;
                MainMenu.pageIndex = inputStream.readInt();
                inputStream.close();
                baInputStream.close();
            } catch (Exception e) {
                //Falls back to default values if the data can't be read
                MainMenu.lastMode = 0;
                // A read failure may leave progress or viewMode already updated; only lastMode and
                // pageIndex are reset here.
                MainMenu.pageIndex = 0;
            }
        }
    }

    /**
     * Saves the progress, the view mode and the page index.
     */
    public static void saveState() {
        byte[][] data = new byte[1][];
        try {
            ByteArrayOutputStream baOutputStream = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(baOutputStream);
            // Views 4 and 14 are never written, so the previous record stays in place and lastMode
            // at start never comes from them.
            if (MainMenu.viewMode == 4 || MainMenu.viewMode == 14) {//These view modes are not saved
                return;
            } else {
                // The record is 12 bytes in all, as three big-endian ints; loadState reads them
                // back in the same order.
                outputStream.writeInt(MainMenu.progress);
                outputStream.writeInt(MainMenu.viewMode);
                outputStream.writeInt(MainMenu.pageIndex);
                outputStream.flush();
                data[0] = baOutputStream.toByteArray();
                saveData(data);
            }
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Draws a filled frame with a border.
     * @param gameGraphics the screen graphics object to work with
     * @param x top-left x position
     * @param y top-left y position
     * @param width width of rectangle
     * @param height height of rectangle
     */
    public final void drawFrame(Graphics gameGraphics, int x, int y, int width, int height) {
        gameGraphics.setColor(colorBorderDark);
        gameGraphics.fillRect(  x, y, width, height);
        gameGraphics.setColor(colorBorder);
        // The outline is one pixel shorter so it stays within the filled area. The bottom edge is
        // then redrawn in the dark colour between the corners.
        gameGraphics.drawRect(  x, y, width, height - 1);
        gameGraphics.setColor(colorBorderDark);
        gameGraphics.drawLine(  x + 1, y + height - 1, x + width - 1, y + height - 1);
    }
}
