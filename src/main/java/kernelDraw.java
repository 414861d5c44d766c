/*
 * Records the drawable objects of a scene in kernel's parallel arrays: loaded images, pictures,
 * animated pictures, strings, lines, outlined and filled boxes, and layers ("virtual links") that
 * the others point to by number. Each New method fills the next free slot of its type and returns
 * that slot number as the handle, which the other methods take. All New methods except
 * NewVirtualLink also append a (type, slot) pair to the shared object list whose order SetIndex
 * changes. Most setters increment kernel.repaintRequests. Pictures and animation frames get their
 * images through LoadImage, which reuses an image already loaded under the same name.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Holds no state beyond the kernel reference; all arrays and counters live in kernel and are
 * shared with whatever else reads it.
 */
public class kernelDraw {
	kernel kernel;

	public kernelDraw(kernel k) {
		this.kernel = k;
	}
	
	/**
	 * Returns the slot of an image already loaded under the same name, otherwise loads the
	 * resource into the next slot and returns that; -1 if Image.createImage throws. imageCount
	 * must stay below the length of the image arrays, since nothing here checks it.
	 */
	public int LoadImage(String ImageName) {

		for (int i = 0; i < kernel.imageCount; i++) {
			if (kernel.Util.CmpStr(kernel.imageNames[i], ImageName)) {
				return i;
			}
		}
		
		try {
			// The image is created before the name is stored, so a failed load leaves imageNames
			// and imageCount as they were and the next load reuses the slot.
			kernel.images[kernel.imageCount] = Image.createImage(ImageName);
			
		} catch (Exception ex) {
			System.out.println("LoadImage Error:" + ImageName);
			return -1;
		}
		
		kernel.imageNames[kernel.imageCount] = ImageName;
        // The size comes from the raw file header: a PNG stores width big-endian in bytes 16-19
        // and height in bytes 20-23, and only the low two bytes of each are read here.
        byte[] header = new byte[24];
        try {
        	InputStream in = getClass().getResourceAsStream(ImageName);
            // If the resource stream is null, this slot's size and align entries keep whatever
            // they held, but the slot is still counted.
            if (in != null) {
                // A read may return fewer bytes than asked, so it repeats until the header is full.
                for (int n = 0, got; n < 24 && (got = in.read(header, n, 24 - n)) > 0; n += got)
                    ;
                // Example: byte 18 = 0x01 and byte 19 = 0x40 give 64 + 1 * 256 = 320.
                kernel.imageWidth[kernel.imageCount] = Byte2Int(header[19]) + Byte2Int(header[18]) * 256;//pngWidth
                kernel.imageHeight[kernel.imageCount] = Byte2Int(header[23]) + Byte2Int(header[22]) * 256;//pngHeight
                // Offsets for align codes 0, 1 and 2 (left edge, centre, right edge); a 320-wide
                // image gets 0, -160 and -320. SetDynamicPicAlign stores the same codes 0, 1 and
                // 2.
                kernel.imageAlignX[kernel.imageCount][0] = 0;
                kernel.imageAlignX[kernel.imageCount][1] = -(kernel.imageWidth[kernel.imageCount] / 2);
                kernel.imageAlignX[kernel.imageCount][2] = -kernel.imageWidth[kernel.imageCount];
                kernel.imageAlignY[kernel.imageCount][0] = 0;
                // Integer division rounds toward zero, so a height of 25 gives -12.
                kernel.imageAlignY[kernel.imageCount][1] = -(kernel.imageHeight[kernel.imageCount] / 2);
                kernel.imageAlignY[kernel.imageCount][2] = -kernel.imageHeight[kernel.imageCount];
                in.close();
            }
        } catch (IOException e) {
           // A header read failure is only printed; the image stays loaded and its slot is still
           // returned.
           e.printStackTrace();
        }
		return kernel.imageCount++;
	}


	int Byte2Int(byte data) {  //Unsigned value of a byte.
	    if (data < 0) {
	        // Example: byte -1 (0xFF) gives 256 + -1 = 255; values 0 to 127 pass through
	        // unchanged.
	        return 0x100 + data;
	    }
	    return data;
	}

	/**
	 * Reorders the object list entry for handle n of the given type code. The list is painted in
	 * order, so later entries cover earlier ones: kMovePrevious swaps the entry with the next one,
	 * kMoveNext with the one before, kMoveFirst moves it to the end and kMoveLast to the start.
	 * Other values do nothing, and moves past either end are ignored.
	 */
	public void SetIndex(int n, int index, int type) {
		// If no entry matches, i stays 0 and the first entry of the list is the one moved.
		int i = 0;
		for (int k = 0; k < kernel.objectCount; k++) {
			// Both type and slot must match, because each type numbers its slots from 0, so the
			// same n can appear once per type.
			if (kernel.objectTypes[k] == type && kernel.objectIndices[k] == n) {
				i = k;
				break;
			}
		}
		if (index == kernel.kMovePrevious) {
			if (i != kernel.objectCount - 1) {
				int j = kernel.objectTypes[i];
				kernel.objectTypes[i] = kernel.objectTypes[i + 1];
				kernel.objectTypes[i + 1] = j;
				j = kernel.objectIndices[i];
				kernel.objectIndices[i] = kernel.objectIndices[i + 1];
				kernel.objectIndices[i + 1] = j;
			}
		} else if (index == kernel.kMoveNext) {
			if (i != 0) {
				int j = kernel.objectTypes[i];
				kernel.objectTypes[i] = kernel.objectTypes[i - 1];
				kernel.objectTypes[i - 1] = j;
				j = kernel.objectIndices[i];
				kernel.objectIndices[i] = kernel.objectIndices[i - 1];
				kernel.objectIndices[i - 1] = j;
			}
		} else if (index == kernel.kMoveFirst) {
			if (i != kernel.objectCount - 1) {
				int movedType = kernel.objectTypes[i];
				int movedIndex = kernel.objectIndices[i];
				// Shifts each later entry one place toward the start to close the gap, then puts
				// the moved entry last; [A,B,C,D] with B moved gives [A,C,D,B].
				for (int k = i; k < kernel.objectCount - 1; k++) {
					kernel.objectTypes[k] = kernel.objectTypes[k + 1];
					kernel.objectIndices[k] = kernel.objectIndices[k + 1];
				}

				kernel.objectTypes[kernel.objectCount - 1] = movedType;
				kernel.objectIndices[kernel.objectCount - 1] = movedIndex;
			}
		} else if (index == kernel.kMoveLast && i != 0) {
			int movedType = kernel.objectTypes[i];
			int movedIndex = kernel.objectIndices[i];
			// [A,B,C,D] with C moved to the start gives [C,A,B,D].
			for (int k = i; k > 0; k--) {
				kernel.objectTypes[k] = kernel.objectTypes[k - 1];
				kernel.objectIndices[k] = kernel.objectIndices[k - 1];
			}

			kernel.objectTypes[0] = movedType;
			kernel.objectIndices[0] = movedIndex;
		}
	}

	/**
	 * Layers get no entry in the object list; their slot number is the value the Set...Link
	 * methods store.
	 */
	public int NewVirtualLink(int x, int y, boolean vis) {
		kernel.repaintRequests++;
		kernel.layerOffsetX[kernel.virtualLinkCount] = x;
		kernel.layerOffsetY[kernel.virtualLinkCount] = y;
		kernel.layerEnabled[kernel.virtualLinkCount] = vis;
		return kernel.virtualLinkCount++;
	}

	public void SetVirtualLinkEnabled(int no, boolean vis) {
		kernel.repaintRequests++;
		kernel.layerEnabled[no] = vis;
	}

	public boolean GetVirtualLinkEnabled(int no) {
		return kernel.layerEnabled[no];
	}

	public void SetVirtualLinkCursor(int no, int x, int y) {
		kernel.repaintRequests++;
		kernel.layerOffsetX[no] = x;
		kernel.layerOffsetY[no] = y;
	}

	public void VirtualLinkVectorMove(int no, int vx, int vy) {
		kernel.repaintRequests++;
		kernel.layerOffsetX[no] += vx;
		kernel.layerOffsetY[no] += vy;
	}

	/**
	 * A picture starts visible on layer 0. On a failed load it returns -1 before picCount or
	 * objectCount advance, so the next NewPic overwrites the partly written slot.
	 */
	public int NewPic(int x, int y, String picfile, int pattern) {
		kernel.repaintRequests++;
		kernel.picLayer[kernel.picCount] = 0;
		kernel.picVisible[kernel.picCount] = true;
		kernel.picX[kernel.picCount] = x;
		kernel.picY[kernel.picCount] = y;
		kernel.picImage[kernel.picCount] = LoadImage(picfile);
		if (kernel.picImage[kernel.picCount] == -1) {
			return -1;
		}
		// picRight and picBottom hold the far edges, x + width and y + height; a 32-pixel-wide
		// image at x 10 gives picRight 42. SetPicCursor and PicVectorMove keep them in step.
		kernel.picRight[kernel.picCount] = kernel.picX[kernel.picCount]+kernel.imageWidth[kernel.picImage[kernel.picCount]];
		kernel.picBottom[kernel.picCount] = kernel.picY[kernel.picCount]+kernel.imageHeight[kernel.picImage[kernel.picCount]];
		// Must come after picImage is set, because SetPicAlign reads the image size through it.
		SetPicAlign(kernel.picCount, pattern);
		// The list position at creation time; SetIndex moves entries without writing this field.
		kernel.picObjectIndex[kernel.picCount] = kernel.objectCount;
		kernel.objectTypes[kernel.objectCount] = kernel.kPic;
		kernel.objectIndices[kernel.objectCount] = kernel.picCount;
		kernel.objectCount++;
		return kernel.picCount++;
	}

	public void SetPicIndex(int no, int index) {
		kernel.repaintRequests++;
		SetIndex(no, index, kernel.kPic);
	}

	/**
	 * The far edges and align offsets are not recomputed for the new image here, and a failed load
	 * stores -1.
	 */
	public void ChangePicImage(int no, String picfile) {
		kernel.repaintRequests++;
		kernel.picImage[no] = LoadImage(picfile);
	}

	public void AddPicImage(int no, String picfile) {
		kernel.repaintRequests++;
		kernel.picImage[no] = LoadImage(picfile);
	}

	public void SetPicEnabled(int no, boolean vis) {
		kernel.repaintRequests++;
		kernel.picVisible[no] = vis;
	}

	public boolean GetPicEnabled(int no) {
		return kernel.picVisible[no];
	}

	public void SetPicCursor(int no, int x, int y) {
		kernel.repaintRequests++;
		// Keeps the width by moving the far edge with the origin: picX 10, picRight 42 and x 50
		// give 50 + 42 - 10 = 82. picX is assigned afterwards because this formula reads its old
		// value.
		kernel.picRight[no] = x + kernel.picRight[no] - kernel.picX[no];
		kernel.picBottom[no] = y + kernel.picBottom[no] - kernel.picY[no];
		kernel.picX[no] = x;
		kernel.picY[no] = y;
	}

	public void PicVectorMove(int no, int vx, int vy) {
		kernel.repaintRequests++;
		kernel.picX[no] += vx;
		kernel.picY[no] += vy;
		kernel.picRight[no] += vx;
		kernel.picBottom[no] += vy;
	}

	/**
	 * Turns anchor bits into pixel offsets from the image size. Later tests win: for x the order
	 * is HCENTER, LEFT, RIGHT, and for y VCENTER, TOP, BOTTOM, so RIGHT on a 40x20 image gives
	 * picAlignX -40 even if HCENTER is also set. A pattern of 0 leaves both offsets and picAnchor
	 * at 0.
	 */
	public void SetPicAlign(int no, int pattern) {
		kernel.repaintRequests++;
		kernel.picAnchor[no] = pattern;
		kernel.picAlignX[no] = 0;
		kernel.picAlignY[no] = 0;
		int i = kernel.imageWidth[kernel.picImage[no]];
		int j = kernel.imageHeight[kernel.picImage[no]];
		if ((kernel.kHCENTER & pattern) != 0) {
			kernel.picAlignX[no] = -(i / 2);
		}
		if ((kernel.kVCENTER & pattern) != 0) {
			kernel.picAlignY[no] = -(j / 2);
		}
		if ((kernel.kLEFT & pattern) != 0) {
			kernel.picAlignX[no] = 0;
		}
		if ((kernel.kRIGHT & pattern) != 0) {
			kernel.picAlignX[no] = -i;
		}
		if ((kernel.kTOP & pattern) != 0) {
			kernel.picAlignY[no] = 0;
		}
		if ((kernel.kBOTTOM & pattern) != 0) {
			kernel.picAlignY[no] = -j;
		}
		// A pattern with only one axis gets a default for the other: a lone horizontal value adds
		// kTOP and a lone vertical one adds kLEFT. The offsets need no change, because TOP and
		// LEFT already mean 0.
		if (pattern == kernel.kHCENTER || pattern == kernel.kLEFT || pattern == kernel.kRIGHT) {
			kernel.picAnchor[no] = pattern + kernel.kTOP;
		}
		if (pattern == kernel.kVCENTER || pattern == kernel.kTOP || pattern == kernel.kBOTTOM) {
			kernel.picAnchor[no] = pattern + kernel.kLEFT;
		}
	}

	public void SetPicLink(int no, int vlinkno) {
		kernel.repaintRequests++;
		kernel.picLayer[no] = vlinkno;
	}

	/**
	 * Reserves count consecutive entries of dynamicImages starting at dynamicImageHandleCount;
	 * dynamicIndex is the base of that block, and LoadDynamicPicImage fills the frames later. The
	 * animation starts hidden on layer 0, with its start, end and current frame all at the base,
	 * dynamicLoops -1 and dynamicState 0.
	 */
	public int NewDynamicPic(int x, int y, int count, int dly,
			int pattern) {
		kernel.repaintRequests++;
		kernel.dynamicLayer[kernel.dynamicPicCount] = 0;
		kernel.dynamicVisible[kernel.dynamicPicCount] = false;
		kernel.dynamicX[kernel.dynamicPicCount] = x;
		kernel.dynamicY[kernel.dynamicPicCount] = y;
		kernel.dynamicFrameCount[kernel.dynamicPicCount] = count;
		kernel.dynamicIndex[kernel.dynamicPicCount] = kernel.dynamicImageHandleCount;
		kernel.dynamicStartFrame[kernel.dynamicPicCount] = kernel.dynamicImageHandleCount;
		kernel.dynamicEndFrame[kernel.dynamicPicCount] = kernel.dynamicImageHandleCount;
		kernel.dynamicLoops[kernel.dynamicPicCount] = -1;
		SetDynamicPicAlign(kernel.dynamicPicCount, pattern);
		kernel.dynamicFrame[kernel.dynamicPicCount] = kernel.dynamicImageHandleCount;
		kernel.dynamicState[kernel.dynamicPicCount] = 0;
		// Advanced only after the frame fields are set, so the next animation's block follows this
		// one: from 0, animations of 4 and 3 frames get bases 0 and 4, and the next free entry is
		// 7.
		kernel.dynamicImageHandleCount += count;
		// The countdown starts at the full delay.
		kernel.dynamicFrameDelay[kernel.dynamicPicCount] = dly;
		kernel.dynamicFrameCounter[kernel.dynamicPicCount] = dly;
		kernel.objectTypes[kernel.objectCount] = kernel.kDynamicPic;
		kernel.objectIndices[kernel.objectCount] = kernel.dynamicPicCount;
		kernel.objectCount++;
		return kernel.dynamicPicCount++;
	}

	public void SetDynamicPicIndex(int no, int index) {
		kernel.repaintRequests++;
		SetIndex(no, index, kernel.kDynamicPic);
	}

	public void DynamicPicRefreshRate(int no, int dly) {
		kernel.repaintRequests++;
		kernel.dynamicFrameDelay[no] = dly;
		kernel.dynamicFrameCounter[no] = dly;
	}

	public void LoadDynamicPicImage(int no, int pno, String picfile) {
		kernel.repaintRequests++;
		// pno counts from 0 within this animation's block and must be below the count given to
		// NewDynamicPic, since the next animation's frames follow directly.
		kernel.dynamicImages[kernel.dynamicIndex[no] + pno] = LoadImage(picfile);
	}

	public void SetDynamicPicEnabled(int no, boolean vis) {
		kernel.repaintRequests++;
		kernel.dynamicVisible[no] = vis;
	}

	public boolean GetDynamicPicEnabled(int no) {
		return kernel.dynamicVisible[no];
	}

	public void SetDynamicPicCursor(int no, int x, int y) {
		kernel.repaintRequests++;
		kernel.dynamicX[no] = x;
		kernel.dynamicY[no] = y;
	}

	/**
	 * Same bit rules as SetPicAlign, but stores codes instead of pixel offsets. dynamicAlignX gets
	 * 1, 0 or 2 for bits 1, 4 and 8, and dynamicAlignY gets 1, 0 or 2 for bits 2, 16 and 32.
	 */
	public void SetDynamicPicAlign(int no, int pattern) {
		kernel.repaintRequests++;
		kernel.dynamicAnchor[no] = pattern;
		kernel.dynamicAlignX[no] = 0;
		kernel.dynamicAlignY[no] = 0;
		if ((kernel.kHCENTER & pattern) != 0) {
			kernel.dynamicAlignX[no] = 1;
		}
		if ((kernel.kVCENTER & pattern) != 0) {
			kernel.dynamicAlignY[no] = 1;
		}
		if ((kernel.kLEFT & pattern) != 0) {
			kernel.dynamicAlignX[no] = 0;
		}
		if ((kernel.kRIGHT & pattern) != 0) {
			kernel.dynamicAlignX[no] = 2;
		}
		if ((kernel.kTOP & pattern) != 0) {
			kernel.dynamicAlignY[no] = 0;
		}
		if ((kernel.kBOTTOM & pattern) != 0) {
			kernel.dynamicAlignY[no] = 2;
		}
		if (pattern == kernel.kHCENTER || pattern == kernel.kLEFT || pattern == kernel.kRIGHT) {
			kernel.dynamicAnchor[no] = pattern + kernel.kTOP;
		}
		if (pattern == kernel.kVCENTER || pattern == kernel.kTOP || pattern == kernel.kBOTTOM) {
			kernel.dynamicAnchor[no] = pattern + kernel.kLEFT;
		}
	}

	public void SetDynamicPicLink(int no, int vno) {
		kernel.repaintRequests++;
		kernel.dynamicLayer[no] = vno;
	}

	public void SetDynamicPicStartEnd(int no, int start, int end,
			int loops, boolean flag) {
		kernel.repaintRequests++;
		// start and end are relative to the block and stored as absolute dynamicImages positions;
		// with base 4, start 1 and end 2 become 5 and 6. When start > end, nothing changes except
		// repaintRequests.
		if (start <= end) {
			kernel.dynamicStartFrame[no] = start + kernel.dynamicIndex[no];
			kernel.dynamicEndFrame[no] = end + kernel.dynamicIndex[no];
			kernel.dynamicFrame[no] = kernel.dynamicStartFrame[no];
			// Stores loops - 1, so loops 0 gives -1, the same value NewDynamicPic starts with.
			kernel.dynamicLoops[no] = loops - 1;
			// dynamicState becomes 1 only when loops is non-zero and flag is set.
			if (loops == 0) {
				kernel.dynamicState[no] = 0;
			} else if (flag) {
				kernel.dynamicState[no] = 1;
			} else {
				kernel.dynamicState[no] = 0;
			}
			// Resets the countdown to the full delay, as DynamicPicRefreshRate does.
			kernel.dynamicFrameCounter[no] = kernel.dynamicFrameDelay[no];
		}
	}

	public void SetDynamicPicNeedCallFunction(int no,
			boolean flag) {
		// Sets the same dynamicState value as SetDynamicPicStartEnd, but does not increment
		// repaintRequests.
		if (flag) {
			kernel.dynamicState[no] = 1;
		} else {
			kernel.dynamicState[no] = 0;
		}
	}

	public void DynamicPicVectorMove(int no, int vx, int vy) {
		kernel.repaintRequests++;
		kernel.dynamicX[no] += vx;
		kernel.dynamicY[no] += vy;
	}

	/**
	 * Text starts visible and black on layer 0 with the font from SetFont(0, 0, 0), so
	 * textFontIndex is 0. The anchor is stored as given, without the one-axis defaulting that
	 * SetPicAlign applies.
	 */
	public int NewStr(int x, int y, String string, int pattern) {
		kernel.repaintRequests++;
		kernel.textLayer[kernel.strNumber] = 0;
		kernel.textVisible[kernel.strNumber] = true;
		kernel.textStrings[kernel.strNumber] = string;
		kernel.textX[kernel.strNumber] = x;
		kernel.textY[kernel.strNumber] = y;
		SetFont(kernel.strNumber, 0, 0, 0);
		kernel.textFontIndex[kernel.strNumber] = 0;
		kernel.textColor[kernel.strNumber] = 0;
		kernel.textAnchor[kernel.strNumber] = pattern;
		kernel.objectTypes[kernel.objectCount] = kernel.kText;
		kernel.objectIndices[kernel.objectCount] = kernel.strNumber;
		kernel.objectCount++;
		return kernel.strNumber++;
	}

	public void SetStrIndex(int no, int index) {
		kernel.repaintRequests++;
		SetIndex(no, index, kernel.kText);
	}

	public void SetFont(int no, int face, int style, int size) {
		kernel.repaintRequests++;
		kernel.textFonts[no] = Font.getFont(face, style, size);
		// Packs face, style and size into one int, one per byte from bit 16 down: face 64, style 1
		// and size 8 give 64 * 65536 + 256 + 8 = 4194568.
		kernel.textFontIndex[no] = face * 65536 + style * 256 + size;
	}

	public void SetStrColor(int no, int r, int g, int b) {
		kernel.repaintRequests++;
		// Packs channels of 0-255 as 0xRRGGBB: r 255, g 128, b 0 give 16744448. A channel above
		// 255 carries into the next one. SetLineColor, SetBoxColor and SetFillBoxColor pack the
		// same way.
		kernel.textColor[no] = r * 65536 + g * 256 + b;
	}

	public void SetStrEnabled(int no, boolean vis) {
		kernel.repaintRequests++;
		kernel.textVisible[no] = vis;
	}

	public boolean GetStrEnabled(int no) {
		return kernel.textVisible[no];
	}

	public void SetStrCursor(int no, int x, int y) {
		kernel.repaintRequests++;
		kernel.textX[no] = x;
		kernel.textY[no] = y;
	}

	public void SetStrText(int no, String string) {
		kernel.repaintRequests++;
		kernel.textStrings[no] = string;
	}

	public void SetStrAlign(int no, int pattern) {
		kernel.repaintRequests++;
		kernel.textAnchor[no] = pattern;
	}

	public void SetStrLink(int no, int vlinkno) {
		kernel.repaintRequests++;
		kernel.textLayer[no] = vlinkno;
	}

	public void StrVectorMove(int no, int vx, int vy) {
		kernel.repaintRequests++;
		kernel.textX[no] += vx;
		kernel.textY[no] += vy;
	}

	/**
	 * A line stores both endpoints directly and has no anchor; it starts visible, black and on
	 * layer 0.
	 */
	public int NewLine(int x1, int y1, int x2, int y2) {
		kernel.repaintRequests++;
		kernel.lineLayer[kernel.lineCount] = 0;
		kernel.lineVisible[kernel.lineCount] = true;
		kernel.lineX1[kernel.lineCount] = x1;
		kernel.lineY1[kernel.lineCount] = y1;
		kernel.lineX2[kernel.lineCount] = x2;
		kernel.lineY2[kernel.lineCount] = y2;
		kernel.lineColor[kernel.lineCount] = 0;
		kernel.objectTypes[kernel.objectCount] = kernel.kLine;
		kernel.objectIndices[kernel.objectCount] = kernel.lineCount;
		kernel.objectCount++;
		return kernel.lineCount++;
	}

	public void SetLineIndex(int no, int index) {
		kernel.repaintRequests++;
		SetIndex(no, index, kernel.kLine);
	}

	public void SetLineEnabled(int no, boolean vis) {
		kernel.repaintRequests++;
		kernel.lineVisible[no] = vis;
	}

	public boolean GetLineEnabled(int no) {
		return kernel.lineVisible[no];
	}

	public void SetLineCursor(int no, int x1, int y1, int x2, int y2) {
		kernel.repaintRequests++;
		kernel.lineX1[no] = x1;
		kernel.lineY1[no] = y1;
		kernel.lineX2[no] = x2;
		kernel.lineY2[no] = y2;
	}

	public void SetLineColor(int no, int r, int g, int b) {
		kernel.repaintRequests++;
		kernel.lineColor[no] = r * 65536 + g * 256 + b;
	}

	public void SetLineLink(int no, int vlinkno) {
		kernel.repaintRequests++;
		kernel.lineLayer[no] = vlinkno;
	}

	public void LineVectorMove(int no, int x1, int y1, int x2, int y2) {
		kernel.repaintRequests++;
		// Each endpoint has its own delta, so unequal values stretch or turn the line instead of
		// only moving it.
		kernel.lineX1[no] += x1;
		kernel.lineY1[no] += y1;
		kernel.lineX2[no] += x2;
		kernel.lineY2[no] += y2;
	}

	/**
	 * Unlike NewPic, NewStr and NewLine, boxLayer is not written here, so the slot keeps its
	 * earlier boxLayer value until SetBoxLink.
	 */
	public int NewBox(int x, int y, int w, int h) {
		kernel.repaintRequests++;
		kernel.boxVisible[kernel.boxCount] = true;
		kernel.boxX[kernel.boxCount] = x;
		kernel.boxY[kernel.boxCount] = y;
		kernel.boxWidth[kernel.boxCount] = w;
		kernel.boxHeight[kernel.boxCount] = h;
		kernel.boxColor[kernel.boxCount] = 0;
		kernel.objectTypes[kernel.objectCount] = kernel.kBox;
		kernel.objectIndices[kernel.objectCount] = kernel.boxCount;
		kernel.objectCount++;
		return kernel.boxCount++;
	}

	public void SetBoxIndex(int no, int index) {
		kernel.repaintRequests++;
		SetIndex(no, index, kernel.kBox);
	}

	public void SetBoxEnabled(int no, boolean vis) {
		kernel.repaintRequests++;
		kernel.boxVisible[no] = vis;
	}

	public boolean GetBoxEnabled(int no) {
		return kernel.boxVisible[no];
	}

	public void SetBoxCursor(int no, int x, int y) {
		kernel.repaintRequests++;
		kernel.boxX[no] = x;
		kernel.boxY[no] = y;
	}

	public void SetBoxSize(int no, int w, int h) {
		kernel.repaintRequests++;
		kernel.boxWidth[no] = w;
		kernel.boxHeight[no] = h;
	}

	public void SetBoxColor(int no, int r, int g, int b) {
		kernel.repaintRequests++;
		kernel.boxColor[no] = r * 65536 + g * 256 + b;
	}

	public void SetBoxLink(int no, int vlinkno) {
		kernel.repaintRequests++;
		kernel.boxLayer[no] = vlinkno;
	}

	public void BoxVectorMove(int no, int vx, int vy) {
		kernel.repaintRequests++;
		kernel.boxX[no] += vx;
		kernel.boxY[no] += vy;
	}

	public int NewFillBox(int x, int y, int w, int h) {
		kernel.repaintRequests++;
		// As in NewBox, fillLayer is not written here and keeps its earlier value until
		// SetFillBoxLink.
		kernel.fillVisible[kernel.fillBoxCount] = true;
		kernel.fillX[kernel.fillBoxCount] = x;
		kernel.fillY[kernel.fillBoxCount] = y;
		kernel.fillWidth[kernel.fillBoxCount] = w;
		kernel.fillHeight[kernel.fillBoxCount] = h;
		kernel.fillColor[kernel.fillBoxCount] = 0;
		kernel.objectTypes[kernel.objectCount] = kernel.kFillBox;
		kernel.objectIndices[kernel.objectCount] = kernel.fillBoxCount;
		kernel.objectCount++;
		return kernel.fillBoxCount++;
	}

	public void SetFillBoxIndex(int no, int index) {
		kernel.repaintRequests++;
		SetIndex(no, index, kernel.kFillBox);
	}

	public void SetFillBoxEnabled(int no, boolean vis) {
		kernel.repaintRequests++;
		kernel.fillVisible[no] = vis;
	}

	public boolean GetFillBoxEnabled(int no) {
		return kernel.fillVisible[no];
	}

	public void SetFillBoxCursor(int no, int x, int y) {
		kernel.repaintRequests++;
		kernel.fillX[no] = x;
		kernel.fillY[no] = y;
	}

	public void SetFillBoxSize(int no, int w, int h) {
		kernel.repaintRequests++;
		kernel.fillWidth[no] = w;
		kernel.fillHeight[no] = h;
	}

	public void SetFillBoxColor(int no, int r, int g, int b) {
		kernel.repaintRequests++;
		kernel.fillColor[no] = r * 65536 + g * 256 + b;
	}

	public void SetFillBoxLink(int no, int vlinkno) {
		kernel.repaintRequests++;
		kernel.fillLayer[no] = vlinkno;
	}

	public void FillBoxVectorMove(int no, int vx, int vy) {
		kernel.repaintRequests++;
		kernel.fillX[no] += vx;
		kernel.fillY[no] += vy;
	}
}
