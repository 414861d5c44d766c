import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Java 程式入口 初始化 卸底
 */
public class JavaStart extends MIDlet implements CommandListener
{

    /*--------------------------------------------------------------------------
                          kernel 需要的資料
      --------------------------------------------------------------------------*/
    int mVirtualLinkNumber = 5; //連結物件需要的 LINK 數量
    int mPicNumber = 100; //圖片物件需要的 數量
    int mDynamicPicNumber = 25; //動態圖片物件需要的 數量
    int mDynamicPicImageHandleNumber = 250; //動態圖片物件中 總共需要的 IMAGE 數量
    int mImageNumber = 60; //圖片物件需要的 IMAGE 數量
    int mStrNumber = 10; //文字物件需要的 數量
    int mLineNumber = 1; //平行線物件需要的 數量
    int mBoxNumber = 1; //矩形刑物件需要的 數量
    int mFillBoxNumber = 1; //方形填充物件需要的 數量  
    int mBrickPicNumber = 15;

    Displayable kernelCanvas;

    MainClass extMain; //連結 MainClass

    public TextBox t;
    public Command Ok;
    public Command Exit;

    public JavaStart()
    {
        instance = this;
    }

    protected void destroyApp(boolean param)
    {
    }

    protected void pauseApp()
    {
    }

    /**
     * MIDP calls startApp again after each resume; MainClass and kernel are built on the first call
     * only, so a resume keeps the running game.
     */
    protected void startApp()
    {
        
        // Input is capped at 255 characters.
        t = new TextBox("輸入文字","", 255, TextField.ANY);
        Ok = new Command("完成", Command.SCREEN, 1);
        Exit = new Command("放棄", Command.SCREEN, 2);
        t.addCommand(Ok);
        t.addCommand(Exit);
        
        //new instance 的順序是不能變的

        if (extMain == null)
        {
            extMain = new MainClass(); //取得 MainClass

            // extMain must already exist here because kernel receives it.
            kernelCanvas = new kernel(this, extMain, mVirtualLinkNumber,
                                        mPicNumber, mDynamicPicNumber,
                                        mDynamicPicImageHandleNumber, mImageNumber,
                                        mStrNumber, mLineNumber, mBoxNumber,
                                        mFillBoxNumber, mBrickPicNumber); //new kernel
        }

        Display.getDisplay(this).setCurrent(kernelCanvas); //顯示繪圖物件	
    }
    /**
     * Must be set before showing t so commandAction tags the text correctly.
     */
    public int TBNo = 0;  //Mark that the current String TextBox number.
    
    //Respond TextBox's action event
	public void commandAction(Command c, Displayable s) 
	{
            // Only Ok forwards the typed text, tagged with TBNo; Exit discards it. Both return to
            // the kernel canvas.
            if( c==Ok )
            {
                extMain.ReceiveInputEvent(TBNo, t.getString());
            }
            Display.getDisplay(this).setCurrent(kernelCanvas);      
	}
    
    static private JavaStart instance = null;

    /**
     * Returns null until the constructor has run.
     */
    static JavaStart getInstance()
    {
        return instance;
    }
}
