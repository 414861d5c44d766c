/*
 * Gathers small services the game calls through the kernel: alert sounds, text saved in record
 * stores or read from jar resources, time, delays and random numbers, string and base-62 helpers,
 * a text-input screen and a message box. MsgBox fills the msg fields and sets msgShown. drawMsgBox
 * renders from those fields on each paint, and EndMsgBox or an expired timeout clears msgShown.
 * The box fields are shared, so one box is held at a time.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

//=============================================================================
// 音・bell系のLib
//=============================================================================

public class kernelUtil
{
//□variables
	//JAVAのMIDLET
	JavaStart midlet = JavaStart.getInstance();
	
//------------------------
//current use
//------------------------
	//(super)clsMaingroupIF
	kernel kernel;	//(super) 

	//メッセージボックスデータ
	//msg
	boolean msgShown	= false;
	int			msgType;
	int			msgX;
	int			msgY;
	int			msgW;
	int			msgH;
	int			msgX2;
	int			msgY2;
	String		msgT		= "";
	String		msgM 		= "";
	int			buttonOrder	= 0;
	boolean[]	buttonFlags  = new boolean[9];
	int			buttonCount;
	String[]	buttonLabels = new String[2];
	int timeout;
	long startTime;
	
//===========================================================================
//コンストラクタ
	public kernelUtil(kernel kernel)
	{
		this.kernel = kernel;
	}

//===========================================================================
//WINSystemLib(SOUND)

	//beep
	public void Beep(int beepMode)
	{
		// Modes 0 to 4 map to the INFO, WARNING, ERROR, ALARM and CONFIRMATION alert sounds, and
		// any other value plays nothing.
		switch (beepMode)
		{
			case 0://BELL_Mode_info
				AlertType.INFO.playSound(Display.getDisplay(midlet));
				break;

			case 1://BELL_Mode_warning
				AlertType.WARNING.playSound(Display.getDisplay(midlet));
				break;

			case 2://BELL_Mode_error
				AlertType.ERROR.playSound(Display.getDisplay(midlet));
				break;

			case 3://BELL_Mode_alarm
				AlertType.ALARM.playSound(Display.getDisplay(midlet));
				break;

			case 4://BELL_Mode_confirmation
				AlertType.CONFIRMATION.playSound(Display.getDisplay(midlet));
				break;
				
		}
	}

//===========================================================================
//WINSystemLib(FILE)
	
	//file open(filename) : RecordStore (無ければ作成)
	private RecordStore FileOpen(String fileName)
	{
		RecordStore	recordStore = null;
		
		try
		{
			 // The true flag creates the store if it doesn't exist, so reading a name never
			 // written opens an empty store whose getRecord then fails, and FileRead returns "".
			 recordStore = RecordStore.openRecordStore(fileName,true);
		}
		catch(Exception e)
		{
			System.out.println("Exception: File:(" + fileName + ") can't open.");
			return null;
		}
		
		if(recordStore==null)
			return null;
		else
			return recordStore;
	}


	//ファイルの読み込み
	public String FileRead(String fileName)
	{
		RecordStore recordStore = null;
		byte[] b = null;//textDatas
		int i;
		String text = "";
		
		//reso?
		try {
			 //resoからの場合
			InputStream is = getClass().getResourceAsStream(fileName);
			// A jar resource of the same name wins over the record store. Each byte becomes one
			// char, and an IOException falls through to the record store.
			if(is != null)
			{
				for(;;)
				{
					i = is.read();
					if(i == -1)
						break;

					text = text + (char) i;
				}
				is.close();
				return text;
			}
		}
		catch(IOException IOE)
		{
		}
		
		//file open
		if (null == (recordStore = FileOpen(fileName)))
			return "";

		try
		{
			// 最新のレコードを読み込む
			int recordID = (int)recordStore.getNextRecordID();
			// Record IDs count up from 1, so the next ID minus one is the newest record: with a
			// next ID of 4, record 3 is read.
			if(0<recordID)
				recordID=recordID-1;
			
			b = (byte[])recordStore.getRecord(recordID);
			if(b != null)
			{
				// Zero bytes are skipped, which removes the zero high byte that writeChars puts
				// before each ASCII character.
				for(int j = 0; j < recordStore.getRecordSize( recordID); j++)
					if(b[j] != 0)
						text = text + (char)b[j];
			}
			else
				return "";
		}catch(Exception e){
		
			System.out.println("File read error:" + e);
			return "";
		}
		return text;
	}

    /*************************
    ファイルの書き込み
    文字列に変換してから、bit Byteに置き換えている　
    **************************/
    public boolean FileWrite(String fileName, String str)
    {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream      dos  = new DataOutputStream(baos);
	RecordStore recordStore    = null;
	byte[] b = null;//textDatas
	int recordID;

    	//write
    	if (null == (recordStore = FileOpen(fileName)))
    		return false;
    	    	
    	try
    	{
	    	dos.flush();
	        // writeChars stores each char as two bytes, high byte first, so 'A' becomes 0x00 0x41.
	        dos.writeChars(str);
    	}
        catch ( IOException e )
        {
        	System.out.println(" IOException: FileName:(" + fileName +") write error!");
            return false;
        }
        b = baos.toByteArray();

        //write
        try
        {
        	// Each write appends a new record, and FileRead then picks up the newest one.
        	recordID=recordStore.addRecord(b,0,b.length);
        	recordStore.setRecord( recordID, b,0,b.length);
        }
        catch(RecordStoreException e)
        {
        	System.out.println("Unable to save:" + e);
        	return false;
        }

    	return true;
    }

//===========================================================================
//WINSystemLib(SYSTEM)

	//rand : value
	public int Rand()
	{
		// A new generator is seeded with the current millisecond on each call, and the 1 ms sleep
		// moves the clock on before the next call's seed.
		Random randomObj = new Random(GetTime());
		try { Thread.sleep(1); } catch( Exception e ){};
		
		return randomObj.nextInt();
	}

	//getTime: value ( 1/1000 sec
	public long GetTime()
	{
		return new Date().getTime();
	}
	
	//delay :value ( 1/1000 sec
	public void Delay(int mSec)
	{
		try { Thread.sleep( mSec ); } catch( Exception e ){};
	}

//------------------------------------------------------------------
//簡単なLib

	//文字列比較
	public boolean CmpStr(String input1,String input2)
	{
	
		// Strings of different lengths differ.
		if(input1.length()!=input2.length())
			return false;
		for(int i=0;i<input1.length();i++)
			if(input1.charAt(i)!=input2.charAt(i))
				return false;

		return true;
	}
	
	//整数値をspecifedhexstringに変換する(value,size)
	public String Int2SpcHex(int value,int digit)
	{
	int a,b;
	char c;
	String mozi = "";

		// Writes value in base 62 with the digits 0-9, A-Z and a-z, most significant first, then
		// left-pads it with '0' to digit characters. For 100, the remainder 38 gives 'c' and the
		// quotient 1 gives '1', so "1c", or "001c" padded to 4.
		a=value;
		do
		{
			b=a%62;
			c=(char) Int2SpcHexChg1Word(b);
			mozi=String.valueOf(c)+mozi;
			a=(a-b)/62;
		}
		while (a != 0);
		for(int i=mozi.length();i<digit;i=i+1)
			mozi="0"+mozi;
		return mozi;
	}


	//Specifiedhexstringvalueを整数に変換する(stirng)
	public int SpcHex2Int(String mozi)
	{
	int Ret=0;
	char c;

		// Inverse of Int2SpcHex, where each character shifts the total up one base-62 place: "1c"
		// gives 1*62 + (99-61) = 100.
		for(int i=0;i<mozi.length();i++)
		{
			Ret=Ret*62;
			c=mozi.charAt(i);
			if(c<0x3A) //:
				Ret=Ret+c-48;//0-9
			else if(c<0x5B)//[
				Ret=Ret+c-55;//A-Z
			else
				Ret=Ret+c-61;//a-z
		}
		return Ret;
	}

	private int Int2SpcHexChg1Word(int code)
	{
		// 0-9 map to '0'-'9', 10-35 to 'A'-'Z' and 36-61 to 'a'-'z'.
		if(code<10)
			return code+(48);
		else if(code<36)
			return code+(55);
		else
			return code+(61);
	}

//===========================================================================
//WINSystemLib(WindowSysyem)

	//入力単行表示--->自動end
	public void Input(int TBNo,String mozi)
	{
		
		// Only a positive TBNo switches the display; the number is kept on the midlet, which is
		// also set as the command listener.
		if(0<TBNo)
		{
			midlet.TBNo=TBNo;
			midlet.t.setString(mozi);
			
			midlet.t.setCommandListener(midlet);
			Display.getDisplay(midlet).setCurrent(midlet.t);
		}
	}

	public void EndMsgBox()
	{
		msgShown	= false;
	}
	
	public void MsgBox(int msgType,int x ,int y,int w,
						int h,String title ,String mozi,int buttonFlags)
	{
		// A timeout of -1 keeps the box up until EndMsgBox.
		MsgBox(msgType, x, y, w, h, title, mozi, buttonFlags, -1);
	}
	public void MsgBox(int msgType,int x ,int y,int w,
						int h,String title ,String mozi,int buttonFlags,int timeout)
	{
		// A positive timeout counts milliseconds from this call and is checked by drawMsgBox.
		if(timeout>0){
			this.timeout = timeout;
			this.startTime = GetTime();
		} else {
			this.timeout = -1;
		}
		this.msgType		= msgType;
		this.msgX			= x;
		this.msgY			= y;
		this.msgW			= w;
		this.msgH			= h;
		// Right and bottom edges, used by the bevel lines.
		this.msgX2			= x + w;
		this.msgY2			= y + h;
		this.msgT			= title;
		this.msgM 			= mozi;
		
		//buttoncount
		int temp = buttonFlags;
		// The low eight bits each set one flag, with bit 0 going to buttonFlags[0].
		for(int i=0;i<8;i++)
		{
			if((temp & 0x0001)==0x0001)
				this.buttonFlags[i] = true;
			else
				this.buttonFlags[i] = false;
			temp = (temp & 0xFFFE) >> 1;
		}
		// msgDefaultButton2 makes the second label the highlighted one.
		if((buttonFlags & kernel.msgDefaultButton2)!=0)
			buttonOrder = 1;
		else
			buttonOrder = 0;
		
		buttonCount=0;
		// Labels are assigned in bit order and at most two are kept, the size of buttonLabels.
		// Bits 0 to 4 each name a label, and bits 5 to 7 add none; for example, flags 0x0C give
		// the labels for bits 2 and 3.
		for(int i=0;i<8;i++)
		{
			if(this.buttonFlags[i])
				switch(i)
				{
					case 0:
						buttonLabels[buttonCount] = "完成";
						buttonCount++;
						break;
					case 1:
						buttonLabels[buttonCount] = "取消";
						buttonCount++;
						break;
					case 2:
						buttonLabels[buttonCount] = "是";
						buttonCount++;
						break;
					case 3:
						buttonLabels[buttonCount] = "否";
						buttonCount++;
						break;
					case 4:
						buttonLabels[buttonCount] = "重試";
						buttonCount++;
						break;
				}
			if(buttonCount==2)
				break;
		}

		msgShown	= true;
	}

	
	//---------------------------------------------------------------------------
	//メッセージボックスの描画
	public void drawMsgBox(Graphics graphics)
	{
		//強制終了確認
		if(0<this.timeout)
			if((this.startTime+this.timeout)<GetTime()){
				// Once more than timeout ms have passed since MsgBox, the box is dropped and this
				// paint draws nothing.
				msgShown = false;
				return;
			}
		
		//描画KOMA
		graphics.setColor(0x00C0E0E0);
		// A raised bevel: a light fill, white lines on the top and left, and gray then dark gray
		// lines on the bottom and right.
		graphics.fillRect(msgX,msgY,msgW-1,msgH-1);

		graphics.setColor(0x00FFFFFF);
		graphics.drawLine(msgX+1,msgY+1,msgX2-2,msgY+1);
		graphics.drawLine(msgX+1,msgY+1,msgX+1,msgY2-2);

		graphics.setColor(0x00808080);
		graphics.drawLine(msgX2-2,msgY+1,msgX2-2,msgY2-2);
		graphics.drawLine(msgX+1,msgY2-2,msgX2-2,msgY2-2);

		graphics.setColor(0x00404040);
		graphics.drawLine(msgX2-1,msgY,msgX2-1,msgY2-1);
		graphics.drawLine(msgX,msgY2-1,msgX2-1,msgY2-1);

		//タイトル
		graphics.setColor(0x000B266B);
		graphics.fillRect(msgX+3,msgY+3,msgW-6,18);
		graphics.setColor(0x00FFFFFF);
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		graphics.drawString(msgT,msgX+5,msgY+5,0);

		//メッセージ (改行ごとに1行ずつ描画)
		graphics.setColor(0x00000000);
		String line = "";
		int iii = 0;
		// Each newline ends a line; lines start 23 px below the top and step 16 px, so the third
		// sits at msgY+55. The text after the last newline is drawn after the loop.
		for(int ii=0;ii<msgM.length();ii++){
			if((msgM.charAt(ii) & 0xffff)== 0x000a){
				graphics.drawString(line, msgX + 4, msgY + 23 + iii * 16, 0);
				iii ++;
				line = "";
			}else{
				line = line + msgM.substring(ii, ii+1);
			}
		}
		graphics.drawString(line, msgX + 4, msgY + 23 + iii * 16, 0);
		
		//--------------------------------------
		// ボタン描画
		if(buttonCount==1)
		{
			// A single button is centred and boxed as the default.
			graphics.drawString(buttonLabels[0],msgW/2+msgX,msgH-20+msgY-2,Graphics.TOP|Graphics.HCENTER);
			DrawShawodBox(graphics,msgW/2+msgX-17,msgH-20+msgY-3,msgW/2+msgX+14,msgH-20+msgY+15);
		}

		if(buttonCount==2)
		{
			// The default button, chosen by buttonOrder, is drawn first in black and the other in
			// gray. The left button sits at a quarter of the width and the right at three
			// quarters, and the shadow box goes around the default.
			if(buttonOrder==0)
			{
				graphics.drawString(buttonLabels[0],msgW/4+msgX,msgH-20+msgY,Graphics.TOP|Graphics.HCENTER);
				graphics.setColor(0x00808080);
				graphics.drawString(buttonLabels[1],msgW/4*3+msgX,msgH-20+msgY,Graphics.TOP|Graphics.HCENTER);
			}
			else
			{
				graphics.drawString(buttonLabels[1],msgW/4*3+msgX,msgH-20+msgY,Graphics.TOP|Graphics.HCENTER);
				graphics.setColor(0x00808080);
				graphics.drawString(buttonLabels[0],msgW/4+msgX,msgH-20+msgY,Graphics.TOP|Graphics.HCENTER);
			}
			if(buttonOrder==0)
				DrawShawodBox(graphics,msgW/4+msgX-17,msgH-20+msgY-3,msgW/4+msgX+14,msgH-20+msgY+15);
			else
				DrawShawodBox(graphics,msgW/4*3+msgX-17,msgH-20+msgY-3,msgW/4*3+msgX+14,msgH-20+msgY+15);
		}
	}

	//---------------------------------------------------------------------------
	//Shadow描画(shadowplace,shief)
	public void DrawShawodBox(Graphics Ggra,int x2,int y2,int bx,int by)
	{
		// (x2,y2) is the top-left corner and (bx,by) the bottom-right; white top and left edges
		// with gray bottom and right edges give a raised look.
		Ggra.setColor(0x00FFFFFF);
		Ggra.drawLine(x2,y2,bx,y2);//kazarioire
		Ggra.drawLine(x2,y2,x2,by);//kazarioire
		
		Ggra.setColor(0x00808080);//shadowiro
		Ggra.drawLine(bx,y2,bx,by);//kazarioire
		Ggra.drawLine(x2,by,bx,by);//kazarioire
	}
	
}
