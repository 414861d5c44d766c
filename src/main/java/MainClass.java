/*
 * A nine-hole hit-the-animal game driven by the kernel's event loop. main wires up the draw, util
 * and brick helpers, builds the title screen, loads two sounds and bumps a stored launch counter.
 * Each GetEvents tick dispatches on sysState (0 title, 1 load, 2 play, 3 result menu, 4 exit, 5
 * paused), and each stage uses funState for its sub-steps. KeyDown and the DynamicPicIsStop and
 * MsgBoxReceive callbacks change the same fields that the tick handlers read. All per-hole data
 * lives in parallel arrays indexed 0 to 8.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

/**
 * 主遊戲執行類
 */
class MainClass implements ReceiveEvent {
	/**
	 * 內核類
	 */
	protected kernel obj;
	/**
	 * 繪圖類
	 */
	protected kernelDraw draw;
	/**
	 * 實用類
	 */
	protected kernelUtil util;
	/**
	 * 系統類
	 */
	protected kernelBrick brick;

	/**
	 * 遊戲狀態
	 */
	int sysState, funState;

	/**
	 * Gates playSound; title option 2 toggles it, and while it is false the title cursor shows
	 * frame 4 instead of frame 2.
	 */
	boolean soundC = true;
	/**
	 * Score only ever grows, so the level it selects in gPlay never drops within a round; combo
	 * counts consecutive good hits and any miss resets it.
	 */
	int score, hitN, combo, level;
	/**
	 * Set by KeyDown after a scoring hit so the next gPlay tick recomputes the level and time
	 * bonus exactly once.
	 */
	boolean hitRCrl;
	// 洞口的坐標,以左上角為原點
	static final int[] holeStartX = { 28, 87, 146, 28, 87, 146, 28, 87, 146 }, holeStartY = {
			82, 70, 82, 122, 110, 122, 162, 150, 162 };
	/**
	 * In Move, an animal whose top is more than this many pixels above its hole's top is treated
	 * as fully out.
	 */
	final static int amHeight = 35;
	int animalY[] = new int[9];
	/**
	 * Absolute round deadline in GetTime units; gPlay divides the remainder by 1000 to show
	 * seconds.
	 */
	long endT;
	/**
	 * optMv is the menu cursor, shared by the title (0..3) and the result menu (0..1);
	 * animalActiveCount tracks enabled animal sprites against the per-level animalQuota.
	 */
	int optMv, animalMoveSpeed, specialMoveSpeed, animalQuota,
			animalActiveCount;
	/**
	 * amUpDownCrl is true while rising and false while sinking; amCanHit is true from the moment
	 * the sprite reaches the hole top until it is hit or sinks back.
	 */
	boolean[] amUpDownCrl = new boolean[9], amCanHit = new boolean[9];
	/**
	 * animalType is the first frame of the animal's four-frame group (0, 4 or 8); holeST is the
	 * frame currently shown, with offset 0 idle, 1 hit and 2..3 the side animation.
	 */
	int[] animalType = new int[9], holeST = new int[9];
	/**
	 * 界面ID
	 */
	int background, optSel, leftArrow, rightArrow, endMenu, endSel;
	int[] animalPic = new int[9], mask = new int[9], effect = new int[9];
	int scStr, gTStr, hitNStr, cbStr, LvStr;
	Sound Rsound, Wsound;

	// 主函數
	public void main(final kernel obj) {

		this.obj = obj;

		this.draw = this.obj.Draw;

		this.util = this.obj.Util;

		this.brick = this.obj.Brick;

		this.obj.SetSpeed(100);

		this.background = this.draw.NewPic(0, 0, "/title.png", 0);

		// 創建選擇游標動畫
		this.optSel = this.draw.NewDynamicPic(43, 169, 5, 1, 0);

		for (int i = 0; i < 5; i++) {

			this.draw.LoadDynamicPicImage(this.optSel, i, "/cursor_" + i + ".png");
		}
		this.rightArrow = this.draw.NewDynamicPic(133, 173, 2, 1, 0);

		this.leftArrow = this.draw.NewDynamicPic(24, 173, 2, 1, 0);

		for (int i = 0; i < 2; i++) {

			this.draw.LoadDynamicPicImage(this.leftArrow, i, "/left" + i + ".png");
			this.draw.LoadDynamicPicImage(this.rightArrow, i, "/right" + i + ".png");
		}

		this.draw.SetDynamicPicEnabled(this.optSel, true);

		this.draw.SetDynamicPicEnabled(this.rightArrow, true);

		this.draw.SetDynamicPicEnabled(this.leftArrow, true);

		// These arrow frames match optMv 0; the same pair is reapplied when leaving help and when
		// the cursor wraps to 0.
		this.draw.SetDynamicPicStartEnd(this.rightArrow, 0, 1, 0, false);

		this.draw.SetDynamicPicStartEnd(this.leftArrow, 1, 1, 1, false);

		// HUD strings start empty and are filled every play tick by gPlay.
		this.scStr = this.draw.NewStr(MainClass.holeStartX[0] - 20, 1, "", 0);

		this.draw.SetFont(this.scStr, 0, 0, 16);

		this.draw.SetStrColor(this.scStr, 255, 0, 0);

		this.gTStr = this.draw.NewStr(MainClass.holeStartX[2] - 40, 18, "", 0);

		this.draw.SetFont(this.gTStr, 0, 0, 16);

		this.draw.SetStrColor(this.gTStr, 255, 0, 0);

		this.hitNStr = this.draw.NewStr(MainClass.holeStartX[2] - 40, 1, "", 0);

		this.draw.SetFont(this.hitNStr, 0, 0, 16);

		this.draw.SetStrColor(this.hitNStr, 255, 0, 0);

		this.cbStr = this.draw.NewStr(MainClass.holeStartX[0] - 20, 18, "", 0);

		this.draw.SetFont(this.cbStr, 0, 0, 16);

		this.draw.SetStrColor(this.cbStr, 255, 0, 0);

		try {
			// The second argument is the buffer size in bytes; loadWAV returns null on any
			// failure.
			Rsound = loadWAV("/r.wav", 3108);// 載入音効音頻的長度
			Wsound = loadWAV("/w.wav", 3724);
			Rsound.setGain(50);
			Wsound.setGain(100);
		} catch (final Exception e) {
		}
		gSet();
		String Str;
		int a;
		// Launch counter: an empty stored string counts as zero, and the value is incremented and
		// written back on every start.
		final String name = "mogamer_octopus";
		Str = util.FileRead(name);
		if (Str.length() == 0) {
			a = 0;
		} else {
			a = Integer.parseInt(Str);
		}
		a += 1;
		Str = Integer.toString(a);
		util.FileWrite(name, Str);

		// On the 31st launch, sysState 100 matches no case in GetEvents, so ticks do nothing until
		// MsgBoxReceive sees id 16384 and moves to the exit state.
		if (a > 30) {
			util.MsgBox(16384, 25, 60, 120, 100, "注意", "已經試玩超過30次！\n請下載正式版。\n謝謝您的愛用。",
					4, 0);
			sysState = 100;
		}
	}

	// 事件函數

	public void GetEvents(final int KeyCount, final int[] Keys) {

		switch (sysState) {

		case 0:

			gTitle();// 主菜單
			break;

		case 1:
			gLoad();// 遊戲載入
			break;

		case 2:

			gPlay();// 單機遊戲
			break;

		case 3:

			gCount();// 結束業面
			break;

		case 4:

			gEnd();// 結束遊戲
			break;
		case 5:
			// Paused by the back-key dialog: the deadline moves 100 later on each tick, the same
			// value passed to SetSpeed in main, so the countdown is pushed back while the box is
			// open.
			this.endT = this.endT + 100L;
			break;
		default:
			break;
		}
	}

	/**
	 * Resets per-round state but leaves endT and soundC alone; on replay gCount overrides the
	 * sysState 0 set here.
	 */
	private void gSet() {
		this.sysState = 0;
		this.funState = 0;
		score = hitN = combo = 0;
		level = 1;
		hitRCrl = false;
		animalActiveCount = 0;
		optMv = 0;
		for (int i = 0; i < 9; i++) {
			amUpDownCrl[i] = true;
			amCanHit[i] = false;
		}
	}

	/**
	 * funState 0 only redraws the cursor, 1 is set by the select key to act on optMv, and 2 waits
	 * on the help page.
	 */
	private void gTitle() {

		if (funState == 0)// 遊戲開始
		{
			if (!soundC && optMv == 2) {

				draw.SetDynamicPicStartEnd(optSel, 4, 4, 1, false);
			} else {

				draw.SetDynamicPicStartEnd(optSel, optMv, optMv, 1, false);
			}
		}

		else if (funState == 1) {

			// 選項按鈕
			if (optMv == 0) {

				draw.SetDynamicPicEnabled(optSel, false);

				draw.SetDynamicPicEnabled(rightArrow, false);

				draw.SetDynamicPicEnabled(leftArrow, false);
				draw.ChangePicImage(this.background, "/loading.png");

				// Moves to state 1, so the next tick runs gLoad.
				sysState++;

				funState = 0;

			} else if (optMv == 1)// 幫助
			{

				draw.SetDynamicPicEnabled(optSel, false);

				draw.SetDynamicPicEnabled(rightArrow, false);

				draw.SetDynamicPicEnabled(leftArrow, false);
				draw.ChangePicImage(this.background, "/rule.png");

				funState = 2;

			} else if (optMv == 2) {
				if (soundC)
					soundC = false;
				else
					soundC = true;
				funState = 0;
			} else if (optMv == 3)// 結束業面
			{
				draw.SetDynamicPicEnabled(optSel, false);

				draw.SetDynamicPicEnabled(rightArrow, false);

				draw.SetDynamicPicEnabled(leftArrow, false);
				draw.ChangePicImage(this.background, "/JavaStart.png");

				optMv = 0;

				sysState = 4;

			}

		} else if (funState == 2) {

			// When help opens, optMv is still 1; KeyDown's select in funState 2 sets it to 0,
			// which triggers the return to the title here.
			if (optMv == 0) {
				draw.SetDynamicPicEnabled(optSel, true);

				draw.SetDynamicPicEnabled(rightArrow, true);

				draw.SetDynamicPicEnabled(leftArrow, true);

				draw.SetDynamicPicStartEnd(rightArrow, 0, 1, 0, false);

				draw.SetDynamicPicStartEnd(leftArrow, 1, 1, 1, false);

				draw.ChangePicImage(this.background, "/title.png");
				funState = 0;
			}

		}
	}

	/**
	 * Runs once per launch and creates every play-screen object; replays reuse them through
	 * gCount.
	 */
	private void gLoad() {
		draw.ChangePicImage(background, "/BG.png");
		// 創建動物的九個運動動畫
		for (int i = 0; i < 9; i++) {

			// Twelve frames form three groups of four (idle, hit, two side frames); the kom group
			// loads R before L while the others load L before R.
			animalPic[i] = draw.NewDynamicPic(holeStartX[i], holeStartY[i], 12,
					3, kernel.kHCENTER + kernel.kTOP);

			draw.LoadDynamicPicImage(animalPic[i], 0, "/mouse.png");
			draw.LoadDynamicPicImage(animalPic[i], 1, "/mouseHit.png");
			draw.LoadDynamicPicImage(animalPic[i], 2, "/mouseL.png");
			draw.LoadDynamicPicImage(animalPic[i], 3, "/mouseR.png");
			draw.LoadDynamicPicImage(animalPic[i], 4, "/kom.png");
			draw.LoadDynamicPicImage(animalPic[i], 5, "/komHit.png");
			draw.LoadDynamicPicImage(animalPic[i], 6, "/komR.png");
			draw.LoadDynamicPicImage(animalPic[i], 7, "/komL.png");

			draw.LoadDynamicPicImage(animalPic[i], 8, "/seal.png");
			draw.LoadDynamicPicImage(animalPic[i], 9, "/sealHit.png");
			draw.LoadDynamicPicImage(animalPic[i], 10, "/sealL.png");
			draw.LoadDynamicPicImage(animalPic[i], 11, "/sealR.png");

			mask[i] = draw.NewPic(holeStartX[i], holeStartY[i], "/l" + i
					+ ".png", kernel.kHCENTER + kernel.kTOP);
			effect[i] = draw.NewDynamicPic(holeStartX[i], holeStartY[i] - 15,
					4, 2, kernel.kHCENTER + kernel.kVCENTER);
			draw.LoadDynamicPicImage(effect[i], 0, "/effect1.png");
			draw.LoadDynamicPicImage(effect[i], 1, "/effect0.png");
			draw.LoadDynamicPicImage(effect[i], 2, "/effect2.png");
			draw.LoadDynamicPicImage(effect[i], 3, "/effect0.png");
			// 初始化特效動畫
			draw.SetDynamicPicEnabled(effect[i], true);
			// Frame 1 shows the blank effect image until a key press starts frames 0-1 (hit) or
			// 2-3 (miss).
			draw.SetDynamicPicStartEnd(effect[i], 1, 1, 1, false);
		}

		this.LvStr = this.draw.NewStr(MainClass.holeStartX[1],
				MainClass.holeStartY[8], "", kernel.kHCENTER + kernel.kTOP);

		this.draw.SetFont(this.LvStr, 0, 0, 16);

		this.draw.SetStrColor(this.LvStr, 255, 0, 0);

		this.endMenu = this.draw.NewPic(MainClass.holeStartX[4],
				MainClass.holeStartY[0], "/timeout.png", kernel.kHCENTER + kernel.kTOP);

		this.draw.SetPicEnabled(this.endMenu, false);

		this.endSel = this.draw.NewDynamicPic(MainClass.holeStartX[4],
				MainClass.holeStartY[0], 2, 1, kernel.kHCENTER + kernel.kTOP);

		this.draw.LoadDynamicPicImage(this.endSel, 0, "/cursor_5.png");

		this.draw.LoadDynamicPicImage(this.endSel, 1, "/cursor_3.png");
		this.endT = this.util.GetTime();
		// A round lasts 61000 ms before bonuses; sysState then advances to 2 for play.
		this.endT = this.endT + 61000;
		sysState++;
	}

	private void gPlay() {

		if (funState == 0) {
			int gameT;
			if (hitRCrl) {
				hitRCrl = false;
				// Thresholds are inclusive at 300, 1200, 3000 and 5000 points.
				if (score > 4999)
					level = 5;
				else if (score > 2999)
					level = 4;
				else if (score > 1199)
					level = 3;
				else if (score > 299)
					level = 2;
				// A bonus is checked every 5*level combos, using the level just recomputed. t is 5
				// for levels 1-2, 10 for levels 3-4 and 15 for level 5. At level 2, combo 10 is 2t
				// and adds 2000 ms, combo 20 adds 4000, and combo 30 or later adds 5000.
				if (combo % (5 * level) == 0 && combo != 0) {
					int t = 5 * ((level + 1) / 2);
					if (combo == t)
						endT += 1000;
					else if (combo == 2 * t)
						endT += 2000;
					else if (combo == 3 * t)
						endT += 3000;
					else if (combo == 4 * t)
						endT += 4000;
					else
						endT += 5000;
				}
			}
			// Integer division truncates, so the round ends once less than 1000 ms remain.
			gameT = (int) (endT - util.GetTime()) / 1000;
			draw.SetStrText(this.scStr, "Score: " + score);
			draw.SetStrText(this.gTStr, "Time: " + gameT);
			draw.SetStrText(this.hitNStr, " Hits: " + hitN);
			draw.SetStrText(this.cbStr, "Combo: " + combo);
			draw.SetStrText(this.LvStr, "Level: " + level);
			if (gameT > 0) {
				// Spawning runs before Move so new animals are positioned on the same tick.
				amActCrl();
				for (int i = 0; i < 9; i++)
					Move(i);
			} else {
				for (int i = 0; i < 9; i++) {
					if (draw.GetDynamicPicEnabled(animalPic[i]))
						draw.SetDynamicPicEnabled(animalPic[i], false);
					draw.SetDynamicPicEnabled(effect[i], false);
				}
				draw.SetPicEnabled(this.endMenu, true);
				// The timeout picture stays up; the next tick waits 2 s and then swaps it for the
				// result menu.
				funState = 1;
				return;
			}

		} else if (funState == 1) {
			util.Delay(2000);
			draw.ChangePicImage(this.endMenu, "/endMenu.png");
			draw.SetDynamicPicEnabled(this.endSel, true);
			funState = 0;
			sysState = 3;
		} else if (funState == 2) {
			draw.SetStrText(this.scStr, "");
			draw.SetStrText(this.gTStr, "");
			draw.SetStrText(this.hitNStr, "");
			draw.SetStrText(this.cbStr, "");
			draw.SetStrText(this.LvStr, "");
			for (int i = 0; i < 9; i++) {
				if (draw.GetDynamicPicEnabled(animalPic[i]))
					draw.SetDynamicPicEnabled(animalPic[i], false);
				draw.SetDynamicPicEnabled(effect[i], false);
				draw.SetPicEnabled(mask[i], false);
			}
			draw.ChangePicImage(background, "/JavaStart.png");
			sysState = 4;
		}
	}

	private void gCount() {

		if (funState == 0) {
			draw.SetDynamicPicStartEnd(this.endSel, this.optMv, this.optMv, 1,
					false);
			// Cursor steps 30 pixels down per option from the menu's top.
			draw.SetDynamicPicCursor(this.endSel, holeStartX[4], holeStartY[0]
					+ this.optMv * 30);

		} else if (funState == 2) {
			if (optMv == 0) {
				// Replay: the endMenu image is restored so the next timeout shows it again,
				// effects are re-enabled and a fresh 61 s deadline is set.
				gSet();
				draw.ChangePicImage(this.endMenu, "/timeout.png");
				draw.SetPicEnabled(this.endMenu, false);
				draw.SetDynamicPicEnabled(this.endSel, false);
				for (int i = 0; i < 9; i++)
					draw.SetDynamicPicEnabled(effect[i], true);
				sysState = 2;
				this.endT = this.util.GetTime();
				this.endT = this.endT + 61000;
			} else if (optMv == 1) {
				draw.SetStrText(scStr, "");
				draw.SetStrText(gTStr, "");
				draw.SetStrText(hitNStr, "");
				draw.SetStrText(cbStr, "");
				draw.SetStrText(LvStr, "");
				draw.SetPicEnabled(this.endMenu, false);
				draw.SetDynamicPicEnabled(this.endSel, false);
				for (int i = 0; i < 9; i++)
					draw.SetPicEnabled(mask[i], false);
				draw.ChangePicImage(background, "/JavaStart.png");
				sysState = 4;
			}

		}
	}

	private void gEnd() {
		util.Delay(2000);
		this.obj.Exit();
	}

	// 遊戲中各種動物出現數量和速度
	private void amActCrl() {
		// No default values are set, but level only ever holds 1..5 here.
		switch (level) {
		case 1:
			animalQuota = 2;
			animalMoveSpeed = 3;
			specialMoveSpeed = 5;
			break;
		case 2:
			animalQuota = 3;
			animalMoveSpeed = 5;
			specialMoveSpeed = 7;
			break;

		case 3:
			animalQuota = 4;
			animalMoveSpeed = 6;
			specialMoveSpeed = 8;
			break;
		case 4:
			animalQuota = 5;
			animalMoveSpeed = 8;
			specialMoveSpeed = 10;
			break;
		case 5:
			animalQuota = 6;
			animalMoveSpeed = 10;
			specialMoveSpeed = 12;
			break;
		default:
			break;
		}

		// Picks random holes until the quota is met, retrying occupied ones; the quota never
		// exceeds 6 of 9 holes, so a free hole always exists.
		while (animalQuota > animalActiveCount) {
			int x, y;
			// y: 洞口編號, x: 動物種類的隨機值
			y = Math.abs(util.Rand() % 9);
			if (!draw.GetDynamicPicEnabled(animalPic[y])) {
				draw.SetDynamicPicEnabled(animalPic[y], true);
				animalActiveCount++;
				// x is 0..31: 0-20 give type 0 (21/32), 21-27 the seal type 8 (7/32), and 28-31
				// type 4 (4/32).
				if ((x = Math.abs(util.Rand()) & 31) < 21) {
					animalType[y] = 0;
					holeST[y] = 0;
				} else if (x < 28) {

					animalType[y] = 8;
					holeST[y] = 8;
				} else {
					animalType[y] = 4;
					holeST[y] = 4;
				}
				// Each spawn starts 0 to 41 pixels below its hole's top, so rise times vary.
				animalY[y] = holeStartY[y] + Math.abs(util.Rand() % 42);
			}
		}

	}

	private void Move(int index) {
		// ast is the offset within the frame group; animals in the side animation (offset 2 or 3)
		// are not moved until DynamicPicIsStop ends it.
		int ast = holeST[index] % 4;
		if (draw.GetDynamicPicEnabled(animalPic[index]) && ast < 2)
		{
			if (amUpDownCrl[index]) {

				if (animalType[index] == 4)
					animalY[index] -= specialMoveSpeed;
				else
					animalY[index] -= animalMoveSpeed;
				if (!amCanHit[index] && animalY[index] <= holeStartY[index])

					amCanHit[index] = true;
				// Clamps an overshoot so the sprite rests one pixel beyond amHeight above the
				// hole.
				if (animalY[index] + amHeight < holeStartY[index])
					animalY[index] = holeStartY[index] - amHeight - 1;

			} else {

				// Type 4 sinks at its faster speed only while still unhit; a hit animal sinks at
				// the normal speed.
				if (amCanHit[index])
					if (animalType[index] == 4)
						animalY[index] += specialMoveSpeed;
					else
						animalY[index] += animalMoveSpeed;
				else
					animalY[index] += animalMoveSpeed;
			}

			// Fully out and still hittable: switch to the side frames; DynamicPicIsStop later
			// lowers holeST by 2 and starts the descent.
			if (animalY[index] + amHeight < holeStartY[index] && amCanHit[index]) {

				ast += 2;

				holeST[index] = animalType[index] + 2;
			} else if (!amUpDownCrl[index]
					&& animalY[index] > holeStartY[index]) {
				// An animal that escapes unhit resets the combo for types 0 and 4, but not for the
				// seal.
				if (amCanHit[index]) {
					amCanHit[index] = false;
					if (animalType[index] == 0 || animalType[index] == 4)

						combo = 0;
				}

				draw.SetDynamicPicEnabled(animalPic[index], false);

				amUpDownCrl[index] = true;
				animalActiveCount--;

			}

			if (ast < 2) {

				draw.SetDynamicPicStartEnd(animalPic[index],
						holeST[index], holeST[index], 0, false);
			} else
				draw.SetDynamicPicStartEnd(animalPic[index], holeST[index],
						holeST[index] + 1, 1, true);

		}

		// The position is applied on every call, even for disabled sprites.
		draw.SetDynamicPicCursor(animalPic[index], holeStartX[index],
				animalY[index]);
	}

	/**
	 * Any failure is swallowed and leaves r null; the buffer reference is dropped and a collection
	 * is requested afterwards.
	 */
	private Sound loadWAV(String filename, int rsize) {// 讀取wav格式音頻
		Sound r = null;
		byte[] c = new byte[rsize];

		try {
			InputStream inS = this.getClass().getResourceAsStream(filename);
			// A read may return fewer bytes than asked, so it repeats until the buffer is full.
			for (int n = 0, got; n < rsize && (got = inS.read(c, n, rsize - n)) > 0; n += got)
				;
			inS.close();
			r = new Sound(c, Sound.FORMAT_WAV);
			r.init(c, Sound.FORMAT_WAV);
		} catch (Exception e) {
		}

		c = null;
		System.gc();
		return r;
	}

	void playSound(int index) {
		if (soundC) {

			// Stops any sound still playing so the new one starts at once; 1 plays Rsound and 2
			// plays Wsound.
			if (Rsound.getState() == Sound.SOUND_PLAYING) {
				Rsound.stop();
			} else if (Wsound.getState() == Sound.SOUND_PLAYING) {
				Wsound.stop();
			}
			switch (index) {
			case 1:
				try {
					Rsound.play(1);
				} catch (final Exception e) {
				}
				break;
			case 2:
				try {
					Wsound.play(1);
				} catch (final Exception e) {
				}
				break;
			default:
				break;
			}
		}
	}

	// 按鍵函數

	public void KeyDown(int Button) {

		if (sysState == 2) {

			// Key codes 49..57 ('1'..'9') map to holes 0..8, which the coordinate tables lay out
			// as three rows of three.
			if (Button > 48 && Button < 58) {
				int x = Button - 49;// 限制按鍵只作用在畫面，
				if (!draw.GetDynamicPicEnabled(animalPic[x])) {
					playSound(2);
					draw.SetDynamicPicStartEnd(effect[x], 2, 3, 1, false);
					combo = 0;
				}// 當洞口無動物時
				else if (amCanHit[x]) {// 當按鍵符合條件時
					holeST[x] = animalType[x] + 1;// 切換到動物被打動畫
					amCanHit[x] = false;
					amUpDownCrl[x] = false;
					if (animalType[x] == 8) {// 打到海豹
						playSound(2);
						draw.SetDynamicPicStartEnd(effect[x], 2, 3, 1, false);
						combo = 0;
					} else if (animalType[x] == 0) {
						playSound(1);
						draw.SetDynamicPicStartEnd(effect[x], 0, 1, 1, false);// 打中動物動畫
						combo++;
						hitN++;
						// A type 0 is worth 5+5*level (10 at level 1), and a type 4 is worth
						// 15+25*level (40 at level 1, 140 at level 5).
						score = score + 5 + (level * 5);
						hitRCrl = true;
					} else if (animalType[x] == 4) {
						playSound(1);
						draw.SetDynamicPicStartEnd(effect[x], 0, 1, 1, false);
						combo++;
						hitN++;
						score = score + 15 + (level * 25);
						hitRCrl = true;

					}
				} else if (amUpDownCrl[x]) {// 沒緩衝期，完全長出來，但時間已經超過，特效為沒打到
					playSound(2);
					draw.SetDynamicPicStartEnd(effect[x], 2, 3, 1, false);
					combo = 0;
				}

			} else if (Button == -8) {// 返回鍵
				playSound(1);
				sysState = 5;
				// Id 9999 is matched in MsgBoxReceive, where result 0 quits and anything else
				// resumes.
				util.MsgBox(9999, 28, 70, 120, 65, "遊戲中止", "是否結束遊戲？",
						kernel.msgYes + kernel.msgNo);
			}
		} else if (sysState == 3) {
			if (Button == -1) {
				playSound(1);
				optMv -= 1;
				if (optMv < 0) optMv = 1;
			} else if (Button == -2) {
				playSound(1);
				optMv += 1;
				if (optMv > 1) optMv = 0;
			} else if (Button == -5 || Button == 13) {
				playSound(1);
				funState = 2;
			}

		} else if (sysState == 0) {
			// On the help page, select sets optMv to 0, which gTitle reads to leave help.
			if (Button == -5 || Button == 13) {
				playSound(1);
				if (funState == 0)
					funState = 1;
				else if (funState == 2)
					optMv = 0;
			} else if (funState == 0) {
				if (Button == -2 || Button == -4) {
					playSound(1);
					optMv += 1;
					// Reaching option 3 swaps the arrow frames; wrapping past 3 restores the
					// option-0 frames.
					if (optMv == 3) {
						draw.SetDynamicPicStartEnd(rightArrow, 1, 1, 1, false);
						draw.SetDynamicPicStartEnd(leftArrow, 0, 1, 0, false);
					}

					if (optMv > 3) {
						draw.SetDynamicPicStartEnd(rightArrow, 0, 1, 0, false);
						draw.SetDynamicPicStartEnd(leftArrow, 1, 1, 1, false);
						optMv = 0;
					}

				} else if (Button == -1 || Button == -3) {
					playSound(1);
					optMv -= 1;
					if (optMv == 0) {
						draw.SetDynamicPicStartEnd(rightArrow, 0, 1, 0, false);
						draw.SetDynamicPicStartEnd(leftArrow, 1, 1, 1, false);
					}
					if (optMv < 0) {

						draw.SetDynamicPicStartEnd(rightArrow, 1, 1, 1, false);
						draw.SetDynamicPicStartEnd(leftArrow, 0, 1, 0, false);

						optMv = 3;
					}
				}
			}
		}
	}

	public void KeyUp(final int Button) {
	}

	protected void PadDown(final int PassID, final int X, final int Y, final int Mode) {
	}

	protected void PadUp(final int PassID, final int X, final int Y, final int Mode) {
	}

	protected void PadMove(final int X, final int Y) {
	}

	public void ReceiveInputEvent(final int ID, final String Message) {
	}

	public void SoundStatusChange(final int State) {
	}

	public void Receive(final boolean ResultBoolean, final String ResultStr) {
	}

	public void destroyMain() {

	}

	public void DynamicPicIsStop(final int Dynamic_Pic, final int StartFrame,
			final int EndFrame) {

		int i;
		// The loop has no bound, so it relies on Dynamic_Pic being one of animalPic; the matching
		// hole then starts sinking from amHeight above its top, back on its idle or hit frame.
		for (i = 0; animalPic[i] != Dynamic_Pic; i++)
			;
		amUpDownCrl[i] = false;
		holeST[i] = holeST[i] - 2;
		animalY[i] = holeStartY[i] - amHeight;
	}

	public void PaineEvents(final int PaintCount) {

	}

	public void MsgBoxReceive(final int id, final int result) {// 暫停畫面的對話框選項
		// 16384 is the launch-limit box and always exits; any other reply except quit resumes
		// play.
		if (id == 16384) sysState = 4;
		else if (id == 9999&&result==0) {
			sysState = 2;
			funState = 2;
		} else
			sysState = 2;
	}

}
