import static org.junit.Assert.*;

import org.junit.Test;

/** G6 and the kernel's Exit: option 3 shows the splash, then the game exits after 2 s. */
public class TitleQuitTest extends Phone {
	@Test
	public void quitShowsSplashThenExits() throws Exception {
		start();
		key(UP);
		key(SELECT);
		tick();
		assertEquals(GameTest.SPLASH, rgb(paint(), 5, 5));
		assertFalse(k.dynamicVisible[m.optSel]);
		assertEquals(4, m.sysState);
		tickToExit();
	}
}
