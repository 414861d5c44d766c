/*
 * Builds and scrolls the tiled background that kernel.paint draws. It stores the tile layout and
 * background colour in the kernel, loads numbered tile images, reads the tile size from the first
 * image's PNG header, and keeps the visible column and row range in step with a scroll cursor.
 * SetBrickMap must run first, because the cursor methods use the tile size and visible counts it
 * sets. Each change raises repaintRequests so that the next paint redraws.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class kernelBrick {
	//瓷砖位图
	kernel kernel; //指向核心实例
	//框架函数
	public kernelBrick(kernel r) {
		//生成对核心的引用
		kernel = r;
	}
	//创建瓷砖位图集
	public boolean SetBrickMap(
				String imagePrefix, //瓷砖图片名前缀（图片名为前缀加序号.png）
				byte[][] ImagesLayout, //各瓷砖摆放方式第一维列，第二维行（0为空，不显示图像）
				int imageCount, //使用图片数
				int backcolorRed, //背景色红
				int backcolorGreen, //背景色绿
				int backcolorBlue //背景色蓝
	) {
		//保存背景色
		kernel.brickBackColor = (backcolorRed * 65536) //红
						+ (backcolorGreen * 256) //绿
						+ (backcolorBlue); //蓝
		//保存瓷砖摆放方式
		kernel.brickMap = ImagesLayout; //各瓷砖摆放方式
		// The colour is packed as 0xRRGGBB, e.g. (255,128,0) gives 16744448 = 0xFF8000. The layout
		// needs at least one column.
		kernel.brickColumns = ImagesLayout.length;
		// The row count is taken from column 0 alone.
		kernel.brickRows = ImagesLayout[0].length;
		//加载各瓷砖图像
		kernel.brickEnabled = false; //停止地图显示
		int i = 1;//从1起
		while (i < imageCount + 1) {
			try {
				kernel.brickImages[i] = Image
						.createImage(imagePrefix + i + ".png");
			}
			catch (Exception e) {
				System.out.println("LoadBrickImage Error:" + imagePrefix + i
						+ ".png");
				// A missing image ends the load with false, leaving the map hidden and the tiles
				// loaded so far in place.
				return false;
			}
			i++;
		}//while
		//从第一张图片的PNG头读取单个瓷砖宽度和高度
		byte header[] = new byte[24];
		InputStream in;
		try {
			in = this.getClass().getResourceAsStream(
					imagePrefix + "1" + ".png");
			if (in != null) {
				// A read may return fewer bytes than asked, so it repeats until the header is full.
				for (int n = 0, got; n < 24 && (got = in.read(header, n, 24 - n)) > 0; n += got)
					;
				// PNG stores width in bytes 16–19 and height in bytes 20–23, big-endian; only the
				// low two bytes are combined, e.g. 0x00,0x10 in bytes 18–19 gives 16.
				kernel.brickWidth =
						Byte2Int(header[19]) + (Byte2Int(header[18]) * 256);
				kernel.brickHeight =
						Byte2Int(header[23]) + (Byte2Int(header[22]) * 256);
				in.close();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		//最多瓷砖列和行
		kernel.brickVisibleColumns = kernel.getWidth() / kernel.brickWidth + 2;
		kernel.brickVisibleRows = kernel.getHeight() / kernel.brickHeight + 2;
		return true;//成功
	}

	//本类方法。byte转为非负int
	int Byte2Int(byte data) {
		// E.g. -1 becomes 255.
		if (data < 0)
			return 256 + data;
		else
			return data;
	}

	public void SetBrickEnabled(boolean enabled) {
		kernel.repaintRequests++;//请求再绘
		kernel.brickEnabled = enabled;
	}

	public boolean GetBrickEnabled() {
		return kernel.brickEnabled;
	}

	public void SetBrickCursor(int x, int y) {
		kernel.repaintRequests++;//请求再绘
		kernel.brickCursorX = x;
		kernel.brickCursorY = y;
		GetBrickStartEnd();
	}

	public void BrickVectorMove(int x, int y) {
		kernel.repaintRequests++;//请求再绘
		kernel.brickCursorX += x;
		kernel.brickCursorY += y;
		GetBrickStartEnd();
	}

	//计算要显示的瓷砖起止行列
	void GetBrickStartEnd() {
		if (kernel.brickCursorX >= 0) {
			kernel.brickStartCol = 0;
		}
		else {
			// Integer division gives the column under the left screen edge, e.g. cursorX -50 with
			// 16-pixel tiles gives 3.
			kernel.brickStartCol = (-kernel.brickCursorX / kernel.brickWidth);
		}
		if (kernel.brickCursorY >= 0) {
			kernel.brickStartRow = 0;
		}
		else {
			kernel.brickStartRow = (-kernel.brickCursorY / kernel.brickHeight);
		}
		kernel.brickEndCol = kernel.brickStartCol + kernel.brickVisibleColumns;
		if (kernel.brickEndCol >= kernel.brickColumns) {
			kernel.brickEndCol = kernel.brickColumns;
		}
		kernel.brickEndRow = kernel.brickStartRow + kernel.brickVisibleRows;
		if (kernel.brickEndRow >= kernel.brickRows) {
			kernel.brickEndRow = kernel.brickRows;
		}
	}

	//set  各瓷砖宽与高 set 必须在SetBrickMap后不可在其前
	public void SetBrickSize(int width, int height) {
		// Sizes that are not positive are ignored; the start and end columns are not recomputed
		// until the cursor next moves.
		if (width > 0 && height > 0) {
			kernel.brickWidth = width;
			kernel.brickHeight = height;
			//最多瓷砖列和行
			kernel.brickVisibleColumns = kernel.getWidth() / kernel.brickWidth + 2;
			kernel.brickVisibleRows = kernel.getHeight() / kernel.brickHeight + 2;
		}
	}
}
