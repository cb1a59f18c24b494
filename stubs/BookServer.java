/*
 * Stand-in for the book server behind http://books.example/ (the real one cannot be reached
 * here). A small HTTP server for this machine; the emulator is pointed at it with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so the application's URLs stay as they are.
 *
 *   GET /Books/getbooklist/?height=H    int count, then per book: UTF name, int id, image
 *   GET /Books/getbook/?bookID=N&height=H   image, UTF title, UTF about, UTF details, UTF hint
 *
 *   POST /Adverts/  (UTF app key, UTF client id, int width, int height)
 *                   a plain stand-in for the advert service: UTF title, UTF text, int text colour,
 *                   int fill colour, int accent colour, int frame colour, image, int id, UTF link;
 *                   the image fills the width and a third of the height it was sent
 *
 * An image on the wire is an int byte count and that many bytes of PNG, drawn here at the asked
 * height. The books come from books.txt beside this file. An unknown book gets HTTP 404.
 *
 * Run: java stubs/BookServer.java [port]   (port 0 picks a free one; the port is printed)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class BookServer
{
    private final List<String[]> books = new ArrayList<>();

    BookServer(Path data) throws IOException
    {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8))
        {
            if (!line.isEmpty() && !line.startsWith("#"))
            {
                books.add(line.split("\\|"));
            }
        }
    }

    public static void main(String[] args) throws IOException
    {
        Path here = Paths.get(System.getProperty("stubs.dir", "stubs"));
        BookServer books = new BookServer(here.resolve("books.txt"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8765), 0);
        server.createContext("/", books::handle);
        server.start();
        System.out.println("book server on port " + server.getAddress().getPort());
    }

    private void handle(HttpExchange exchange) throws IOException
    {
        try
        {
            URI uri = exchange.getRequestURI();
            Map<String, String> query = query(uri.getRawQuery());
            byte[] body = uri.getPath().startsWith("/Adverts") ? advert(new DataInputStream(exchange.getRequestBody()))
                    : answer(uri.getPath(), query);
            if (body == null)
            {
                exchange.sendResponseHeaders(404, -1);
            }
            else
            {
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody())
                {
                    out.write(body);
                }
            }
        }
        catch (RuntimeException e)
        {
            exchange.sendResponseHeaders(400, -1);
        }
        finally
        {
            exchange.close();
        }
    }

    /** The answer's bytes, or null for an unknown path or book. */
    byte[] answer(String path, Map<String, String> query) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        if (path.startsWith("/Books/getbooklist"))
        {
            int height = Integer.parseInt(query.get("height"));
            out.writeInt(books.size());
            for (String[] book : books)
            {
                out.writeUTF(book[1]);
                out.writeInt(Integer.parseInt(book[0]));
                writeImage(out, book, height);
            }
        }
        else if (path.startsWith("/Books/getbook"))
        {
            String[] book = find(query.get("bookID"));
            if (book == null)
            {
                return null;
            }
            writeImage(out, book, Integer.parseInt(query.get("height")));
            for (int i = 2; i <= 5; i++)
            {
                out.writeUTF(book[i]);
            }
        }
        else
        {
            return null;
        }
        out.flush();
        return bytes.toByteArray();
    }

    private static byte[] advert(DataInputStream in) throws IOException
    {
        in.readUTF();
        in.readUTF();
        int width = in.readInt();
        int height = in.readInt();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("MORE BOOKS");
        out.writeUTF("New odd facts every week: find them in Bright Reads.");
        out.writeInt(0xFFFFFF);
        out.writeInt(0x2E3191);
        out.writeInt(0xEF1316);
        out.writeInt(0xFFFFFF);
        writeImage(out, new String[]{"1", "Books"}, height / 3, width);
        out.writeInt(1);
        out.writeUTF("books.example");
        return bytes.toByteArray();
    }

    private String[] find(String id)
    {
        for (String[] book : books)
        {
            if (book[0].equals(id))
            {
                return book;
            }
        }
        return null;
    }

    private static void writeImage(DataOutputStream out, String[] book, int height) throws IOException
    {
        writeImage(out, book, height, height * 3 / 4);
    }

    /** A card in the book's colour with its initial; a cover is three quarters as wide as high. */
    private static void writeImage(DataOutputStream out, String[] book, int height, int width) throws IOException
    {
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((book[0].hashCode() % 12) / 12f, 0.6f, 0.9f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(6, height * 2 / 3)));
        g.drawString(book[1].substring(0, 1), image.getWidth() / 6, height * 3 / 4);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        out.writeInt(png.size());
        png.writeTo(out);
    }

    private static Map<String, String> query(String raw)
    {
        Map<String, String> map = new HashMap<>();
        if (raw != null)
        {
            for (String pair : raw.split("&"))
            {
                int eq = pair.indexOf('=');
                if (eq > 0)
                {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }
}
