import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/** Starts the stand-in server from stubs/ on a free port and points the emulator's HTTP at it. */
final class BookServerProcess
{
    private static Process process;
    static int port;

    private BookServerProcess()
    {
    }

    static void start() throws IOException
    {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "-Djava.awt.headless=true", "stubs/BookServer.java", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        port = Integer.parseInt(line.substring(line.lastIndexOf(' ') + 1));
        proxy(port);
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
    }

    static void proxy(int port)
    {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Points the emulator's HTTP at a port where nothing answers. */
    static void down() throws IOException
    {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0))
        {
            proxy(socket.getLocalPort());
        }
    }
}
