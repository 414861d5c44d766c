import static org.junit.Assert.*;

import org.junit.Test;

/** G2: past 30 launches the notice box shows, the game stays still, and select closes it. */
public class TrialLimitTest extends Phone {
	@Test
	public void thirtyFirstLaunchShowsNoticeAndSelectCloses() throws Exception {
		start();
		assertFalse(k.Util.msgShown);
		k.Util.FileWrite(LAUNCHES, "30");
		start();
		assertTrue(k.Util.msgShown);
		assertEquals("注意", k.Util.msgT);
		assertEquals(1, k.Util.buttonCount);
		key(DOWN);
		tick();
		assertEquals(0, m.optMv);
		assertEquals(100, m.sysState);
		key(SELECT);
		assertFalse(k.Util.msgShown);
		tickToExit();
	}
}
