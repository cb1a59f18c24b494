/**
 * How the start screen behaves: enabled opens the book after timeoutMs; otherwise the screen shows
 * message (full screen when fullscreen is set) with prompt on the left soft key, and a key moves
 * on when dismissable.
 */
public final class DialogConfig
{
    public static boolean enabled;
    public static int timeoutMs;
    public static String prompt = "";
    public static String message = "";
    public static boolean dismissable;
    public static boolean fullscreen;
}
