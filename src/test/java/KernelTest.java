/*
 * Calls the kernel's drawing, tile-map, message-box, text-input, storage, helper, sound, network
 * and control methods directly. It checks their effects on painted pixels, kernel arrays and
 * callbacks. setUp launches the game first, so the title picture lies under everything the tests
 * add and untouched pixels read TITLE. Phone.paint() forces a repaint, so each call renders the
 * current state once and moves a running animation on by a step.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The kernel's calls K1-K12 (Exit: TitleQuitTest), on the kernel that JavaStart made for MainClass. */
public class KernelTest extends Phone {
	/**
	 * RGB colours sampled from the three animal images and from the inside of a message box.
	 */
	static final int MOUSE = 0xA0A0A0, KOM = 0xDC3C3C, SEAL = 0x3C78DC, TITLE = GameTest.TITLE,
			HOLE = GameTest.HOLE, BOX = 0xC0E0E0;
	/**
	 * Taken from the kernel that start() leaves in k, so every test works on the current launch.
	 */
	kernelDraw d;
	kernelUtil u;

	@Before
	public void setUp() throws Exception {
		start();
		d = k.Draw;
		u = k.Util;
	}

	/** Pixels of one colour in the rectangle x0..x1-1, y0..y1-1. */
	static int count(Image im, int color, int x0, int y0, int x1, int y1) {
		// Counts exact colour matches. Text is checked this way because the exact pixels of a
		// glyph are not fixed; the tests ask only for more than 20 red pixels, or for none.
		int n = 0;
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				n += rgb(im, x, y) == color ? 1 : 0;
		return n;
	}

	@Test
	public void picturesAndAnimationsPaintMoveAndEnd() {
		int p = d.NewPic(10, 20, "/mouse.png", 0);
		Image im = paint();
		// The mouse image covers at least 10..39 by 20..54 and ends before x = 40.
		assertEquals(MOUSE, rgb(im, 10, 20));
		assertEquals(MOUSE, rgb(im, 39, 54));
		assertEquals(TITLE, rgb(im, 40, 20));
		d.SetPicCursor(p, 50, 60);
		d.PicVectorMove(p, 5, 0);
		d.ChangePicImage(p, "/kom.png");
		im = paint();
		assertEquals(KOM, rgb(im, 55, 60));
		assertEquals(TITLE, rgb(im, 54, 60));
		// An anchor of 1 + 16 is Graphics.HCENTER | TOP, so the picture shifts left by half its
		// width and starts at 40 instead of 55.
		d.SetPicAlign(p, 1 + 16);
		im = paint();
		assertEquals(KOM, rgb(im, 40, 60));
		assertEquals(TITLE, rgb(im, 39, 60));
		d.SetPicEnabled(p, false);
		assertEquals(TITLE, rgb(paint(), 55, 60));

		int a = d.NewDynamicPic(90, 90, 3, 1, 0);
		d.LoadDynamicPicImage(a, 0, "/mouse.png");
		d.LoadDynamicPicImage(a, 1, "/kom.png");
		d.LoadDynamicPicImage(a, 2, "/seal.png");
		d.SetDynamicPicEnabled(a, true);
		d.SetDynamicPicCursor(a, 95, 100);
		d.DynamicPicVectorMove(a, 5, 0);
		// With frames 0 to 2 and true as the last argument, four paints show mouse, kom, seal and
		// then hold on seal. This leaves dynamicState at 2 and a redraw requested.
		d.SetDynamicPicStartEnd(a, 0, 2, 1, true);
		assertArrayEquals(new int[] { MOUSE, KOM, SEAL, SEAL }, shown(a, 4));
		assertEquals(2, k.dynamicState[a]); // the timer reports it through DynamicPicIsStop
		assertTrue(k.needsRedraw);
		// At refresh rate 2 each frame lasts two paints. This setting runs frames 0..1 twice, then
		// holds on kom with dynamicState 0.
		d.DynamicPicRefreshRate(a, 2);
		d.SetDynamicPicStartEnd(a, 0, 1, 2, false);
		assertArrayEquals(new int[] { MOUSE, MOUSE, KOM, KOM, MOUSE, MOUSE, KOM, KOM, KOM }, shown(a, 9));
		assertEquals(0, k.dynamicState[a]);
		// Frames 1..2 with 0 as the third argument keep alternating kom and seal at rate 1.
		d.SetDynamicPicStartEnd(a, 1, 2, 0, false);
		d.DynamicPicRefreshRate(a, 1);
		assertArrayEquals(new int[] { KOM, SEAL, KOM, SEAL }, shown(a, 4));
	}

	/**
	 * Samples the picture's top-left pixel on each of several paints. Each paint also steps the
	 * animation, so the array records its frame sequence.
	 */
	static int[] shown(int pic, int paints) {
		int[] c = new int[paints];
		for (int i = 0; i < paints; i++)
			c[i] = rgb(paint(), k.dynamicX[pic], k.dynamicY[pic]);
		return c;
	}

	@Test
	public void stringsLinesBoxesAndFillBoxesPaint() {
		int s = d.NewStr(10, 100, "WWWW", 0);
		d.SetStrColor(s, 255, 0, 0);
		d.SetFont(s, 0, 1, 16);
		int l = d.NewLine(0, 150, 175, 150);
		d.SetLineColor(l, 0, 255, 0);
		int b = d.NewBox(20, 20, 30, 30);
		d.SetBoxColor(b, 0, 0, 255);
		int f = d.NewFillBox(100, 20, 20, 20);
		d.SetFillBoxColor(f, 255, 255, 0);
		Image im = paint();
		// Text pixels are counted rather than sampled at one point.
		assertTrue(count(im, 0xFF0000, 10, 100, 80, 130) > 20);
		assertEquals(0x00FF00, rgb(im, 0, 150));
		// The box is an outline: its left edge at x = 20 is blue, while (35, 35) inside it keeps
		// the title colour.
		assertEquals(0x0000FF, rgb(im, 20, 35));
		assertEquals(TITLE, rgb(im, 35, 35));
		assertEquals(0xFFFF00, rgb(im, 110, 30));

		d.SetStrCursor(s, 10, 10);
		d.StrVectorMove(s, 0, 5);
		d.LineVectorMove(l, 0, 2, 0, 2);
		d.BoxVectorMove(b, 5, 0);
		d.SetBoxSize(b, 10, 10);
		d.SetFillBoxCursor(f, 120, 40);
		d.SetFillBoxSize(f, 5, 5);
		im = paint();
		assertEquals(0, count(im, 0xFF0000, 10, 100, 80, 130));
		assertTrue(count(im, 0xFF0000, 10, 15, 80, 45) > 20);
		assertEquals(0x00FF00, rgb(im, 88, 152));
		assertEquals(0x0000FF, rgb(im, 35, 25));
		assertEquals(TITLE, rgb(im, 20, 35));
		assertEquals(0xFFFF00, rgb(im, 124, 44));
		assertEquals(TITLE, rgb(im, 110, 30));

		// An empty string draws nothing, and each disabled object leaves the title showing.
		d.SetStrText(s, "");
		d.SetLineEnabled(l, false);
		d.SetBoxEnabled(b, false);
		d.SetFillBoxEnabled(f, false);
		im = paint();
		assertEquals(0, count(im, 0xFF0000, 10, 15, 80, 45));
		assertEquals(TITLE, rgb(im, 88, 152));
		assertEquals(TITLE, rgb(im, 35, 25));
		assertEquals(TITLE, rgb(im, 122, 42));
	}

	@Test
	public void virtualLinksOffsetAndHideTheirGroup() {
		// Linked objects are drawn offset by the link's position: the seal at 0,0 appears at
		// 20,30, and the fill box at 40,0 appears at 60,30.
		int l = d.NewVirtualLink(20, 30, true);
		int p = d.NewPic(0, 0, "/seal.png", 0);
		d.SetPicLink(p, l);
		int f = d.NewFillBox(40, 0, 5, 5);
		d.SetFillBoxColor(f, 255, 255, 0);
		d.SetFillBoxLink(f, l);
		Image im = paint();
		assertEquals(SEAL, rgb(im, 20, 30));
		assertEquals(TITLE, rgb(im, 19, 30));
		assertEquals(0xFFFF00, rgb(im, 60, 30));
		// Moving the link moves its whole group, and disabling the link hides both members.
		d.VirtualLinkVectorMove(l, 10, 0);
		assertEquals(TITLE, rgb(paint(), 29, 30));
		d.SetVirtualLinkEnabled(l, false);
		im = paint();
		assertEquals(TITLE, rgb(im, 30, 30));
		assertEquals(TITLE, rgb(im, 70, 30));
		d.SetVirtualLinkEnabled(l, true);
		d.SetVirtualLinkCursor(l, 0, 0);
		assertEquals(SEAL, rgb(paint(), 0, 0));
	}

	/** Index moves, and that none moves past either end of the list. */
	@Test
	public void indexMovesChangeDrawingOrder() {
		int a = d.NewPic(0, 0, "/mouse.png", 0);
		int b = d.NewPic(0, 0, "/kom.png", 0);
		assertEquals(KOM, rgb(paint(), 0, 0));
		// The order arrays are stored bottom first: index 0 is drawn first, so kMoveFirst puts an
		// object on top and kMoveLast puts it at index 0, under everything. b starts on top and
		// the background at the bottom, so the next four moves change nothing, which the copies
		// confirm.
		int[] types = k.objectTypes.clone(), indices = k.objectIndices.clone();
		d.SetPicIndex(b, kernel.kMovePrevious);
		d.SetPicIndex(b, kernel.kMoveFirst);
		d.SetPicIndex(m.background, kernel.kMoveNext);
		d.SetPicIndex(m.background, kernel.kMoveLast);
		assertArrayEquals(types, k.objectTypes);
		assertArrayEquals(indices, k.objectIndices);
		d.SetPicIndex(a, kernel.kMovePrevious);
		assertEquals(MOUSE, rgb(paint(), 0, 0));
		d.SetPicIndex(a, kernel.kMoveNext);
		assertEquals(KOM, rgb(paint(), 0, 0));
		d.SetPicIndex(a, kernel.kMoveFirst);
		assertEquals(MOUSE, rgb(paint(), 0, 0));
		d.SetPicIndex(a, kernel.kMoveLast);
		d.SetPicIndex(b, kernel.kMoveLast);
		assertEquals(TITLE, rgb(paint(), 0, 0));
		assertEquals(b, k.objectIndices[0]);
		assertEquals(a, k.objectIndices[1]);
		// A text object moved last also lands in slot 0, so strings share one order with pictures.
		int s = d.NewStr(0, 0, "", 0);
		d.SetStrIndex(s, kernel.kMoveLast);
		assertEquals(kernel.kText, k.objectTypes[0]);
	}

	@Test
	public void tileMapPaintsVisibleCellsAndScrolls() {
		// Hiding the background lets uncovered areas read white.
		d.SetPicEnabled(m.background, false);
		// A map whose image path does not exist makes SetBrickMap return false.
		assertFalse(k.Brick.SetBrickMap("/none", new byte[][] { { 1 } }, 1, 0, 0, 255));
		byte[][] map = { { 0, 1 }, { 2, 1 }, { 0, 0 } };
		// The map is indexed [column][row] with 40 px tiles. Cells holding 0, and areas past the
		// map, read 0x0000FF; other cells paint hole-coloured tiles. For example, (45, 5) is
		// column 1, row 0, value 2.
		assertTrue(k.Brick.SetBrickMap("/l", map, 2, 0, 0, 255));
		k.Brick.SetBrickEnabled(true);
		k.Brick.SetBrickCursor(0, 0);
		Image im = paint();
		int[] got = { rgb(im, 5, 5), rgb(im, 5, 45), rgb(im, 45, 5), rgb(im, 45, 45), rgb(im, 85, 5), rgb(im, 150, 5) };
		assertArrayEquals(new int[] { 0xFF, HOLE, HOLE, HOLE, 0xFF, 0xFF }, got);
		// A cursor of -50,-50 scrolls 50 px, so the start column and row are 50 / 40 = 1 and the
		// 10 px rest shifts the tiles. Then (5, 5) falls in column 1, row 1 (value 1), and (35, 5)
		// in column 2 (value 0).
		k.Brick.SetBrickCursor(-50, -50);
		assertArrayEquals(new int[] { 1, 1 }, new int[] { k.brickStartCol, k.brickStartRow });
		im = paint();
		assertArrayEquals(new int[] { HOLE, 0xFF, 0xFF }, new int[] { rgb(im, 5, 5), rgb(im, 5, 35), rgb(im, 35, 5) });
		// After this move the cursor is 0,10. (5, 5) lies above the map, (45, 15) is column 1, row
		// 0, and (5, 55) is column 0, row 1.
		k.Brick.BrickVectorMove(50, 60);
		im = paint();
		assertArrayEquals(new int[] { 0xFF, HOLE, HOLE }, new int[] { rgb(im, 5, 5), rgb(im, 45, 15), rgb(im, 5, 55) });
		// With 20 px tiles, (5, 25) falls in row 1 and (25, 5) in column 1.
		k.Brick.SetBrickSize(20, 20);
		k.Brick.SetBrickCursor(0, 0);
		im = paint();
		assertArrayEquals(new int[] { 0xFF, HOLE, HOLE }, new int[] { rgb(im, 5, 5), rgb(im, 5, 25), rgb(im, 25, 5) });
		byte[][] wide = new byte[8][1];
		for (byte[] column : wide)
			column[0] = 1;
		k.Brick.SetBrickMap("/l", wide, 1, 0, 0, 255);
		k.Brick.SetBrickEnabled(true);
		k.Brick.SetBrickSize(10, 10);
		k.Brick.SetBrickCursor(0, 0);
		assertEquals(HOLE, rgb(paint(), 100, 5)); // the eighth column: 40 px tiles showed six
		// With bricks off and the background hidden, the pixel reads white.
		k.Brick.SetBrickEnabled(false);
		assertEquals(0xFFFFFF, rgb(paint(), 5, 5));
	}

	@Test
	public void messageBoxChoosesAndReportsItsButton() {
		paint();
		paint();
		k.keyPressed(49); // held while the box shows
		u.MsgBox(9999, 10, 40, 150, 80, "T", "a\nb", kernel.msgYes | kernel.msgNo);
		Image im = paint();
		assertEquals(BOX, rgb(im, 12, 100));
		assertEquals(0x0B266B, rgb(im, 100, 45));
		// The buttons follow both LEFT/RIGHT and UP/DOWN: RIGHT gives 1 and UP 0, and after DOWN
		// and LEFT select picks button 0.
		key(RIGHT);
		assertEquals(1, u.buttonOrder);
		key(UP);
		assertEquals(0, u.buttonOrder);
		key(DOWN);
		key(LEFT);
		key(SELECT);
		assertFalse(u.msgShown);
		k.keyReleased(49);
		// keyCount drops to 0, so the box left no held key behind in the buffer.
		assertEquals(0, k.keyCount);
		assertEquals(TITLE, rgb(paint(), 12, 100));
		assertEquals(2, m.funState); // MsgBoxReceive(9999, 0): Yes
		assertEquals(2, m.sysState);
	}

	/** Button flags keep the first two labels; the default button; the timeout hides the box. */
	@Test
	public void messageBoxFlagsDefaultButtonAndTimeout() throws Exception {
		// Of four button flags only two labels are kept, and msgDefaultButton2 preselects the
		// second button.
		u.MsgBox(1, 10, 40, 150, 80, "T", "", kernel.msgOk | kernel.msgCancel | kernel.msgYes | kernel.msgDefaultButton2);
		assertEquals(2, u.buttonCount);
		assertArrayEquals(new String[] { "完成", "取消" }, u.buttonLabels);
		assertEquals(1, u.buttonOrder);
		u.EndMsgBox();
		assertFalse(u.msgShown);
		u.MsgBox(1, 10, 40, 150, 80, "T", "", kernel.msgRetry);
		assertEquals(1, u.buttonCount);
		assertEquals("重試", u.buttonLabels[0]);
		// With a single button, RIGHT has nowhere to move.
		key(RIGHT);
		assertEquals(0, u.buttonOrder);
		// The last argument is a timeout in ms. The box survives two paints, a paint after 100 ms
		// closes it, and the title's sysState stays 0.
		u.MsgBox(1, 10, 40, 150, 80, "T", "", kernel.msgOk, 50);
		paint();
		paint();
		assertTrue(u.msgShown);
		Thread.sleep(100);
		paint();
		assertFalse(u.msgShown);
		assertEquals(0, m.sysState);
	}

	@Test
	public void textInputShowsTextBoxAndReturns() throws Exception {
		JavaStart midlet = JavaStart.getInstance();
		Display display = Display.getDisplay(midlet);
		// Input with number 0 leaves the kernel on screen.
		u.Input(0, "no");
		assertSame(k, display.getCurrent());
		// Other numbers show the MIDlet's text box holding the given text, and both Ok and Exit
		// bring the kernel back. Each switch is awaited with waitFor.
		u.Input(3, "abc");
		waitFor(() -> display.getCurrent() == midlet.t, 3000);
		assertEquals("abc", midlet.t.getString());
		assertEquals(3, midlet.TBNo);
		midlet.commandAction(midlet.Ok, midlet.t);
		waitFor(() -> display.getCurrent() == k, 3000);
		u.Input(4, "x");
		waitFor(() -> display.getCurrent() == midlet.t, 3000);
		midlet.commandAction(midlet.Exit, midlet.t);
		waitFor(() -> display.getCurrent() == k, 3000);
	}

	@Test
	public void storageReadsLatestRecordAndResources() throws Exception {
		// An unknown record reads as the empty string, and each write replaces what is read back,
		// so the last of three writes wins.
		assertEquals("", u.FileRead("k8"));
		assertTrue(u.FileWrite("k8", "one"));
		assertTrue(u.FileWrite("k8", "two"));
		assertTrue(u.FileWrite("k8", "3"));
		assertEquals("3", u.FileRead("k8"));
		// A name starting with '/' reads a resource instead, one char per byte, as the length and
		// PNG signature checks show.
		String png = u.FileRead("/rule.png");
		InputStream in = getClass().getResourceAsStream("/rule.png");
		int size = 0;
		while (in.read() != -1)
			size++;
		assertEquals(size, png.length());
		assertEquals("\u0089PNG", png.substring(0, 4));
	}

	@Test
	public void helpers() {
		assertTrue(Math.abs(u.GetTime() - System.currentTimeMillis()) < 1000);
		long t = System.currentTimeMillis();
		u.Delay(200);
		assertTrue(System.currentTimeMillis() - t >= 200);
		assertNotEquals(u.Rand(), u.Rand());
		assertTrue(u.CmpStr("abc", "abc"));
		assertFalse(u.CmpStr("abd", "abc"));
		assertFalse(u.CmpStr("", "abc"));
		assertFalse(u.CmpStr("ab", "abc"));
		assertFalse(u.CmpStr("abc", "ab"));
		// The second argument zero-pads to at least that many digits: 100 = 1·62 + 38, giving
		// digits 1 and c, so the result is 001c.
		assertEquals("001c", u.Int2SpcHex(100, 4));
		assertEquals("0", u.Int2SpcHex(0, 0));
		// Digits run 0-9, A-Z, a-z in base 62: 10 is A, 36 is a, 62 is 10 and 3844 = 62² is 100.
		// Each value must also round-trip through SpcHex2Int.
		int[] values = { 9, 10, 35, 36, 61, 62, 3843, 3844, Integer.MAX_VALUE };
		String[] hex = { "9", "A", "Z", "a", "z", "10", "zz", "100", "2LKcb1" };
		for (int i = 0; i < values.length; i++) {
			assertEquals(hex[i], u.Int2SpcHex(values[i], 1));
			assertEquals(values[i], u.SpcHex2Int(hex[i]));
		}
		// Beep is called for modes 0 to 4 only to show none of them throws.
		for (int mode = 0; mode < 5; mode++)
			u.Beep(mode);
	}

	@Test
	public void soundListReportsPlayPauseStopAndChange() throws Exception {
		// The callback can run on another thread, so adding to the list and the final comparison
		// both lock it.
		List<Integer> events = new ArrayList<Integer>();
		ReceiveEvent r = new ReceiveEvent() {
			public void SoundStatusChange(int state) {
				synchronized (events) {
					events.add(state);
				}
			}

			public void Receive(boolean ok, String s) {
			}
		};
		// Creating the sound and the first Play(0) yield three events: MusicChange, Play and
		// Pause.
		byte[][] notes = { { 1, 40 }, { 13, 1 }, { 61, 1 } };
		kernelSound s = new kernelSound(r, notes, 3, 5, true);
		s.Play(0);
		waitFor(() -> events.size() == 3, 3000);
		long t = System.currentTimeMillis();
		s.Play(0); // plays the whole list again, from its 200 ms first note
		waitFor(() -> events.size() == 5, 3000);
		assertTrue(System.currentTimeMillis() - t >= 150);
		// Play(2) and Play(-1) each report Play. Stop, SetSound, Pause and Exit then report Stop,
		// MusicChange, Pause and Stop.
		s.Play(2);
		s.Play(-1);
		Thread.sleep(300);
		s.Stop();
		s.SetSound(notes, 1, 5);
		s.Pause();
		s.Exit();
		Integer[] want = { kernelSound.MusicChange, kernelSound.Play, kernelSound.Pause, kernelSound.Play,
				kernelSound.Pause, kernelSound.Play,
				kernelSound.Play, kernelSound.Stop, kernelSound.MusicChange, kernelSound.Pause, kernelSound.Stop };
		synchronized (events) {
			assertEquals(Arrays.asList(want), events);
		}
	}

	@Test
	public void networkFetchesBodyAndReportsFailures() throws Exception {
		// The server echoes the request path, without its slash, as the body. A path starting with
		// /chunked is answered with length 0, which HttpServer sends chunked.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = ex.getRequestURI().getPath().substring(1).getBytes("ISO-8859-1");
			ex.sendResponseHeaders(200, ex.getRequestURI().getPath().startsWith("/chunked") ? 0 : body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		BlockingQueue<String> got = new ArrayBlockingQueue<String>(5);
		kernelNetwork n = new kernelNetwork(new ReceiveEvent() {
			public void SoundStatusChange(int state) {
			}

			public void Receive(boolean ok, String s) {
				got.add(ok + ":" + s);
			}
		});
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			assertTrue(n.NetworkIsIdle());
			n.SendData(0, url + "hello");
			assertEquals("true:hello", got.poll(5, TimeUnit.SECONDS));
			// Each request waits for NetworkIsIdle before the next one is sent.
			waitFor(n::NetworkIsIdle, 1000);
			n.SendData(0, url + "chunked-body");
			assertEquals("true:chunked-body", got.poll(5, TimeUnit.SECONDS));
			// With the server stopped, and again for a URL with no scheme, the callback gets false
			// and an empty string.
			server.stop(0);
			waitFor(n::NetworkIsIdle, 1000);
			n.SendData(0, url + "gone");
			assertEquals("false:", got.poll(5, TimeUnit.SECONDS));
			waitFor(n::NetworkIsIdle, 1000);
			n.SendData(0, "127.0.0.1/no-scheme");
			assertEquals("false:", got.poll(5, TimeUnit.SECONDS));
			waitFor(n::NetworkIsIdle, 1000);
		} finally {
			server.stop(0);
			n.Exit();
		}
		n.t.join(1000);
		assertFalse(n.t.isAlive());
	}

	@Test
	public void controlSpeedPaintCountKeysAndTimer() throws Exception {
		k.SetSpeed(50);
		assertEquals(50, k.GetSpeed());

		// With key events off, DOWN leaves optMv at 0; once they are on, it moves it.
		k.SetKeyEvent(false);
		key(DOWN);
		assertEquals(0, m.optMv);
		k.SetKeyEvent(true);
		key(DOWN);
		assertEquals(1, m.optMv);

		// Run starts the real timer, whose tick applies DOWN to the cursor frame. After Pause,
		// DOWN is pressed while holding the tick lock, and 2.5 s with no frame change shows that
		// no tick ran.
		k.Run();
		waitFor(() -> frame(m.optSel) == 1, 5000);
		k.Pause();
		Thread.sleep(100);
		synchronized (k.thread) {
			key(DOWN);
		}
		Thread.sleep(2500);
		assertEquals(1, frame(m.optSel));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped to capture what Input(1, "") prints, and the finally block
		// restores it even if the wait times out.
		System.setOut(new PrintStream(printed, true));
		try {
			u.Input(1, "");
			waitFor(() -> printed.toString().contains("mPicNumber:1"), 3000);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("mStrNumber:4"));

		// The count restarts at 0 and reads 3 after the three paints that follow.
		k.SetPaintCount(0);
		assertEquals(0, k.GetPaintCount());
		u.MsgBox(1, 10, 40, 150, 80, "T", "", kernel.msgOk);
		assertEquals(TITLE, rgb(paint(), 12, 100)); // the first two paints after 0 skip the program's events
		assertEquals(TITLE, rgb(paint(), 12, 100));
		assertEquals(BOX, rgb(paint(), 12, 100));
		assertEquals(3, k.GetPaintCount());
	}

	/** Released keys leave the buffer packed; a sixth held key is not buffered. */
	@Test
	public void keyBufferStaysPacked() {
		// Six presses go into a five-slot buffer, so key 54 is not stored.
		for (int c = 49; c < 55; c++)
			k.keyPressed(c);
		assertEquals(5, k.keyCount);
		assertArrayEquals(new int[] { 49, 50, 51, 52, 53 }, k.keyBuffer);
		// Releasing a key moves the last buffered key into its slot and zeroes the end: releasing
		// 49 puts 53 in slot 0.
		k.keyReleased(49);
		assertArrayEquals(new int[] { 53, 50, 51, 52, 0 }, k.keyBuffer);
		k.keyReleased(52);
		// Releasing 52, the last slot, just zeroes it, and releasing 54, which was never buffered,
		// changes nothing.
		k.keyReleased(54);
		assertArrayEquals(new int[] { 53, 50, 51, 0, 0 }, k.keyBuffer);
		k.keyReleased(50);
		k.keyReleased(53);
		k.keyReleased(51);
		assertEquals(0, k.keyCount);
		assertArrayEquals(new int[5], k.keyBuffer);
	}
}
