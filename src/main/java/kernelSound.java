/*
 * Plays a list of notes on its own thread, one at a time, through a bank of Nokia Sound tones.
 * SetSound loads a list and rewinds it. Play, Pause and Stop change the paused flag and note index
 * that run polls about every millisecond. SetSound, Play, Pause, Stop and Exit each report one of
 * the status codes to the receiver, and Exit ends the loop for good.
 */
import com.nokia.mid.sound.Sound;

//=============================================================================
// 音色リストを自動再生するクラス
//=============================================================================

class kernelSound implements Runnable
{
//□variables
//------------------------
//CONSTANT
//------------------------
	//SOUND status
	protected static final int Play           = 0x20000001;
	/**
	 * Each status is a separate bit, passed as-is to receiver.SoundStatusChange.
	 */
	protected static final int Pause          = 0x20000002;
	protected static final int Stop           = 0x20000004;
	protected static final int MusicChange    = 0x20000008;

//------------------------
//current use
//------------------------
	//Thred
	private Thread thread;
	private boolean exited = false;
	/**
	 * Starts true so nothing plays until Play, and so the constructor's SetSound call skips
	 * stopping a note while notes is still null.
	 */
	private boolean paused = true;
	
	//SOUND
	private Sound[] sounds;
	
	//(super)receiver
	private	ReceiveEvent receiver;	//(super) 

	//音色リスト
	private byte[][] notes;
	/**
	 * Stored as one less than the count passed to SetSound, so it is the index of the final note.
	 */
	private int   lastNoteIndex;
	private int   toneSpeed;
	private int   repeatCount;
	private int   noteIndex;
	private boolean useSounds=false;

	//周波数リスト
	private int[] frequencies =
{
	 0, 277,293,311,329,349,370,392,
	  415,440,466,494,523,554,587,
	  622,659,698,740,784,831,880,
	  932,988,1047,1109,1175,1245,1319,
	  1397,1480,1569,1663,1761,1865,1977,
	  2094,2218,2350,2490,2638,2794,2960,
	  3138,3326,3522,3730,3954,4188,4436,
	  4700,4980,5276,5588,5920,6276,6652,
	  7044,7460,7908,8376,8872,9400,9960,
	  10552,11176,11840,12552,13304,14088,14920,
	  15816
};

///////////////////////////////////////////////////////////////////////////////

	//CONSTRUCTER
	public kernelSound(ReceiveEvent receiver,byte notes[][],int lastNoteIndex,int toneSpeed,boolean useSounds)
	{
		this.receiver = receiver;
		
		this.useSounds=useSounds;
		if(this.useSounds)
		{
			// Tone i plays frequencies[i] Hz, but tone 0 uses 1 Hz instead of the table's 0; a
			// note's first byte picks the tone, so 9 gives 440 Hz.
			sounds = new Sound[62];
			sounds[0]=new Sound(1,50000);
			for(int i=1;i<sounds.length;i++)
				sounds[i]=new Sound(frequencies[i],50000);
		}
		// load sound
		SetSound(notes,lastNoteIndex,toneSpeed);
		
		//スレッドの生成と実行
		thread = new Thread(this);
		
		//200ms待ってから開始
		try {Thread.sleep(200);} catch (Exception e){}
		
		// The thread begins idle, because paused is still true until Play.
		thread.start();
	}
	
	//音色設定
	public void SetSound(byte notes[][],int lastNoteIndex,int toneSpeed)
	{
		// Silences the note that is sounding before the list is swapped.
		if((useSounds)&&(!paused))
			sounds[this.notes[noteIndex][0]].stop();
		paused=true;
		
		repeatCount=0;						//繰り返し回数
		noteIndex=0;						//位置カウンタ
		this.notes=notes;					//音色リスト
		// A count of 8, for example, gives a last index of 7.
		this.lastNoteIndex=lastNoteIndex-1;	//音色最大位置数
		this.toneSpeed=toneSpeed;			//音色再生速度
		
		receiver.SoundStatusChange(MusicChange);	//chg音色
	}
	
	//音色再生速度のみ
	public void SetToneSpeed(int toneSpeed)
	{
		this.toneSpeed=toneSpeed;
	}
	
	//自動再生開始
	public void Play(int ReperCount)
	{
		// 0 plays one pass, n > 0 plays n passes and a negative count loops forever, as run
		// handles at the end of each pass.
		repeatCount=ReperCount;
		paused=false;
		receiver.SoundStatusChange(Play);	//PLAY発生
	}

	//自動再生一時停止
	public void Pause()
	{
		paused=true;
		receiver.SoundStatusChange(Pause);	 //PAUSE発生
	}

	//自動再生停止
	public void Stop()
	{
		if(useSounds)
			sounds[this.notes[noteIndex][0]].stop();
		paused=true;
		repeatCount=0;
		noteIndex=0;
		
		receiver.SoundStatusChange(Stop);	//STOP発生
	}

	//Exit
	public void Exit()
	{
		repeatCount=0;
		receiver.SoundStatusChange(Stop);	//STOP発生
		exited=true;
	}

	//Threadメイン
	public void run()
	{
		for (;exited==false;) 
		{
			
			// Polls about once a millisecond, both while paused and between notes.
			try {Thread.sleep(1);} catch (Exception e){}
			if(paused==false)
				synchronized (this)
				{
					// 音色のプレイ
					if(useSounds)
					{
						try
						{
							sounds[this.notes[noteIndex][0]].play(1);
							// A note lasts its second byte times toneSpeed milliseconds, so {9,3}
							// at speed 100 sounds 440 Hz for 300 ms.
							Thread.sleep(notes[noteIndex][1]*toneSpeed);
							sounds[this.notes[noteIndex][0]].stop();
						}
						catch(Exception e)
						{}
						
						//次の音色位置
						if (lastNoteIndex==noteIndex)
						{
							// With repeatCount 0 the list plays one pass, goes back to its first
							// note and raises Pause. With n > 0 it plays n passes and then pauses
							// with no event. A negative count loops forever.
							if(repeatCount==0)
							{
								noteIndex=0;
								// Runs on the player thread, so the Pause event comes from that
								// thread, not from the caller of Play.
								Pause();
							}
							else if(0<repeatCount)
							{
								noteIndex=0;
								repeatCount=repeatCount-1;
								if(repeatCount==0)
									paused=true;
							}
							else
								noteIndex=0;
						}
						else
							noteIndex=noteIndex+1;
					}
				}
			
		}
	}//end run()

}
