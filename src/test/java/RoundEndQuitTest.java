/*
 * Ends a round by setting the deadline to now, then picks the result menu's second option: the
 * menu hides, the splash shows and the game exits.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** G10: Quit in the result menu exits. */
public class RoundEndQuitTest extends Phone {
	@Test
	public void quitInResultMenuExits() throws Exception {
		start();
		startRound();
		m.endT = System.currentTimeMillis();
		tick();
		tick();
		key(DOWN);
		key(SELECT);
		tick();
		assertFalse(k.picVisible[m.endMenu]);
		assertEquals(GameTest.SPLASH, rgb(paint(), 5, 5));
		tickToExit();
	}
}
