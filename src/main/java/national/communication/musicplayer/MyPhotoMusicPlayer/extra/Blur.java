/*
 * Blurs a bitmap and returns a blurred copy, without writing to the input bitmap. Above API level
 * 16 it uses the RenderScript blur intrinsic. Otherwise it runs a stack blur in Java. That blur
 * first slides a window across each row into per-channel arrays, then slides it down each column
 * back into the pixel array, keeping each pixel's alpha. The row pass keeps its sums in locals
 * that hide the static fields of the same names. The column pass, the current stack slot, the
 * pixel and the column counter use the static fields.
 */
package national.communication.musicplayer.MyPhotoMusicPlayer.extra;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class Blur {
    /**
     * Static working state for the Java path; bitmap is set to a fresh mutable copy of the input
     * on each call that reaches that path.
     */
    private static Bitmap bitmap =null;
    private static int pixel ;
    private static int redSum;
    private static int greenSum;
    private static int blueSum;
    private static int[] stackPixel;
    
    private static int redOutSum;
    private static int greenOutSum;
    private static int blueOutSum;
    
    private static int redInSum;
    private static int greenInSum;
    private static int blueInSum;
    
    private static int stackIndex;
    private static int column;
    
	@SuppressLint("NewApi")
	public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
		// The intrinsic blurs sentBitmap into a separate output allocation, copies the result into
		// a mutable copy, then releases the script, allocations and context. ScriptIntrinsicBlur
		// accepts radii above 0 and up to 25.
		if (Build.VERSION.SDK_INT > 16) {
			Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

			final RenderScript rs = RenderScript.create(context);
			final Allocation input = Allocation.createFromBitmap(rs, sentBitmap,Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
			final Allocation output = Allocation.createTyped(rs, input.getType());
			final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,Element.U8_4(rs));
			script.setRadius(radius);
			script.setInput(input);
			script.forEach(output);
			output.copyTo(bitmap);
			script.destroy();
			output.destroy();
			input.destroy();
			rs.destroy();
			return bitmap;
		} 
		
	    bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

	    // The Java path needs a radius of at least 1; below that it returns null instead of a
	    // bitmap.
	    if (radius < 1) {
	        return null;
	    }

	    int w = bitmap.getWidth();
	    int h = bitmap.getHeight();

	    int[] pix = new int[w * h];
	    
	    Log.e("pix", w + " " + h + " " + pix.length);
	    bitmap.getPixels(pix, 0, w, 0, 0, w, h);

	    int wm = w - 1;
	    int hm = h - 1;
	    int wh = w * h;
	    // div is the window width: radius pixels on each side plus the center, e.g. 5 for radius
	    // 2.
	    int div = radius + radius + 1;

	    int redColor[] = new int[wh];
	    int greenColor[] = new int[wh];
	    int blueColor[] = new int[wh];
	    int x, y, i;
	    int rbs;
	   
	    int p;
	    int before;

	    int vMin[] = new int[Math.max(w, h)];

	    // divSum works out to (radius + 1) squared, the total of the triangular weights, so
	    // dv[sum] turns a weighted channel sum into an average by lookup. For radius 2 the weights
	    // are 1,2,3,2,1, totalling 9. The largest sum, 255 * 9 = 2295, fits inside the 2304-entry
	    // table.
	    int divSum = (div + 1) >> 1;
	    divSum *= divSum;
	    int dv[] = new int[256 * divSum];
	    for (i = 0; i < 256 * divSum; i++) {
	        dv[i] = (i / divSum);
	    }

	    // Ring of div slots holding the RGB of each pixel currently inside the window.
	    int[][] stack = new int[div][3];
	    int stackPointer;

	    int radiusPlus = radius + 1;
	    
	    int yw = 0;
	    int yi = 0;

	    for (y = 0; y < h; y++) {

	        int redSum = 0;
	        int greenSum = 0;
	        int blueSum = 0;

	        int redOutSum = 0;
	        int greenOutSum = 0;
	        int blueOutSum = 0;

	        int redInSum = 0;
	        int greenInSum = 0;
	        int blueInSum = 0;

	        // Prime the window around x = 0; positions left of the row repeat its first pixel, and
	        // positions past the end repeat the last.
	        for (i = -radius; i <= radius; i++) {
	            p = pix[yi + Math.min(wm, Math.max(i, 0))];
	            
	            stackPixel = stack[i + radius];
	            stackPixel[0] = (p & 0xff0000) >> 16;
	            stackPixel[1] = (p & 0x00ff00) >> 8;
	            stackPixel[2] = (p & 0x0000ff);

	            // Weight falls linearly from radius + 1 at the center to 1 at the window edges.
	            rbs = radiusPlus - Math.abs(i);
	            
	            redSum += stackPixel[0] * rbs;
	            greenSum += stackPixel[1] * rbs;
	            blueSum += stackPixel[2] * rbs;

	            // Out sums cover the center and the left half, which leave the window as it moves;
	            // in sums cover the right half.
	            if (i > 0) {
	                redInSum += stackPixel[0];
	                greenInSum += stackPixel[1];
	                blueInSum += stackPixel[2];
	            } else {
	                redOutSum += stackPixel[0];
	                greenOutSum += stackPixel[1];
	                blueOutSum += stackPixel[2];
	            }
	        }

	        stackPointer = radius;

	        // Each step writes the average and drops the left half's weight. It overwrites the
	        // oldest slot with the pixel entering on the right, then moves the new center slot
	        // from the in sums to the out sums, so the work per pixel does not grow with the
	        // radius.
	        for (x = 0; x < w; x++) {

	            redColor[yi] = dv[redSum];
	            greenColor[yi] = dv[greenSum];
	            blueColor[yi] = dv[blueSum];

	            redSum -= redOutSum;
	            greenSum -= greenOutSum;
	            blueSum -= blueOutSum;

	            int stackStart = stackPointer - radius + div;
	            stackPixel = stack[stackStart % div];

	            redOutSum -= stackPixel[0];
	            greenOutSum -= stackPixel[1];
	            blueOutSum -= stackPixel[2];

	            // Entering-pixel columns, clamped to the last column, are computed on the first
	            // row and reused for every later row.
	            if (y == 0) {
	                vMin[x] = Math.min(x + radius + 1, wm);
	            }
	            pixel = pix[yw + vMin[x]];

	            stackPixel[0] = (pixel & 0xff0000) >> 16;
	            stackPixel[1] = (pixel & 0x00ff00) >> 8;
	            stackPixel[2] = (pixel & 0x0000ff);

	            redInSum += stackPixel[0];
	            greenInSum += stackPixel[1];
	            blueInSum += stackPixel[2];

	            redSum += redInSum;
	            greenSum += greenInSum;
	            blueSum += blueInSum;

	            stackPointer = (stackPointer + 1) % div;
	            stackPixel = stack[(stackPointer) % div];

	            redOutSum += stackPixel[0];
	            greenOutSum += stackPixel[1];
	            blueOutSum += stackPixel[2];

	            redInSum -= stackPixel[0];
	            greenInSum -= stackPixel[1];
	            blueInSum -= stackPixel[2];

	            yi++;
	        }
	        yw += w;
	    }
	    
	    // Column pass: the same sliding window runs down each column over the row-pass results and
	    // writes the final colors into pix.
	    column = 0;
	    while (column < w) {

	        blueSum = 0;
	        greenSum = 0;
	        redSum = 0;

	        blueOutSum = 0;
	        greenOutSum = 0;
	        redOutSum = 0;

	        blueInSum = 0;
	        greenInSum = 0;
	        redInSum = 0;

	        // before starts radius rows above the top, and max(0, before) clamps those rows to row
	        // 0; before stops advancing once i reaches hm.
	        before = -radius * w;
	        for (i = -radius; i <= radius; i++) {
	            yi = Math.max(0, before) + column;

	            stackPixel = stack[i + radius];

	            stackPixel[0] = redColor[yi];
	            stackPixel[1] = greenColor[yi];
	            stackPixel[2] = blueColor[yi];

	            rbs = radiusPlus - Math.abs(i);

	            redSum += redColor[yi] * rbs;
	            greenSum += greenColor[yi] * rbs;
	            blueSum += blueColor[yi] * rbs;

	            if (i > 0) {
	                redInSum += stackPixel[0];
	                greenInSum += stackPixel[1];
	                blueInSum += stackPixel[2];
	            } else {
	                redOutSum += stackPixel[0];
	                greenOutSum += stackPixel[1];
	                blueOutSum += stackPixel[2];
	            }

	            if (i < hm) {
	                before += w;
	            }
	        }

	        yi = column;
	        stackIndex = radius;
	        for (y = 0; y < h; y++) {

	            // Keeps the original alpha byte and replaces red, green and blue with the
	            // looked-up averages.
	            pix[yi] = (0xff000000 & pix[yi]) | (dv[redSum] << 16) | (dv[greenSum] << 8) | dv[blueSum];

	            redSum -= redOutSum;
	            greenSum -= greenOutSum;
	            blueSum -= blueOutSum;

	            int stackStart = stackIndex - radius + div;
	            stackPixel = stack[stackStart % div];

	            redOutSum -= stackPixel[0];
	            greenOutSum -= stackPixel[1];
	            blueOutSum -= stackPixel[2];

	            // vMin is reused here for row offsets (row times w) of the entering pixel, clamped
	            // to the last row and filled while handling column 0; its length of max(w, h) fits
	            // both passes.
	            if (column == 0) {
	                vMin[y] = Math.min(y + radiusPlus, hm) * w;
	            }
	            pixel = column + vMin[y];

	            stackPixel[0] = redColor[pixel];
	            stackPixel[1] = greenColor[pixel];
	            stackPixel[2] = blueColor[pixel];

	            redInSum += stackPixel[0];
	            greenInSum += stackPixel[1];
	            blueInSum += stackPixel[2];

	            redSum += redInSum;
	            greenSum += greenInSum;
	            blueSum += blueInSum;

	            stackIndex = (stackIndex + 1) % div;
	            stackPixel = stack[stackIndex];

	            redOutSum += stackPixel[0];
	            greenOutSum += stackPixel[1];
	            blueOutSum += stackPixel[2];

	            redInSum -= stackPixel[0];
	            greenInSum -= stackPixel[1];
	            blueInSum -= stackPixel[2];

	            yi += w;
	        }
	        column++;
	    }
	    
	    Log.e("pix", w + " " + h + " " + pix.length);
	    bitmap.setPixels(pix, 0, w, 0, 0, w, h);
	    
	    return (bitmap);
	}

}
