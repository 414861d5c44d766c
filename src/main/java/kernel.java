/*
 * Runs a full-screen canvas that holds bitmaps, animations, text, lines, outlined and filled
 * rectangles in fixed-size parallel arrays, plus an optional tiled background, and repaints them
 * in the order listed in objectTypes/objectIndices. The constructor sizes every array from the
 * caller's maxima and creates the helper objects and timer thread. The first paint calls drive
 * startup: they hide the start picture and reset counts, then run MainClass.main and start the
 * thread, then enable key events. After startup each paint passes the running count to
 * MainClass.PaineEvents and draws any message box held by Util. Key presses go into a five-slot
 * buffer and on to MainClass, unless a message box is open, in which case the box takes the keys
 * itself.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class kernel extends FullCanvas {
	/**
	 * Type codes stored in objectTypes; paint switches on them to choose which group of parallel
	 * arrays an entry's index points into.
	 */
	protected static final int kObjNull = 0x10000000;
	protected static final int kObjLink = 0x10000001;
	protected static final int kPic = 0x10000002;
	protected static final int kDynamicPic = 0x10000003;
	protected static final int kText = 0x10000004;
	protected static final int kLine = 0x10000005;
	protected static final int kBox = 0x10000006;
	protected static final int kFillBox = 0x10000007;
	protected static final int kNull = 0;
	/**
	 * Alignment values are single bits, so they can be combined with OR, e.g. kHCENTER|kTOP = 17.
	 */
	protected static final int kHCENTER = 1;
	protected static final int kVCENTER = 2;
	protected static final int kLEFT = 4;
	protected static final int kRIGHT = 8;
	protected static final int kTOP = 16;
	protected static final int kBOTTOM = 32;
	protected static final int kMovePrevious = 0x1001;
	protected static final int kMoveNext = 0x1002;
	protected static final int kMoveFirst = 0x1004;
	protected static final int kMoveLast = 0x1008;
	/**
	 * Button flags are powers of two so several can be combined, e.g. msgYes|msgNo = 12;
	 * msgDefaultButton2 uses bit 0x1000, which none of the button flags use.
	 */
	protected static final int msgOk = 1;
	protected static final int msgCancel = 2;
	protected static final int msgYes = 4;
	protected static final int msgNo = 8;
	protected static final int msgRetry = 16;
	protected static final int msgGood = 32;
	protected static final int msgIsee = 64;
	protected static final int msgDefaultButton1 = kNull;
	protected static final int msgDefaultButton2 = 0x1000;
	/**
	 * Held key codes are packed into the lowest slots, with 0 meaning empty; keyCount is the
	 * number of filled slots, so at most five keys are held at once.
	 */
	protected int[] keyBuffer = new int[5];
	protected int keyCount = 0;
	protected int speed = 1; //速度
	/**
	 * Values 0 to 2 trigger the startup steps in paint, and from 5 on the value is passed to
	 * PaineEvents; Get/SetPaintCount expose it shifted by 3.
	 */
	protected int paintCount = 0;//计数paint()调用次数
	/**
	 * A nonzero value makes the next paint redraw the scene. paint resets it to 0, and each
	 * visible animation on an enabled layer adds one back, so animations keep being redrawn. It
	 * starts at 1 so that the first paint draws.
	 */
	public int repaintRequests = 1;	//是否必须重画
	MainClass mainClass; //用户程序主窗口类
	kernelThread thread;	//计时线程
	public kernelUtil Util = new kernelUtil(this); //帮助功能集合
	public kernelDraw Draw = new kernelDraw(this); //绘图功能集合
	//对象缓冲区索引
	//对象类型，对象索引号
	public int objectCount = 0; //对象总数
	/**
	 * Draw order: slot j holds a type code and objectIndices[j] holds the index into that type's
	 * arrays; only the first objectCount slots are drawn.
	 */
	public int[] objectTypes; //对象类型
	public int[] objectIndices; //对象索引号
	//图像缓冲区
	public int imageCount = 0; //图像文件数	
	public String[] imageNames; //图像名
	public Image[] images; //图像
	public int[] imageWidth; //图像宽度
	public int[] imageHeight; //图像高度
	public int[][] imageAlignX; //左,中,右对齐的横向偏移
	public int[][] imageAlignY; //上,中,下对齐的纵向偏移
	//虚拟链接
	public int virtualLinkCount = 1; //虚拟链接点数.从1开始
	//图层
	public boolean[] layerEnabled;
	/**
	 * Per-layer offsets are added to each item's coordinates at draw time, so moving a layer
	 * shifts all of its items without changing their stored positions.
	 */
	public int[] layerOffsetX;
	public int[] layerOffsetY;
	//rppr
	public int picCount = 0; //rppr图片总数
	public int[] picLayer; //rppr图层
	public int[] picImage; //rppr图像编号
	public boolean[] picVisible; //rppr可见
	public int[] picX; //rppr横坐标
	public int[] picY; //rppr纵坐标
	public int[] picRight; //rppr右边横坐标
	public int[] picBottom; //rppr下边纵坐标
	public int[] picAnchor; //rppr锚点
	public int[] picAlignX; //rppr对齐横向偏移
	public int[] picAlignY; //rppr对齐纵向偏移
	public int[] picObjectIndex; //rppr创建时的对象索引号
	//rppd
	public int dynamicPicCount = 0; //rppd图片总数
	public int[] dynamicLayer; //rppd图层
	public boolean[] dynamicVisible; //rppd可见
	public int[] dynamicX; //rppd横坐标
	public int[] dynamicY; //rppd纵坐标
	public int[] dynamicAlignX; //rppd横向对齐(0左,1中,2右)
	public int[] dynamicAlignY; //rppd纵向对齐(0上,1中,2下)
	public int[] dynamicFrameCount; //rppd帧数
	public int[] dynamicIndex; //rppd从0数rppd编号
	public int[] dynamicStartFrame; //rppd播放起始帧
	public int[] dynamicEndFrame; //rppd播放结束帧
	public int[] dynamicLoops; //rppd循环次数.0一次,1两次,-1一直放
	public int[] dynamicAnchor; //rppd锚点
	public int[] dynamicFrame; //rppd当前帧(dynamicImages的索引)
	public int[] dynamicState; //1进行,2结束
	public int[] dynamicFrameDelay; //帧延时
	/**
	 * Counts down once per drawn paint; when it reaches 0 it is reloaded from dynamicFrameDelay
	 * and the frame advances, so each frame stays on screen for dynamicFrameDelay paints.
	 */
	public int[] dynamicFrameCounter; //帧计数器
	public int[] dynamicExtra;
	//rppd动画帧
	public int dynamicImageHandleCount; //rpdi动画帧总数
	public int[] dynamicImages; //rpdi动画帧
	//strn
	public int strNumber = 0; //strn总数
	public int[] textLayer; //strn图层
	public boolean[] textVisible; //strn可见
	public String[] textStrings; //strn字符串
	public int[] textX; //strn横坐标
	public int[] textY; //strn纵坐标
	public Font[] textFonts; //rdfo新建Font
	public int[] textFontIndex; //rdfo字体索引号
	public int[] textColor; //strn颜色
	public int[] textAnchor; //strn锚点
	public int[] textExtra; 
	//rdli
	public int lineCount = 0; //线总数
	public int[] lineLayer; //线图层
	public boolean[] lineVisible;
	public int[] lineX1;//线横坐标
	public int[] lineY1;//线纵坐标
	public int[] lineX2;//线横坐标
	public int[] lineY2;//线纵坐标
	public int[] lineColor;//线颜色
	public int[] lineExtra; 
	//rdbo
	public int boxCount = 0; //空框总数
	public int[] boxLayer; //空框图层
	public boolean[] boxVisible; //空框可见
	public int[] boxX; //空框横坐标
	public int[] boxY; //空框纵坐标
	public int[] boxWidth; //空框宽度
	public int[] boxHeight; //空框高度
	public int[] boxColor;
	public int[] boxExtra; 
	//rdfb
	public int fillBoxCount = 0;
	public int[] fillLayer; //实框图层
	public boolean[] fillVisible; //实框可见
	public int[] fillX; //实框横坐标
	public int[] fillY; //实框纵坐标
	public int[] fillWidth; //实框宽度
	public int[] fillHeight; //实框高度
	public int[] fillColor;
	public int[] fillExtra;
	//rdbr 瓷砖位图
	public kernelBrick Brick;
	public boolean brickEnabled = false; //显示瓷砖位图
	/**
	 * Indexed [column][row]; each nonzero value selects an entry of brickImages.
	 */
	public byte[][] brickMap; //瓷砖位图内容
	public int brickCount = 0; //瓷砖数
	public String brickFileName; //瓷砖图片名
	public int brickCursorX = 0; //瓷砖虚拟光标X
	public int brickCursorY = 0; //瓷砖虚拟光标Y
	public int brickColumns = 0; //瓷砖总列数
	public int brickRows = 0; //瓷砖总行数
	public int brickBackColor = 0; //瓷砖背景色
	/**
	 * Slot 0 is never loaded because a 0 in brickMap marks an empty cell, which paint skips.
	 */
	public Image[] brickImages; //各瓷砖图片，从1起（0为null）
	public int brickWidth = 0; //瓷砖宽度
	public int brickHeight = 0; //瓷砖高度
	public int brickVisibleColumns = 0; //可见瓷砖列数
	public int brickVisibleRows = 0; //可见瓷砖行数
	public int screenWidth; //屏幕客户区宽度
	public int screenHeight; //屏幕客户区高度
	public int brickStartCol = 0; //要显示的瓷砖开始列（包含 <）
	public int brickStartRow = 0; //要显示的瓷砖开始行
	/**
	 * These stay 0 until a brick cursor is set, so before that no tiles are drawn.
	 */
	public int brickEndCol = 0; //要显示的瓷砖结束列（不包含 <=）
	public int brickEndRow = 0; //要显示的瓷砖结束行

	JavaStart midletStart; //程序入口
	boolean keyEventsEnabled = false; //允许解读按键事件
	/**
	 * paint sets this when a run-once animation shows its last frame.
	 */
	public boolean needsRedraw = false; //需要重画（有动画结束）
	//框架函数
	public kernel(JavaStart start, MainClass main,
			int layerCount, //最大层数
			int picCount, //全位图最大数 rppr
			int dynamicPicCount, //动画最大数 rppd
			int dynamicImageCount, //动画帧最大数 （所有动画总帧数） rpdi
			int imageCount, //位图最大数
			int textCount, //文字最大数
			int maxLineNumber, //直线最大数
			int maxBoxNumber, //空矩形最大数
			int maxFillBoxNumber, //实心矩形最大数
			int maxBrickImageNumber //瓷砖位图数
	) {
		midletStart = start;
		paintCount = 0;
		brickImages = new Image[maxBrickImageNumber + 1]; //rdbr0为null
       	// Captured once here; GetWidth/GetHeight and the background fill in paint use these stored
       	// values.
       	screenWidth = this.getWidth(); //保存屏幕客户区宽度
       	screenHeight = this.getHeight(); //保存屏幕客户区高度
		//分配内存
		Brick = new kernelBrick(this);
		//图片文件
		imageNames = new String[imageCount];
		images = new Image[imageCount];
		imageWidth = new int[imageCount];
		imageHeight = new int[imageCount]; //图像高度
		imageAlignX = new int[imageCount][3];
		imageAlignY = new int[imageCount][3];
		//图层
		layerEnabled = new boolean[layerCount];
		layerOffsetX = new int[layerCount];
		layerOffsetY = new int[layerCount];
		// Only layer 0 starts enabled; the other layers keep Java's default false, so their items
		// are skipped in paint until their flag is set.
		layerEnabled[0] = true;
		layerOffsetX[0] = 0;
		layerOffsetY[0] = 0;
		//rppr
		this.picLayer = new int[picCount];
		this.picImage = new int[picCount];
		this.picVisible = new boolean[picCount];
		this.picX = new int[picCount];
		this.picY = new int[picCount];
		this.picRight = new int[picCount];
		this.picBottom = new int[picCount];
		this.picAnchor = new int[picCount];
		this.picAlignX = new int[picCount];
		this.picAlignY = new int[picCount];
		this.picObjectIndex = new int[picCount];
		//rppd
		this.dynamicLayer = new int[dynamicPicCount];
		this.dynamicVisible = new boolean[dynamicPicCount];
		this.dynamicX = new int[dynamicPicCount];
		this.dynamicY = new int[dynamicPicCount];
		this.dynamicAlignX = new int[dynamicPicCount];
		this.dynamicAlignY = new int[dynamicPicCount];
		this.dynamicFrameCount = new int[dynamicPicCount];
		this.dynamicIndex = new int[dynamicPicCount];
		this.dynamicStartFrame = new int[dynamicPicCount];
		this.dynamicEndFrame = new int[dynamicPicCount];
		this.dynamicLoops = new int[dynamicPicCount];
		this.dynamicAnchor = new int[dynamicPicCount];
		this.dynamicFrame = new int[dynamicPicCount];
		this.dynamicState = new int[dynamicPicCount];
		this.dynamicFrameDelay = new int[dynamicPicCount];
		this.dynamicFrameCounter = new int[dynamicPicCount];
		this.dynamicExtra = new int[dynamicPicCount];
		//rpdi
		this.dynamicImageHandleCount = 0;
		this.dynamicImages = new int[dynamicImageCount];
		//strn
		this.textLayer = new int[textCount];
		this.textVisible = new boolean[textCount];
		this.textStrings = new String[textCount];
		this.textX = new int[textCount];
		this.textY = new int[textCount];
		this.textFonts = new Font[textCount];
		this.textFontIndex = new int[textCount];
		this.textColor = new int[textCount];
		this.textAnchor = new int[textCount];
		this.textExtra = new int[textCount];
		//rdli
		this.lineLayer = new int[maxLineNumber];
		this.lineVisible = new boolean[maxLineNumber];
		this.lineX1 = new int[maxLineNumber];
		this.lineY1 = new int[maxLineNumber];
		this.lineX2 = new int[maxLineNumber];
		this.lineY2 = new int[maxLineNumber];
		this.lineColor = new int[maxLineNumber];
		this.lineExtra = new int[maxLineNumber];
		//rdbo
		this.boxLayer = new int[maxBoxNumber];
		this.boxVisible = new boolean[maxBoxNumber];
		this.boxX = new int[maxBoxNumber];
		this.boxY = new int[maxBoxNumber];
		this.boxWidth = new int[maxBoxNumber];
		this.boxHeight = new int[maxBoxNumber];
		this.boxColor = new int[maxBoxNumber];
		this.boxExtra = new int[maxBoxNumber];
		//rdfb
		this.fillLayer = new int[maxFillBoxNumber];
		this.fillVisible = new boolean[maxFillBoxNumber];
		this.fillX = new int[maxFillBoxNumber];
		this.fillY = new int[maxFillBoxNumber];
		this.fillWidth = new int[maxFillBoxNumber];
		this.fillHeight = new int[maxFillBoxNumber];
		this.fillColor = new int[maxFillBoxNumber];
		this.fillExtra = new int[maxFillBoxNumber];
		//对象缓冲区上限
		//对象类型，对象索引号
		int maxObjectCount = picCount + dynamicPicCount + textCount
				+ maxLineNumber + maxBoxNumber + maxFillBoxNumber;
		// Sized to the sum of the per-type maxima, e.g. 10 pics + 2 animations + 5 texts and no
		// lines or boxes gives 17 slots, one for each item that can be created.
		this.objectTypes = new int[maxObjectCount]; //对象类型
		this.objectIndices = new int[maxObjectCount]; //对象索引号
		this.mainClass = main; //用户程序主窗口类
		//初始化键盘缓冲区
		for (int i = 0; i < 5; i++) {
			keyBuffer[i] = 0;
		}
		//显示图片
		Draw.NewPic(0, 0, "/JavaStart.png", 0);
		//创建计时器
		thread = new kernelThread(this);
	}
	//绘图
	protected void paint(Graphics g) {
		int i = 0;//计数器
		// Holds the colour last passed to setColor, so consecutive items with the same colour skip
		// the call.
		int backcolor = -1;//当前颜色
		// Works the same way for fonts: setFont is called only when textFontIndex differs from
		// that of the previous text item.
		int fontIndex = -1;//字体索引号
		//绘画
		if (this.repaintRequests != 0) {
			// Cleared before drawing so that the animations drawn below can raise it again to
			// request the next frame.
			this.repaintRequests = 0;
			// 瓷砖图片显示
			if (brickEnabled == true) {
				//设置背景色
				if (backcolor != this.brickBackColor) {
					backcolor = this.brickBackColor;
					g.setColor(this.brickBackColor);
				}
				// The whole screen is filled first, so map cells holding 0 show the background
				// colour.
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				//显示瓷砖位图
				int startCol = this.brickStartCol;
				int endCol = this.brickEndCol;
				int startRow = this.brickStartRow;
				int endRow = this.brickEndRow;
				int cursorX = this.brickCursorX;
				int cursorY = this.brickCursorY;
				int brickWidth = this.brickWidth;
				int brickHeight = this.brickHeight;
				// Tiles are laid out from the cursor origin. With cursorX -50 and 16-pixel tiles,
				// GetBrickStartEnd gives startCol 3, whose x is -50 + 3*16 = -2, so the first
				// column is partly off the left edge. An anchor of 0 means top-left in MIDP.
				for (i = startCol; i < endCol; i++) {
					int x = cursorX + i * brickWidth;
					int y = cursorY + startRow * brickHeight;
					for (int j = startRow; j < endRow; j++) {
						if (this.brickMap[i][j] != 0) {
							g.drawImage(this.brickImages[this.brickMap[i][j]],
									x, y, 0);
						}
						y += brickHeight;
					}
				}
			}
			//从首个对象画所有对象到画布
			for (int j = 0; j < this.objectCount; j++) {
				//i=对象内部索引号
				i = this.objectIndices[j];
				// Items are drawn in list order, so later entries cover earlier ones.
				switch (this.objectTypes[j]) {
				case kPic: //位图
					if (this.picVisible[i] == true) {
						int layerIndex = this.picLayer[i];
						//画层未被封锁(不被隐藏)
						if (this.layerEnabled[layerIndex] == true) {
							g.drawImage(this.images[this.picImage[i]],
									this.picX[i] + this.layerOffsetX[layerIndex],
									this.picY[i] + this.layerOffsetY[layerIndex],
									this.picAnchor[i]);//画出对象
						}
					}
					break;
				case kDynamicPic: //动画
					if (this.dynamicVisible[i] == true) {
						int layerIndex = this.dynamicLayer[i];
						//画层未被封锁
						if (this.layerEnabled[layerIndex] == true) {
							//请求再绘
							this.repaintRequests++;
							g.drawImage(
									this.images[this.dynamicImages[this.dynamicFrame[i]]],
									this.dynamicX[i] + this.layerOffsetX[layerIndex],
									this.dynamicY[i] + this.layerOffsetY[layerIndex],
									this.dynamicAnchor[i]);//画出对象
							//动画播完停止
							if (this.dynamicState[i] == 1
									&& this.dynamicLoops[i] == 0
									&& this.dynamicFrame[i] == this.dynamicEndFrame[i]
									&& this.dynamicFrameCounter[i] == 1) {
								// A run-once animation (state 1, dynamicLoops 0) is marked
								// finished on the paint that shows its end frame for the last
								// time, when the counter is 1 and about to reach 0.
								this.dynamicState[i] = 2;
								this.needsRedraw = true; //动画播完停止,需重画
							}
							//计数器
							this.dynamicFrameCounter[i]--;
							// Trace with delay 3, start 0, end 2 and counter 3: frame 0 is drawn
							// on three paints, then frame 1, then frame 2. On the end frame, when
							// no loops remain, the reload leaves the frame at 2, so the last frame
							// keeps being drawn.
							if (this.dynamicFrameCounter[i] == 0) {
								this.dynamicFrameCounter[i] = this.dynamicFrameDelay[i];
								//非播完,帧进一
								if (this.dynamicFrame[i] < this.dynamicEndFrame[i]) {
									this.dynamicFrame[i]++;
									// This break leaves the switch, not the object loop, so the
									// loop checks below are skipped while frames remain.
									break;
								}
								//尚有循环次数
								if (this.dynamicLoops[i] > 0) {
									// A positive count restarts at dynamicStartFrame and uses up
									// one repeat; a count of 1 therefore gives two plays.
									this.dynamicLoops[i]--;
									this.dynamicFrame[i] = this.dynamicStartFrame[i];
								}
								//无限循环
								if (this.dynamicLoops[i] < 0) {
									// A negative count restarts the animation every time and is
									// never changed.
									this.dynamicFrame[i] = this.dynamicStartFrame[i];
								}
							}//计数器
						}//画层未被封锁
					}//可见
					break; //动画
				case kText: //文字
					//画字
					//可见，层未封锁
					if (this.textVisible[i] == true) {
						int layerIndex = this.textLayer[i];
						//画层未被封锁
						if (this.layerEnabled[layerIndex] == true) {
							//设置颜色
							if (this.textColor[i] != backcolor) {
								backcolor = this.textColor[i];
								g.setColor(backcolor);
							}
							//设置字体
							if (this.textFontIndex[i] != fontIndex) {
								fontIndex = this.textFontIndex[i];
								g.setFont(this.textFonts[i]);
							}
							//画出对象
							g.drawString(this.textStrings[i],
									this.textX[i] +
									this.layerOffsetX[layerIndex],
									this.textY[i] +
									this.layerOffsetY[layerIndex],
									this.textAnchor[i]);
						}
					}
					break;
				case kLine: //直线
					//画线
					if (this.lineVisible[i] == true) {
						//设置颜色
						int layerIndex = this.lineLayer[i];
						// The colour is updated even when the layer is disabled, which keeps
						// backcolor in step with the Graphics state.
						if (this.lineColor[i] != backcolor) {
							backcolor = this.lineColor[i];
							g.setColor(backcolor);
						}
						//画层未被封锁
						if (this.layerEnabled[layerIndex] == true) {
							//画出对象
							g.drawLine(
									this.lineX1[i] +
									this.layerOffsetX[layerIndex],
									this.lineY1[i] +
									this.layerOffsetY[layerIndex],
									this.lineX2[i] +
									this.layerOffsetX[layerIndex],
									this.lineY2[i] +
									this.layerOffsetY[layerIndex]);
						}
					}
					break;
				case kBox: //空心矩形
					//画空矩形
					if (this.boxVisible[i] == true) {
						//设置颜色
						int layerIndex = this.boxLayer[i];
						if (this.boxColor[i] != backcolor) {
							backcolor = this.boxColor[i];
							g.setColor(backcolor);
						}
						//画层未被封锁
						if (this.layerEnabled[layerIndex] == true) {
							//画出对象
							g.drawRect(
									this.boxX[i] +
									this.layerOffsetX[layerIndex],
									this.boxY[i] +
									this.layerOffsetY[layerIndex],
									this.boxWidth[i], this.boxHeight[i]);
						}
					}
					break;
				case kFillBox: //实心矩形
					//画实矩形
					if (this.fillVisible[i] == true) {
						//设置颜色
						int layerIndex = this.fillLayer[i];
						if (this.fillColor[i] != backcolor) {
							backcolor = this.fillColor[i];
							g.setColor(backcolor);
						}
						//画层未被封锁
						if (this.layerEnabled[layerIndex] == true) {
							//画出对象
							g.fillRect(
									this.fillX[i] +
									this.layerOffsetX[layerIndex],
									this.fillY[i] +
									this.layerOffsetY[layerIndex],
									this.fillWidth[i], this.fillHeight[i]);
						}
					}
					break;
				default:
					break;
				}//switch
			}//循环
		}//重画
		// Startup is spread over the first paint calls. Call 0 hides the start picture, empties
		// the object, image and picture counts, and asks for another paint. Call 1 runs the user's
		// main and starts the timer thread. Call 2 enables key handling. Calls 3 and 4 do nothing
		// more.
		if (paintCount < 5) {
			//0清空对象
			if (paintCount == 0) {
				//隐藏开始界面
				Draw.SetPicEnabled(0, false);
				this.objectCount = 0;
				this.imageCount = 0;
				this.picCount = 0;
				// This repaint is what brings on call 1.
				this.repaint();
			}
			//开始
			if (paintCount == 1) {
				//用户程序初始化
				mainClass.main(this);
				//启动主线程时钟(刷新)
				thread.thread.start();
			}
			//允许按键被翻译
			if (paintCount == 2) {
				keyEventsEnabled = true;
			}
		}
		else {
			//按键等其它消息处理
			mainClass.PaineEvents(paintCount);
			//显示消息框
			if (Util.msgShown) {
				// The box is drawn after the scene, so it sits on top of it.
				Util.drawMsgBox(g);
			}
		}
		//计数
		paintCount++;
	}
	//按键被按下时
	protected void keyPressed(int keyCode) {
		//如果 正显示消息框
		if (Util.msgShown) {
			// The count and the buffered key codes are reset, and presses are neither buffered
			// nor passed on while the box is shown.
			keyCount = 0;
			for (int i = 0; i < 5; i++) {
				keyBuffer[i] = 0;
			}
			// With two buttons, any arrow code from -1 to -4 toggles buttonOrder between 0 and 1;
			// with one button the selection stays where it is.
			if (Util.buttonCount > 0) {
				switch (keyCode) {
				case -4:
				case -3:
				case -2:
				case -1:
					// up, down, left, right: change the selected button
					if (Util.buttonCount == 2) {
						if (Util.buttonOrder == 0) {
							Util.buttonOrder = 1;
						}
						else {
							Util.buttonOrder = 0;
						}
					}
				}
			}
			//不响应事件
			return;
		}//如果 显示消息框
		//否则 加入按键缓存
		for (int i = 0; i < 5; i++) {
			// The code goes into the first empty slot. If all five slots are full it is not
			// stored, but it is still passed to KeyDown.
			if (keyBuffer[i] == 0) {
				keyBuffer[i] = keyCode;
				keyCount++;
				break;
			}
		}
		//允许解读按键事件
		if (keyEventsEnabled) {
			// Until key events are enabled (by paint call 2 or by SetKeyEvent), presses are
			// buffered but not reported.
			mainClass.KeyDown(keyCode);
		}
	}
	//按键松开时
	protected void keyReleased(int keyCode) {
		if (Util.msgShown) { //消息框显示时
			keyCount = 0; //重置按键状态
			for (int i = 0; i < 5; i++) {
				keyBuffer[i] = 0;
			}
			if (Util.buttonCount > 0) {
				//如选择键
				if (keyCode == -5) {
					// Code -5 confirms the choice: the box's type and the selected button index go
					// to MsgBoxReceive and the box is hidden. Other releases are ignored while the
					// box is shown.
					mainClass.MsgBoxReceive(Util.msgType, Util.buttonOrder);
					Util.msgShown = false;
				}
			}
		}
		else {
			int i;
			// Removal keeps the held keys packed by moving the last stored key into the freed
			// slot. E.g. [A,B,C] with keyCount 3: releasing A gives keyCount 2 and [C,B,0].
			for (i = 0; i < 5; i++) {
				if (keyBuffer[i] == keyCode) {
					keyCount--;
					if (keyCount != 0) {
						keyBuffer[i] = keyBuffer[keyCount];
						keyBuffer[keyCount] = 0;
					}
					else {
						keyBuffer[i] = 0;
					}
					break;
				}
			}
			//允许解读按键事件
			if (keyEventsEnabled) {
				// KeyUp is called even when the code was not found in the buffer.
				mainClass.KeyUp(keyCode);
			}
		}
	}

	//隐藏时
	protected void hideNotify() {
		// Leaving the screen ends the user program and prints the usage counters.
		mainClass.destroyMain();
		ShowUseNumber();
	}
	
	//程序方法集
	//获取屏幕客户区域宽度和高度(单位:像素)
	public int GetWidth() {
		return this.screenWidth;
	}

	public int GetHeight() {
		return this.screenHeight;
	}

	/**
	 * The stored count is offset by 3 from the public value: SetPaintCount(2) stores 5, and
	 * GetPaintCount then returns 2. Negative values are ignored. The values 0 and 1 store 3 and 4,
	 * which paint treats as startup calls, so PaineEvents is skipped until the count reaches 5.
	 */
	public void SetPaintCount(int paintCount) {
		if (paintCount < 0) {
			return;
		}
		this.paintCount = paintCount + 3;
	}

	public int GetPaintCount() {
		return this.paintCount - 3;
	}

	public void SetSpeed(int speed) {
		this.speed = speed;
	}

	public int GetSpeed() {
		return this.speed;
	}

	/**
	 * The timer is stopped first, then the display is cleared, then the MIDlet cleans up before
	 * telling the platform it has been destroyed.
	 */
	public void Exit() {
		this.thread.Stop();
		Display.getDisplay(this.midletStart).setCurrent(null);
		this.midletStart.destroyApp(false);
		this.midletStart.notifyDestroyed();
	}

	public void Pause() {
		this.thread.Pause();
	}

	public void SetKeyEvent(boolean enabled) {
		this.keyEventsEnabled = enabled;
		// After setting the flag, the calling thread sleeps for 5 ms; an interruption is ignored.
		try {
			Thread.sleep(5);
		}
		catch (Exception e) {
		}
	}

	public void Run() {
		this.thread.Start();
	}

	/**
	 * Any counter still at 0 is raised to 1 in place before printing, so those fields stay changed
	 * afterwards.
	 */
	public void ShowUseNumber() {
		if (this.virtualLinkCount == 0) {
			this.virtualLinkCount++;
		}
		if (this.picCount == 0) {
			this.picCount++;
		}
		if (this.dynamicPicCount == 0) {
			this.dynamicPicCount++;
		}
		if (this.dynamicImageHandleCount == 0) {
			this.dynamicImageHandleCount++;
		}
		if (this.imageCount == 0) {
			this.imageCount++;
		}
		if (this.strNumber == 0) {
			this.strNumber++;
		}
		if (this.lineCount == 0) {
			this.lineCount++;
		}
		if (this.boxCount == 0) {
			this.boxCount++;
		}
		if (this.fillBoxCount == 0) {
			this.fillBoxCount++;
		}
		System.out.println("mVirtualLinkNumber:" + this.virtualLinkCount);
		System.out.println("mPicNumber:" + this.picCount);
		System.out.println("mDynamicPicNumber:" + this.dynamicPicCount);
		System.out.println("mDynamicPicImageHandleNumber:"
				+ this.dynamicImageHandleCount);
		System.out.println("mImageNumber:" + this.imageCount);
		System.out.println("mStrNumber:" + this.strNumber);
		System.out.println("mLineNumber:" + this.lineCount);
		System.out.println("mBoxNumber:" + this.boxCount);
		System.out.println("mFillBoxNumber:" + this.fillBoxCount);
	}
}
