/*
 * Shows a waiting screen while one of three HTTP requests runs, then decodes the binary reply into
 * shared application state. sendRequest builds the URL, and for adverts a body of two UTF strings
 * and two ints, and passes it to display.request. onResponse or onError then receives the outcome.
 * paint caches the Graphics and starts a callSerially chain in run, which animates four blocks
 * until the static loading flag is cleared. Completion is reported through display.handleCommand,
 * or for adverts by showing the game-over screen.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends Widget implements Runnable
{
	/**
	 * Index of the highlighted block, kept in 0..3 by the modulo in run.
	 */
	private static int frame = 0;

	/**
	 * Static, so it is shared by every instance; run keeps rescheduling itself while this is true.
	 */
	private static boolean loading = false;

	private static final int REQUEST_BOOK_LIST = 5;
	private static final int REQUEST_BOOK = 6;
	private static final int CONNECTION_FAILED = 14;
	private static final int REQUEST_ADVERT = 13;

	private static int requestType;
	
	/**
	 * Captured on the first paint; run draws with it, and only paint starts run, so it is set by
	 * then.
	 */
	private static Graphics g;

	// Set while a run chain is queued; paint starts one only when none is.
	private static boolean animating = false;

	public boolean permitted = true;

	public LoadingScreen(final AppCanvas canvas, final int type)
	{
		super(canvas, type);

		leftLabel = "";
		rightLabel = States.loadingRightLabel;
		active = false;
		loading = true;
		wrapping = false;
	}

	public void loadBookList()
	{
		sendRequest(REQUEST_BOOK_LIST);
	}

	public void loadBook()
	{
		sendRequest(REQUEST_BOOK);
	}
	
	public void loadAdvert()
	{
		sendRequest(REQUEST_ADVERT);
	}

	public String url = "";

	/**
	 * Only the three known types do anything; any other value just sets requestType. Only the
	 * advert branch shows this screen itself.
	 */
	private void sendRequest(final int type)
	{
		requestType = type;

		switch(requestType)
		{
		case REQUEST_BOOK_LIST:
			url = "http://books.example/Books/getbooklist/?" + "height=" + (GameContext.UNIT*2);
			display.request(this, REQUEST_BOOK_LIST, url);
			loading = true;
			break;
		case REQUEST_BOOK:
			url = "http://books.example/Books/getbook/?" + "bookID=" + MIDlet.board.getSelectedId() + "&height=" + (GameContext.UNIT * 3);
			display.request(this, REQUEST_BOOK, url);
			loading = true;
			break;
		case REQUEST_ADVERT:
			DataOutputStream stream = null;
			try
			{		
				final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				stream = new DataOutputStream(outputStream);
				
				stream.writeUTF(AppCanvas.appKey);
				stream.writeUTF(AppCanvas.clientId);
				
				// Asks for the screen size minus padding on both sides and 24 more, e.g. width 240
				// with pad 8 gives 240-16-24=200.
				stream.writeInt(AppCanvas.screenWidth - AppCanvas.pad*2 - 24);
				stream.writeInt(AppCanvas.screenHeight - AppCanvas.pad*2 - 24);
				stream.flush();
				
				url = "http://books.example/Adverts/";
				display.request(this, REQUEST_ADVERT, url, outputStream.toByteArray());
				AppCanvas.canvas.showScreen(this, false);
			}
			catch(final Exception e)
			{
				e.printStackTrace();
			}
			break;
		}
	}

	public void run()
	{
		if(loading)
		{
			// Four blocks in a row; the highlighted one moves on each frame
			int x = AppCanvas.screenWidth/2 - GameContext.UNIT*2;
			final int y = AppCanvas.screenHeight/2 - GameContext.UNIT/2;
			final int w = GameContext.UNIT/4*3;
			final int h = GameContext.UNIT;
			
			for(int i=0; i<4; i++)
			{
				if(frame == i)
					g.setColor(0x19763A);
				else
					g.setColor(0x89C03D);
				
				g.fillRect(x, y, w, h);
				x += GameContext.UNIT;
			}
			frame++;
			frame%=4;
			
			AppCanvas.refresh();
			
			try
			{
				// Blocks the serial callback thread for 300 ms per frame.
				Thread.sleep(300);
			}
			catch(final Exception e){}
			
			// The chain ends on the first run after loading turns false; that run resets animating
			// so a later paint can start a new chain.
			Display.getDisplay(display).callSerially(this);
		}
		else
			animating = false;
	}

    public void onCommand(final int keyCode, final int commandType)
    {    
    }

	public void paint(final Graphics g, final int x, final int y)
	{
		if(LoadingScreen.g == null)
			LoadingScreen.g = g;
		g.setColor(0x19763A);
		AppCanvas.drawText(g, "GOOD THINGS GOING ON...", AppCanvas.screenWidth/2, AppCanvas.screenHeight/2 - GameContext.UNIT * 3, AppCanvas.screenWidth - AppCanvas.pad * 4, AppCanvas.screenHeight, 0, false,  Graphics.HCENTER | Graphics.BOTTOM, 0);
		// Starts only one chain, so repeated paints do not stack extra frames.
		if(!animating)
		{
			animating = true;
			Display.getDisplay(display).callSerially(this);
		}
	}

	public void onError(final Exception e)
	{
		loading = false;
		// A null exception reports the same failure without logging.
		if(e == null)
		{
			display.handleCommand(type, CONNECTION_FAILED);
			return;
		}
		e.printStackTrace();
		// Detected by the exception's text; both paths show the failed connection.
		if(e.toString().indexOf("java.lang.SecurityException") >= 0) 
		{   
			permitted = false;
		}
		display.handleCommand(type, CONNECTION_FAILED);
	}

	public boolean advertLoaded = false;
	
	public void onResponse(final byte[] data, final int responseType)
	{
		final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
		final DataInputStream inputStream = new DataInputStream(byteArrayInputStream);
		
		switch(responseType)
		{
		case REQUEST_BOOK:
			try
			{
				try
				{
					// A failed image read is only logged, and the text fields are then read from
					// wherever the stream stands.
					MIDlet.bookImage = AppCanvas.readImage(inputStream);
				}
				catch(final Exception e)
				{
					e.printStackTrace();
				}
				MIDlet.bookText = 
					"/|B " + inputStream.readUTF() +
					" /|P " + inputStream.readUTF() + 
					" /|N " + inputStream.readUTF();
				MIDlet.hintText = inputStream.readUTF();
			}
			catch(final IOException e)
			{
				onError(e);
				return;
			}
			loading = false;
			// Book success is reported with code 7, and the list with code 3 below.
			display.handleCommand(type, 7);
			return;
		case REQUEST_BOOK_LIST:
			try
			{
				final int length = inputStream.readInt();
				// Each entry takes at least one byte, so a count above the remaining bytes is
				// rejected before the array is allocated.
				if(length < 0 || length > inputStream.available())
					throw new IOException("Invalid book count: " + length);
				MenuLabels.bookList = new Object[length][];
				for(int i = 0; i < length; i++)
				{
					Image icon = null;
					int book;
					String name;
					try
					{
						name = inputStream.readUTF();
						book = inputStream.readInt();
						icon = AppCanvas.readImage(inputStream);	
						// If an entry fails, its slot stays null and the loop goes on to the next
						// entry.
						MenuLabels.bookList[i] = new Object[] { name, new Integer(book), icon };
					}
					catch(final Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			catch(final IOException e)
			{
				onError(e);
				return;
			}
			loading = false;
			display.handleCommand(type, 3);
			return;
		case REQUEST_ADVERT:
			try
			{				

				MIDlet.gameOverScreen.setAdvert(
						inputStream.readUTF(), 
						inputStream.readUTF(),
						inputStream.readInt(),
						inputStream.readInt(),
						inputStream.readInt(),
						inputStream.readInt(),
						
						AppCanvas.readImage(inputStream),
						inputStream.readInt(),
						inputStream.readUTF()
					);
			}
			catch(final Exception e)
			{
				e.printStackTrace();
			}
			
			// Runs even when parsing above failed, so advertLoaded and the game-over screen do not
			// depend on a valid advert.
			loading = false;
			advertLoaded = true;
			AppCanvas.canvas.showScreen(MIDlet.gameOverScreen, true);
			break;
		}

	}
}
