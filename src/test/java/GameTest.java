/*
 * Drives the game through Phone's helpers. Each test starts from a fresh launch, sends keys, runs
 * ticks by hand and samples pixels of painted images, then checks MainClass fields and kernel
 * arrays. Phone pauses the kernel's timer, so nothing changes unless a test calls tick(), paint()
 * or key(). A key moves the cursor at once, while screen changes and frame updates wait for the
 * next tick. Several tests write MainClass fields directly to set up a hole's animal, score, level
 * or combo before a single key or tick.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** The game's jobs G1, G3-G5 and G7-G10, on a fresh start of JavaStart each. */
public class GameTest extends Phone {
	/**
	 * The constants are 24-bit RGB values as rgb() returns them. Sampling one fixed pixel such as
	 * (5, 5) tells which screen is painted.
	 */
	static final int SPLASH = 0x1E3C8C, TITLE = 0x28823C, LOADING = 0x5A5A5A, RULE = 0xC8BE78,
			BG = 0x6E461E, HOLE = 0x3C230A, TIMEOUT = 0xC80000, END_MENU = 0x0078C8, CURSOR_5 = 0xFF00C8;

	@Before
	public void setUp() throws Exception {
		// start() relaunches the game inside the running MIDlet, so every test begins at the title
		// with the timer paused.
		start();
	}

	@Test
	public void launchShowsSplashThenTitleAndCountsLaunches() throws Exception {
		// A kernel built directly paints the splash before any tick has run. The next paint() uses
		// the launched kernel, which has already passed the splash.
		kernel fresh = new kernel(JavaStart.getInstance(), new MainClass(), 5, 100, 25, 250, 60, 10, 1, 1, 1, 15);
		Image splash = Image.createImage(176, 220);
		fresh.paint(splash.getGraphics());
		assertEquals(SPLASH, rgb(splash, 5, 5));

		Image title = paint();
		assertEquals(TITLE, rgb(title, 5, 5));
		assertEquals(0xFAFAFA, rgb(title, 44, 170)); // cursor frame 0
		assertEquals(0xFFFFFF, rgb(title, 25, 174)); // left arrow
		assertNotEquals(TITLE, rgb(title, 134, 174)); // right arrow

		// After pauseApp and startApp, the kernel and MainClass state must survive: the option
		// that DOWN moved is still 1.
		key(DOWN);
		JavaStart midlet = JavaStart.getInstance();
		midlet.pauseApp();
		midlet.startApp(); // a resume keeps the running game
		assertSame(k, midlet.kernelCanvas);
		assertEquals(1, m.optMv);

		// The launch counter is a decimal string stored under LAUNCHES, and each start() adds one
		// to it.
		int launches = Integer.parseInt(k.Util.FileRead(LAUNCHES));
		start();
		assertEquals(launches + 1, Integer.parseInt(k.Util.FileRead(LAUNCHES)));
	}

	@Test
	public void titleCursorWrapsAndArrowsFollow() {
		key(DOWN);
		tick();
		assertEquals(1, m.optMv);
		assertEquals(1, frame(m.optSel));
		// There are four options, 0 to 3. RIGHT and DOWN both move forward, so 1 goes to 2 and
		// then to 3, and the cursor frame follows only after the tick.
		key(RIGHT);
		key(DOWN);
		tick();
		assertEquals(3, frame(m.optSel));
		assertArrows(1, 1, 0, 1);
		// Moving forward from 3 wraps to 0, and the two arrows swap their frame ranges.
		key(RIGHT);
		tick();
		assertEquals(0, m.optMv);
		assertEquals(0, frame(m.optSel));
		assertArrows(0, 1, 1, 1);
		// UP from 0 wraps back to 3 without a tick. LEFT and then UP go from 3 to 2 to 1.
		key(UP);
		assertEquals(3, m.optMv);
		assertArrows(1, 1, 0, 1);
		key(LEFT);
		key(UP);
		assertEquals(1, m.optMv);
		key(UP);
		assertArrows(0, 1, 1, 1);
	}

	static void assertArrows(int rightStart, int rightEnd, int leftStart, int leftEnd) {
		// Each range is taken relative to the arrow's dynamicIndex, as frame() does, so the
		// expected values are frame numbers within that arrow's own set.
		int[] got = { k.dynamicStartFrame[m.rightArrow] - k.dynamicIndex[m.rightArrow],
				k.dynamicEndFrame[m.rightArrow] - k.dynamicIndex[m.rightArrow],
				k.dynamicStartFrame[m.leftArrow] - k.dynamicIndex[m.leftArrow],
				k.dynamicEndFrame[m.leftArrow] - k.dynamicIndex[m.leftArrow] };
		assertArrayEquals(new int[] { rightStart, rightEnd, leftStart, leftEnd }, got);
	}

	@Test
	public void helpShowsRulesAndSelectReturns() {
		key(DOWN);
		// Option 1 opens the rules screen on the next tick and hides the title cursor.
		key(SELECT);
		tick();
		assertEquals(RULE, rgb(paint(), 5, 5));
		assertFalse(k.dynamicVisible[m.optSel]);
		// A second select returns to the title with the cursor reset to option 0, which is why one
		// DOWN gives 1 again.
		key(SELECT);
		tick();
		Image im = paint();
		assertEquals(TITLE, rgb(im, 5, 5));
		assertEquals(0xFAFAFA, rgb(im, 44, 170));
		key(DOWN);
		assertEquals(1, m.optMv);
	}

	@Test
	public void soundOptionTurnsSoundOffAndOn() {
		key(DOWN);
		key(DOWN);
		// Option 2 toggles sound. Both ticks are needed before soundC and the cursor frame change:
		// frame 4 when off, 2 when on.
		key(SELECT);
		tick();
		tick();
		assertFalse(m.soundC);
		assertEquals(4, frame(m.optSel));
		// Stopping Rsound first clears its state, so the next check shows that moving the cursor
		// with sound off does not start it.
		m.Rsound.stop();
		key(UP);
		key(DOWN);
		assertNotEquals(com.nokia.mid.sound.Sound.SOUND_PLAYING, m.Rsound.getState());
		key(SELECT);
		tick();
		tick();
		assertTrue(m.soundC);
		assertEquals(2, frame(m.optSel));
		key(UP);
		assertEquals(com.nokia.mid.sound.Sound.SOUND_PLAYING, m.Rsound.getState());
	}

	@Test
	public void startShowsLoadingThenPlayScreen() {
		// The first tick after select paints the loading screen. The second enters sysState 2 and
		// sets endT about 60 s ahead. The third paints the play field and its texts.
		key(SELECT);
		tick();
		assertEquals(LOADING, rgb(paint(), 5, 5));
		tick();
		assertEquals(2, m.sysState);
		long left = m.endT - System.currentTimeMillis();
		assertTrue(left > 60000 && left <= 61000);
		tick();
		Image im = paint();
		assertEquals(BG, rgb(im, 100, 40));
		assertEquals(HOLE, rgb(im, 28, 121));
		String[] hud = { k.textStrings[m.scStr], k.textStrings[m.gTStr], k.textStrings[m.hitNStr],
				k.textStrings[m.cbStr], k.textStrings[m.LvStr] };
		hud[1] = hud[1].substring(0, 7); // 60 or 61: the ticks here come within the same ms
		assertArrayEquals(new String[] { "Score: 0", "Time: 6", " Hits: 0", "Combo: 0", "Level: 1" }, hud);
		// A round opens with two animals up, and the visible pictures of the nine holes must agree
		// with animalActiveCount.
		assertEquals(2, m.animalActiveCount);
		int shown = 0;
		for (int i = 0; i < 9; i++)
			shown += k.dynamicVisible[m.animalPic[i]] ? 1 : 0;
		assertEquals(2, shown);
	}

	@Test
	public void risenAnimalIsHitByItsKey() {
		startRound();
		int x = -1;
		// Up to 30 ticks are allowed for some hole to become hittable. If several become hittable
		// in the same tick, the highest hole number is kept.
		for (int t = 0; t < 30 && x < 0; t++) {
			tick();
			for (int i = 0; i < 9; i++)
				if (m.amCanHit[i])
					x = i;
		}
		assertTrue(x >= 0);
		int type = m.animalType[x];
		// Keys '1' to '9' address holes 0 to 8. At level 1, type 0 scores 10, type 4 scores 40,
		// and type 8 scores nothing and resets the combo.
		key('1' + x);
		assertEquals(type == 0 ? 10 : type == 4 ? 40 : 0, m.score);
		assertEquals(type == 8 ? 0 : 1, m.combo);
		assertEquals(type + 1, m.holeST[x]);
		assertFalse(m.amUpDownCrl[x]);
	}

	/** Points per animal and level, and the three kinds of miss. */
	@Test
	public void hitsScoreByAnimalAndLevelAndMissesResetCombo() {
		startRound();
		int x = shownAnimal();
		// Each case is {type, level, expected score}: type 0 gives 10 at level 1 and 30 at level
		// 5, type 4 gives 40 and 140, and type 8 gives 0.
		int[][] cases = { { 0, 1, 10 }, { 0, 5, 30 }, { 4, 1, 40 }, { 4, 5, 140 }, { 8, 3, 0 } };
		for (int[] c : cases) {
			m.animalType[x] = c[0];
			m.level = c[1];
			// Forcing both flags true makes each key a timely hit. Combo starts at 2, so a hit
			// leaves 3 and type 8 leaves 0. The effect shows frame 0 for a hit and frame 2 for
			// type 8.
			m.amCanHit[x] = true;
			m.amUpDownCrl[x] = true;
			m.score = 0;
			m.combo = 2;
			key('1' + x);
			assertEquals(c[2], m.score);
			assertEquals(c[0] == 8 ? 0 : 3, m.combo);
			assertEquals(c[0] == 8 ? 2 : 0, frame(m.effect[x]));
		}
		// a late key: the animal is up but no longer hittable
		m.amCanHit[x] = false;
		m.amUpDownCrl[x] = true;
		m.combo = 2;
		key('1' + x);
		assertEquals(0, m.combo);
		// an empty hole
		int empty = 0;
		// Looks for the first hole with no visible animal. Only two animals are up, so one exists
		// among the nine.
		while (k.dynamicVisible[m.animalPic[empty]])
			empty++;
		m.combo = 2;
		key('1' + empty);
		assertEquals(0, m.combo);
		assertEquals(2, frame(m.effect[empty]));
		assertEquals(0, m.score);
	}

	/**
	 * Returns the first hole whose animal picture is visible. Callers rely on startRound() leaving
	 * at least one animal up.
	 */
	static int shownAnimal() {
		for (int i = 0; i < 9; i++)
			if (k.dynamicVisible[m.animalPic[i]])
				return i;
		throw new AssertionError("no animal up");
	}

	@Test
	public void levelsRiseAtTheirThresholds() {
		startRound();
		// Each case is {score, level, expected level}, with the score just under a threshold so
		// that one type-0 hit and the next tick decide it. At level 1, 289 + 10 = 299 keeps level
		// 1, while 290 + 10 = 300 reaches level 2.
		int[][] cases = { { 289, 1, 1 }, { 290, 1, 2 }, { 1185, 2, 3 }, { 2980, 3, 4 }, { 4975, 4, 5 } };
		for (int[] c : cases) {
			int x = shownAnimal();
			m.animalType[x] = 0;
			m.amCanHit[x] = true;
			m.score = c[0];
			m.level = c[1];
			m.combo = 0;
			key('1' + x);
			tick();
			assertEquals("score " + m.score, c[2], m.level);
		}
	}

	@Test
	public void comboBonusesPushTheDeadline() {
		startRound();
		// level, combo before the hit, bonus ms
		int[][] cases = { { 1, 4, 1000 }, { 1, 9, 2000 }, { 1, 19, 4000 }, { 1, 29, 5000 }, { 1, 5, 0 },
				{ 2, 9, 2000 }, { 5, 14, 0 }, { 5, 24, 5000 } };
		// The hit raises the combo by one. At level 1, 4 to 5 adds 1000 ms, 9 to 10 adds 2000, 19
		// to 20 adds 4000, 29 to 30 adds 5000, and 5 to 6 adds nothing. At level 5, 15 adds
		// nothing but 25 adds 5000.
		for (int[] c : cases) {
			int x = shownAnimal();
			m.level = c[0];
			// The score is chosen so that the level check in the tick after the hit keeps the
			// level the case sets.
			m.score = c[0] == 5 ? 6000 : c[0] == 2 ? 500 : 0;
			m.animalType[x] = 0;
			m.amCanHit[x] = true;
			m.combo = c[1];
			long end = m.endT;
			key('1' + x);
			tick();
			assertEquals("level " + c[0] + " combo " + m.combo, end + c[2], m.endT);
		}
	}

	@Test
	public void fullyOutAnimalTurnsAndSinksAfterItsEndCall() throws Exception {
		startRound();
		int x = shownAnimal();
		// Setting holeST to the type and animalY to holeStartY - amHeight puts the animal fully
		// out, and one tick moves holeST to 6.
		m.animalType[x] = m.holeST[x] = 4;
		m.amUpDownCrl[x] = true;
		m.animalY[x] = MainClass.holeStartY[x] - MainClass.amHeight;
		tick();
		assertEquals(6, m.holeST[x]);
		// Paints step the animation until dynamicState reaches 2, the ended state that KernelTest
		// also checks.
		for (int i = 0; i < 10 && k.dynamicState[m.animalPic[x]] != 2; i++)
			paint();
		assertEquals(2, k.dynamicState[m.animalPic[x]]);
		// The real timer now runs, so the end report reaches the game and the animal sinks. holeST
		// must return to 4 and stay there.
		k.Run();
		waitFor(() -> !m.amUpDownCrl[x], 8000);
		k.Pause();
		Thread.sleep(100);
		// Taking the lock that ticks hold waits out a tick already in progress, and the sleep
		// after it leaves time for a second report to show up if one were made.
		synchronized (k.thread) {
		}
		Thread.sleep(100);
		assertEquals(4, m.holeST[x]); // reported once only
	}

	/** An unhit mouse or octopus that sinks resets the combo; a seal does not. */
	@Test
	public void sinkingUnhitAnimalResetsComboButNotForSeals() {
		startRound();
		int x = shownAnimal();
		int[] types = { 0, 4, 8 };
		for (int type : types) {
			// Each pass rebuilds an animal sitting at holeStartY, still hittable and unhit, so the
			// next tick starts it sinking.
			k.dynamicVisible[m.animalPic[x]] = true;
			m.animalType[x] = m.holeST[x] = type;
			m.amCanHit[x] = true;
			m.amUpDownCrl[x] = false;
			m.animalY[x] = MainClass.holeStartY[x];
			m.combo = 3;
			tick();
			assertEquals(type == 8 ? 3 : 0, m.combo);
			assertTrue(m.amUpDownCrl[x]);
			assertFalse(m.amCanHit[x]);
		}
	}

	@Test
	public void backKeyPausesAndNoResumes() {
		startRound();
		// BACK during play enters sysState 5 and opens a message box. While paused, each tick
		// moves endT 100 ms later, so paused time does not count.
		key(BACK);
		assertEquals(5, m.sysState);
		assertTrue(k.Util.msgShown);
		assertEquals("遊戲中止", k.Util.msgT);
		long end = m.endT;
		tick();
		assertEquals(end + 100, m.endT);
		// RIGHT selects button 1, and LEFT then RIGHT show the choice moves both ways. Select on
		// button 1 resumes play in sysState 2.
		key(RIGHT);
		assertEquals(1, k.Util.buttonOrder);
		key(LEFT);
		key(RIGHT);
		key(SELECT);
		assertFalse(k.Util.msgShown);
		assertEquals(2, m.sysState);
		assertEquals(0, m.funState);
		tick();
		assertTrue(k.textStrings[m.gTStr].startsWith("Time: 6"));
	}

	@Test
	public void timeUpShowsTimeoutThenResultMenuAndReplay() {
		startRound();
		m.score = 50;
		// Setting endT to now ends the round on the next tick, which paints the timeout image. The
		// second tick enters sysState 3 and the third paints the result menu.
		m.endT = System.currentTimeMillis();
		tick();
		assertEquals(TIMEOUT, rgb(paint(), 87, 150));
		tick();
		assertEquals(3, m.sysState);
		tick();
		Image im = paint();
		assertEquals(END_MENU, rgb(im, 87, 150));
		assertEquals(CURSOR_5, rgb(im, 87, 90));
		// DOWN moves the result cursor to frame 1, placed 30 px below holeStartY[0]. The title's
		// optMv stays 0, so the key reaches only the result menu.
		key(DOWN);
		tick();
		assertEquals(1, frame(m.endSel));
		assertEquals(MainClass.holeStartY[0] + 30, k.dynamicY[m.endSel]);
		key(DOWN);
		assertEquals(0, m.optMv);
		// Two UPs return to option 0, and selecting it restarts play with score 0 and a fresh
		// deadline more than 60 s ahead.
		key(UP);
		key(UP);
		key(SELECT);
		tick();
		assertEquals(2, m.sysState);
		assertEquals(0, m.score);
		assertFalse(k.picVisible[m.endMenu]);
		assertTrue(m.endT - System.currentTimeMillis() > 60000);
		tick();
		assertEquals("Score: 0", k.textStrings[m.scStr]);
	}
}
