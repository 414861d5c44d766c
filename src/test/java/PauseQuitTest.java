import static org.junit.Assert.*;

import org.junit.Test;

/** G9: Yes in the pause box clears the play screen and exits. */
public class PauseQuitTest extends Phone {
	@Test
	public void yesInPauseBoxQuits() throws Exception {
		start();
		startRound();
		key(BACK);
		key(SELECT);
		assertEquals(2, m.funState);
		tick();
		assertEquals("", k.textStrings[m.scStr]);
		assertFalse(k.picVisible[m.mask[4]]);
		assertEquals(GameTest.SPLASH, rgb(paint(), 5, 5));
		tickToExit();
	}
}
