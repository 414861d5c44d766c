import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts JavaStart in MicroEmulator's Headless, pauses the kernel's timer with its own
 * Pause and makes each tick the way kernelThread makes it.
 */
class Phone {
	static final int SELECT = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, BACK = -8;
	static final String LAUNCHES = "mogamer_octopus";
	static kernel k;
	static MainClass m;

	/** Starts the MIDlet, or launches the game anew in it, and pauses its timer. */
	static void start() throws Exception {
		JavaStart midlet = JavaStart.getInstance();
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "JavaStart" });
			waitFor(() -> JavaStart.getInstance() != null && JavaStart.getInstance().kernelCanvas != null, 10000);
			midlet = JavaStart.getInstance();
		} else {
			k.thread.Stop();
			midlet.extMain = null; // a new launch: startApp builds the game again
			midlet.startApp();
		}
		k = (kernel) midlet.kernelCanvas;
		k.Pause();
		waitFor(() -> k.paintCount > 1, 10000);
		Thread.sleep(100);
		synchronized (k.thread) {
			m = k.mainClass;
		}
		if (k.paintCount == 2)
			paint(); // the paint after the first tick, which lets keys through
	}

	static void waitFor(BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertTrue("timed out", done.getAsBoolean());
	}

	static void tick() {
		synchronized (k.thread) {
			m.GetEvents(k.keyCount, k.keyBuffer);
		}
	}

	static void key(int code) {
		k.keyPressed(code);
		k.keyReleased(code);
	}

	static Image paint() {
		k.repaintRequests = 1;
		Image im = Image.createImage(k.getWidth(), k.getHeight());
		k.paint(im.getGraphics());
		return im;
	}

	static int rgb(Image im, int x, int y) {
		int[] p = new int[1];
		im.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0] & 0xFFFFFF;
	}

	/** The frame a dynamic picture shows, counted from its first. */
	static int frame(int pic) {
		return k.dynamicFrame[pic] - k.dynamicIndex[pic];
	}

	/** Title option 0, select: the loading screen, then the play screen. */
	static void startRound() {
		key(SELECT);
		tick();
		tick();
		tick();
	}

	/** The tick after sysState 4 waits 2 s and exits: the timer stops and the MIDlet is destroyed. */
	static void tickToExit() {
		JavaStart midlet = JavaStart.getInstance();
		long t = System.currentTimeMillis();
		tick();
		assertTrue(System.currentTimeMillis() - t >= 2000);
		assertTrue(k.thread.stopped);
		assertTrue(MIDletBridge.getMIDletContext(midlet) == null);
	}
}
