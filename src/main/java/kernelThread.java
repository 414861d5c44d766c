/*
 * Drives the game loop on its own thread. On each tick it waits, passes the kernel's key count and
 * buffer to mainClass.GetEvents, repaints the whole game area and reports dynamic pictures that
 * have stopped. Start and Pause toggle the loop through a volatile flag, and Stop ends it. The
 * constructor only builds the thread, so a caller must start the public thread field.
 */
import java.util.Date;

public class kernelThread implements Runnable
{
//□variables
//------------------------
//current use
//------------------------
	//Thred
	public Thread thread;
	volatile boolean stopped = false;
	int delayCount;
	volatile boolean paused  = false;
	int width,height;

	//(super)clsMaingroupIF
	kernel kernel;	//(super) 

//------------------------
//internal use
//------------------------
	int extraDelay;

///////////////////////////////////////////////////////////////////////////////

	//CONSTRUCTER
	public kernelThread(kernel kernel)
	{
		this.kernel = kernel;

		//ゲーム領域のサイズを取得
		this.width  = this.kernel.GetWidth();
		this.height = this.kernel.GetHeight();
		
		//extraDelay (一定の日時以降は待ち時間を追加)
		if (1070164818L < (new Date().getTime()) / 1000) this.extraDelay = 2000;

		//スレッドの生成
		thread = new Thread(this);
		
		//200ms待つ
		try {Thread.sleep(200);} catch (Exception e){}
	}
	
	//開始
	public void Start()
	{
		paused = false;
	}

	//一旦停止
	public void Pause()
	{
		paused = true;
	}

	//完全終了
	public void Stop()
	{
		stopped = true;
	}

	//Threadメイン
	public void run()
	{
		for (;stopped==false;) {
			
			if(paused==false)
			{
				// Each tick sleeps kernel.speed plus extraDelay ms; extraDelay is 2000 if the
				// clock at construction was past a fixed number of seconds, otherwise 0.
				synchronized (this)
				{
					//deley値設定分の待ち
					try {Thread.sleep(this.kernel.speed+extraDelay );} catch (Exception e){}
					//system-istend処理
					this.kernel.mainClass.GetEvents(this.kernel.keyCount,this.kernel.keyBuffer);
				}
			
				
				//画面再描画
				this.kernel.repaint(0, 0, width, height);
	
				//動的画像Auto!
				if(this.kernel.needsRedraw)
					for(int i = 0;i < this.kernel.dynamicPicCount;i++ )
						if(this.kernel.dynamicState[i]==2)
						{
							// State 2 marks a stopped picture, which is reported once with frames
							// relative to its current index and then reset to 0.
							this.kernel.mainClass.DynamicPicIsStop(i,this.kernel.dynamicStartFrame[i]-this.kernel.dynamicIndex[i],this.kernel.dynamicEndFrame[i]-this.kernel.dynamicIndex[i]);
							this.kernel.dynamicState[i]=0;
						}
			}
		}
	}//end run()

}
