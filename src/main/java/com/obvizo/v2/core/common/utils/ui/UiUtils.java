/*
 * Supplies static helpers that turn colors, gradient settings and button settings into drawables,
 * recolor, crop and rotate bitmaps, and measure the screen in pixels. Most drawables are
 * GradientDrawable or StateListDrawable instances, and most bitmap work draws onto a new Canvas
 * with a Porter-Duff mode. Lengths given in dp go through convertDpToPixel, which rounds up.
 * Screen and status-bar sizes are cached in static fields on the first successful read. The last
 * flags passed to setSystemUIVisibility decide whether getScreenHeight reports the height with or
 * without the system navigation bar. Every state list built here ends with the empty state set,
 * which acts as the fallback, because a StateListDrawable draws the first entry that matches.
 */
package com.obvizo.v2.core.common.utils.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsBackground;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants.ButtonStyle;
import com.obvizo.v2.data.SettingsConstants.ButtonStyleV2;
import com.obvizo.v2.data.SettingsConstants.SeparatorType;
import com.obvizo.zicabazac.R;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Random;

/**
 * @description General view utilities
 */
public class UiUtils {

	private static final String TAG = "UiUtils";


    /**
     * Screen sizes in pixels, cached by getScreenWidth and getScreenHeight; 0 means not read yet,
     * so a failed or zero read is retried on the next call. Nothing in this class resets them once
     * set, so they keep the values from the first measurement.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static int screenRealHeight = 0;
	/**
	 * Cached by getStatusBarHeight under the same rule: 0 means look it up again.
	 */
	private static int statusBarHeight = 0;

	/**
	 * Last flags given to setSystemUIVisibility; only the hide-navigation bit is ever read from
	 * it.
	 */
	private static int system_ui_visibility = 0;


	/**
	 * Builds a line-shaped GradientDrawable whose stroke gives the separator look: PLAIN is a
	 * solid line, DASHED uses 2dp dashes with 2dp gaps, POINT uses 1dp dashes with 1dp gaps, and
	 * any other type gets no stroke at all.
	 */
	public static Drawable getListSeparator(Context context, SeparatorType type, int color)
	{
		GradientDrawable gradient = new GradientDrawable();
		gradient.setShape(GradientDrawable.LINE);

		// The stroke width is a raw pixel count, not dp: 1 from API 21 on, 0 below it.
		int borderWidth = Utils.hasLollipop_API21() ? 1 : 0;

		switch (type) {

			case PLAIN:
				gradient.setStroke(borderWidth, color);
				break;

			case DASHED:
				gradient.setStroke(borderWidth, color, UiUtils.convertDpToPixel(2, context), UiUtils.convertDpToPixel(2, context));
				break;

			case POINT:
				gradient.setStroke(borderWidth, color, UiUtils.convertDpToPixel(1, context), UiUtils.convertDpToPixel(1, context));
				break;

			default:
				break;
		}

		return gradient;
	}

	/**
	 * convert the dp into pixel according the phone density of the context of the application
	 */
	public static int convertDpToPixel(float dp) {
		return convertDpToPixel(dp, GBApplication.getAppContext());
	}

	/**
	 * convert the dp into pixel according the phone density.
	 */
	public static int convertDpToPixel(float dp, Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Scales by densityDpi/160 and rounds up, so any positive dp gives at least one pixel. At
		// 480 dpi, 2dp becomes 6; at 240 dpi, 1.5dp gives 2.25, which rounds up to 3.
		return (int) Math.ceil(dp * (metrics.densityDpi / 160f));
	}

	/**
	 * convert the pixel into dp according the phone density.
	 */
	public static float convertPixelsToDp(float px) {
		return convertPixelsToDp(px, GBApplication.getAppContext());
	}

	/**
	 * convert the pixel into dp according the phone density.
	 */
	public static float convertPixelsToDp(float px, Context context){
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Inverse of convertDpToPixel but without rounding: 6px at 480 dpi gives 2.0dp, and 5px
		// gives about 1.67dp.
		return px / (metrics.densityDpi / 160f);
	}

	public static void setSystemUIVisibility(int visibility){
		// Only stores the flags; getScreenHeight reads them on every call, so this must be called
		// whenever the window's system UI flags change for the reported height to follow.
		system_ui_visibility = visibility;
	}

	private static boolean isSystemNavigationBarHidden(){
		return (system_ui_visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0;
	}
	
	public static String colorForCss(int color){
		// Builds a CSS rgba() string with the alpha as a 0 to 1 fraction: alpha 255 prints 1.0,
		// and alpha 128 prints about 0.5019608.
		return "rgba("+Color.red(color)+","+Color.green(color)+","+Color.blue(color)+","+Color.alpha(color)/255f+")";
	}

	 /**
    * @param alpha opacity from 0 to 1 - 1 = no opacity
	  * @return the color provided with transparency given by alpha
    */
	public static int addOpacity(int color, float alpha){
		// A fully transparent color is returned unchanged. Any other color keeps its RGB, and its
		// alpha is replaced, not multiplied, by alpha*255 truncated, so 0.2 gives alpha 51 and 0.7
		// gives 178.
		if(color == Color.TRANSPARENT)
			return color;

		return Color.argb((int)(alpha * 255f), Color.red(color), Color.green(color), Color.blue(color));
	}

	/**
	 * Redraws the bitmap onto a new ARGB_8888 bitmap of the drawable's intrinsic size, using a
	 * Paint whose alpha is 255*alpha, so the source bitmap is left untouched. A null drawable, or
	 * one with no positive intrinsic size, gives null.
	 */
	public static BitmapDrawable addOpacity(BitmapDrawable bitmapDrawable, float alpha){
		if (bitmapDrawable != null) {


			if (bitmapDrawable.getIntrinsicWidth() > 0 && bitmapDrawable.getIntrinsicHeight()>0) {
				Bitmap sourceBitmap = bitmapDrawable.getBitmap();
				Bitmap transparentBitmap = Bitmap.createBitmap(bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

				Canvas canvas = new Canvas(transparentBitmap);
				Paint paint = new Paint();
				paint.setAlpha((int)(255*alpha));
				canvas.drawBitmap(sourceBitmap, 0, 0, paint);
				return new BitmapDrawable(GBApplication.getAppResources(), transparentBitmap);

			}
		}

		return null;

	}

	/**
	 * Returns an existing bitmap when one is at hand and otherwise renders the drawable into a new
	 * one. A null drawable gives null, and so does one without a positive intrinsic size, such as
	 * a ColorDrawable.
	 */
	public static Bitmap drawableToBitmap (Drawable drawable) {

		// For a transition, the bitmap of its second layer, index 1, is used. If that layer is not
		// a BitmapDrawable, the transition falls through and is rendered as a whole below.
		if (drawable instanceof TransitionDrawable) {
			TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
			if (transitionDrawable.getDrawable(1) instanceof BitmapDrawable) {
				return ((BitmapDrawable) transitionDrawable.getDrawable(1)).getBitmap();
			}
		}

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			// This is the drawable's own bitmap, not a copy, so any change to it also shows in the
			// drawable.
			return bitmapDrawable.getBitmap();
		}

		if (drawable != null) {

			if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight()>0) {

				Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);

				// Setting the bounds to the canvas size makes the drawable fill the new bitmap;
				// those bounds also stay set on the caller's drawable afterwards.
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
				drawable.draw(canvas);

				return bitmap;
			}
		}

		return null;

	}
	
	/**
	 * Every separator type, and the default case, maps to the CSS border style solid, so the
	 * result does not depend on the argument.
	 */
	public static String borderTypeForCss(SeparatorType separatorType){
		switch (separatorType) {
		case PLAIN:
			return "solid";
		case DASHED:
			return "solid";
		case POINT:
			return "solid";
		default:
			break;
		}
		return "solid";
	}

    /**
     * Returns the screen's dimensions in the following : (width, height)
     */
    public static Point getScreenDimensions(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
		// getSize reports the area available to the app, which leaves out system decorations such
		// as the navigation bar; getRealScreenDimensions uses getRealSize to include them.
		display.getSize(point);
        return point;
    }


	public static Point getRealScreenDimensions(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		Point point = new Point();
		display.getRealSize(point);
		return point;
	}

    /**
     * @return the width of the screen of the device.
     * WARNING this might be out of date, in case of change of orientation
     */
    public static int getScreenWidth(Context context){
    	// Reads the width once and keeps it in screenWidth. An exception is logged, and the cached
    	// value is returned, which is 0 if no read ever succeeded.
    	try {
	        if(screenWidth==0){
	        	screenWidth = getScreenDimensions(context).x;
	        }
    	} catch (Exception e) {
    		GBLog.e(TAG, e.getMessage(), e);
		}
       return screenWidth;
    }
    
    /**
     * @return the height of the screen of the device.
     * WARNING this might be out of date, in case of change of orientation
     */
    public static int getScreenHeight(Context context){
    	try {
	        if(screenHeight==0){
	        	screenHeight = getScreenDimensions(context).y;
	        }
			// The real height, which includes the navigation bar, is cached next to the usable
			// height so the choice below can switch between them without a new lookup.
			if(screenRealHeight==0){
				screenRealHeight = getRealScreenDimensions(context).y;
			}
    	} catch (Exception e) {
    		GBLog.e(TAG, e.getMessage(), e);
		}

		// When the last system UI flags hide the navigation bar, the real height is reported. If
		// the real height could not be read, it stays 0 and the usable height is returned instead.
		if(isSystemNavigationBarHidden() && screenRealHeight != 0){
			return screenRealHeight;
		}

        return screenHeight;
    }


	/**
	 * Gets the dimension of the screen without statusbar and navbar if exist.
	 * @param context
	 * @param hasNavbar
	 * @param hasCollapsedNavbar
	 * @return The height in pixels.
	 */
	public static int getScreenDimensionsMinusStatusBarHeight(Context context, boolean hasNavbar, boolean hasCollapsedNavbar, String inSectionId) {

		// A full navbar takes precedence over a collapsed one when both flags are set. Example: a
		// screen height of 1920, a status bar of 72 and a navbar of 168 give 1680.
		if (hasNavbar) {
			return getScreenHeight(context) - getStatusBarHeight(context) - NavbarUtils.getNavbarHeight(inSectionId);
		} else if (hasCollapsedNavbar) {
			return getScreenHeight(context) - getStatusBarHeight(context) - NavbarUtils.getCollapsedNavbarHeight(inSectionId);
		}

		return getScreenHeight(context) - getStatusBarHeight(context);
	}


	/**
	 * Gets the dimension of the device screen without statusBar, navbar if exist, and tabBar.
	 * @param context
	 * @param hasNavbar
	 * @param hasCollapsedNavbar
	 * @return The height in pixels.
	 */
	public static int getScreenDimensionsMinusTabBarAndStatusBarHeight(Context context, boolean hasNavbar, boolean hasCollapsedNavbar, String inSectionId) {

		// The tab bar height comes from an app dimension and is subtracted in every case. The
		// navbar choice below again prefers the full navbar over the collapsed one.
		int height = getScreenHeight(context) - getStatusBarHeight(context) - context.getResources().getDimensionPixelOffset(R.dimen.browsing_tabbar_bottom_height);

		if (hasNavbar) {
			return height - NavbarUtils.getNavbarHeight(inSectionId);
		} else if (hasCollapsedNavbar) {
			return height - NavbarUtils.getCollapsedNavbarHeight(inSectionId);
		}

		return height;
	}


	public static int getStatusBarHeight(Context context) {

		// Resolved once and then cached; a resolved value of 0 is looked up again on the next
		// call.
		if (statusBarHeight == 0) {
			// Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0
			// when no such resource exists, and then the app's own statusbar_height dimension is
			// used.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
			} else {
				statusBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.statusbar_height);
			}
		}

		return statusBarHeight;
	}

	/**
	 * Holds what deserialize reads from a nine-patch chunk: the content paddings, then the X divs,
	 * Y divs and colors, kept in the order they appear in the chunk.
	 */
	public static class NinePatchChunk {
		public Rect mPaddings = new Rect();

		public int[] mDivX;
		public int[] mDivY;
		public int[] mColor;

		/**
		 * Fills dest with consecutive ints from the buffer's current position, advancing it by
		 * 4*dest.length bytes; a buffer that is too short throws BufferUnderflowException.
		 */
		static void readIntArray(int[] dest, ByteBuffer buffer) {
			for (int i=0, n=dest.length; i < n; ++i) {
				dest[i] = buffer.getInt();
			}
		}

		static void checkDivCount(int length) {
			// A div count must be even and nonzero: 2 or 4 pass, while 0 or 3 throws a
			// RuntimeException that stops deserialize.
			if (length == 0 || (length & 0x01) != 0) {
				throw new RuntimeException("invalid nine-patch: " + length);
			}
		}
	}
	/**
	 * Deserialize a nine patch
	 */
	public static NinePatchChunk deserialize(byte[] data) {
		// The chunk is read in the platform's native byte order, and every read below advances the
		// buffer, so the reads must stay in this exact order.
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
		byte wasDeserialized = buffer.get();

		// A first byte of 0 means there is nothing to read, and the result is null.
		if (wasDeserialized == 0)
			return null;

		NinePatchChunk chunk = new NinePatchChunk();
		// Each array size is a single byte from the header: first the X divs, then the Y divs,
		// then the colors.
		chunk.mDivX = new int[buffer.get()];
		chunk.mDivY = new int[buffer.get()];
		chunk.mColor = new int[buffer.get()];

		NinePatchChunk.checkDivCount(chunk.mDivX.length);
		NinePatchChunk.checkDivCount(chunk.mDivY.length);

		// These two ints are read only to move past them before the paddings.
		buffer.getInt();//skip check
		buffer.getInt();//skip check
		chunk.mPaddings.left = buffer.getInt();
		chunk.mPaddings.right = buffer.getInt();
		chunk.mPaddings.top = buffer.getInt();
		chunk.mPaddings.bottom = buffer.getInt();
		buffer.getInt();//skip si,sj

		// The arrays follow the header back to back, so X divs, Y divs and colors must be read in
		// that order.
		NinePatchChunk.readIntArray(chunk.mDivX, buffer);
		NinePatchChunk.readIntArray(chunk.mDivY, buffer);
		NinePatchChunk.readIntArray(chunk.mColor, buffer);

		return chunk;
	}

	public static Drawable getNinePatchColored(Bitmap bitmap, int color){
		// A bitmap whose chunk fails the check takes the ColorDrawable branch, which drops its
		// shape and gives a solid fill of color.
		byte[] chunk = bitmap.getNinePatchChunk();
		if (NinePatch.isNinePatchChunk(chunk))
		{
			NinePatchChunk chunkJavaObject = deserialize(chunk);
			// The paddings come from the parsed chunk, so a view using this background keeps the
			// nine-patch's content insets.
			NinePatchDrawable drawable = new NinePatchDrawable(GBApplication.getAppResources(), bitmap, bitmap.getNinePatchChunk(), chunkJavaObject.mPaddings, null);
			// SRC_IN keeps each pixel's alpha and replaces its color, so the stretched shape is
			// drawn in the single given color.
			drawable.setColorFilter(new PorterDuffColorFilter(color, Mode.SRC_IN));
			return drawable;
		}
		else
		{
			return new ColorDrawable(color);
		}
	}



    /**
     * Returns a copy of original in which pixels inside colouredRect take the texture's colors
     * while keeping original's alpha; pixels outside the rect keep their own look. Any exception
     * is logged and gives null.
     */
    public static Bitmap createTexturedBitmap(Bitmap original, Bitmap textureBitmap, Rect colouredRect)
    {
        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(result);

            Paint paint = new Paint();
            // original is drawn first with a plain paint, so that the SRC_IN mode set next has its
            // alpha to mask the texture against.
            resultCanvas.drawBitmap(original, 0, 0, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // The texture is stretched to exactly the rect size without filtering, so its aspect
            // ratio is not preserved.
            textureBitmap = Bitmap.createScaledBitmap(textureBitmap, colouredRect.width(), colouredRect.height(), false);
            resultCanvas.drawBitmap(textureBitmap, null, colouredRect, paint);
        } catch (Exception e) {
            GBLog.w(TAG, "Impossible to textured bitmap " + e.getMessage());
            return null;
        }
        return result;
    }

    private static Bitmap createTexturedBitmap(Bitmap original, Bitmap textureBitmap)
    {
        if(original!=null){
            // Textures the whole bitmap; a null original gives null without reaching the drawing
            // code.
            return createTexturedBitmap(original, textureBitmap, new Rect(0, 0, original.getWidth(), original.getHeight()));
        }
        else return null;
    }

	/**
	 * Draws original through a PorterDuffColorFilter of color and the given mode into a new
	 * ARGB_8888 bitmap of the same size, leaving the source unmodified. A null original, or any
	 * other exception, is logged and gives null.
	 */
	private static Bitmap createColoredBitmap(Bitmap original, int color, Mode colorFilterMode)
	{
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(original.getWidth(), original.getHeight(), Config.ARGB_8888);
			Canvas resultCanvas = new Canvas(result);

			Paint paint = new Paint();
			ColorFilter filter = new PorterDuffColorFilter(color, colorFilterMode);
			paint.setColorFilter(filter);
			resultCanvas.drawBitmap(original, 0f, 0f, paint);
		} catch (Exception e) {
			GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
			return null;
		}
		return result;
	}

	/**
	 * This method makes the bitmap on a transparent background (Shadow gradient, rounded corners...) have transparent margins.
	 * The factor is applied to the width, and the height of the original bitmap to give the margins width and height.
	 */
	public static Bitmap createBitmapWithMargins(Bitmap original, float factor){
		Bitmap result = null;
		try {
			// Each margin is that side's length times factor, truncated. A 100x50 bitmap with
			// factor 0.1 gets margins of 10 and 5 and a 120x60 result, with the original drawn at
			// (10, 5); the margins stay transparent.
			int factorWidth = (int) (original.getWidth() * factor);
			int factorHeight = (int) (original.getHeight() * factor);


			result = Bitmap.createBitmap(original.getWidth() + factorWidth + factorWidth, original.getHeight() + factorHeight + factorHeight, Config.ARGB_8888);
			Canvas resultCanvas = new Canvas(result);

			Paint paint = new Paint();
			resultCanvas.drawBitmap(original, factorWidth, factorHeight, paint);
		} catch (Exception e) {
			GBLog.w(TAG, "Impossible to colored bitmap " + e.getMessage());
			return null;
		}
		return result;
	}

	/**
	 * Change the color of a bitmap.
	 * Uses Mode.SRC_IN color filter mode.
	 * @param original
	 * @param color the color that will be applied to original bitmap
	 * @return the new bitmap
	 */
	public static Bitmap createColoredBitmap(Bitmap original, int color)
    {
        return createColoredBitmap(original, color, Mode.SRC_IN);
    }

    public static Drawable createColoredDrawable(Drawable icon, int color){
        // mutate gives the icon its own state, so the filter does not spread to other drawables
        // loaded from the same resource. The returned drawable is the icon itself, now filtered.
        Drawable wrapDrawable = icon.mutate();
        wrapDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return wrapDrawable;
    }

	/**
	 * Change the color of a Drawable object.
	 * Uses Mode.SRC_IN color filter mode.
	 * @param original
	 * @param color the color that will be applied to original bitmap
	 * @return the new bitmap
	 */
	public static Bitmap createColoredBitmap(Drawable original, int color)
	{
		// A drawable that drawableToBitmap cannot turn into a bitmap gives null, because
		// createColoredBitmap catches the failure on the null bitmap.
		return createColoredBitmap(drawableToBitmap(original), color, Mode.SRC_IN);
	}

	public static Bitmap createPressedBitmap(Bitmap original)
	{
		// SRC_ATOP lays translucent black, alpha 100 of 255, over visible pixels only, so
		// transparent areas stay transparent while the rest darkens.
		return createColoredBitmap(original, Color.argb(100, 0, 0, 0), Mode.SRC_ATOP);
	}

	public static Bitmap createDisabledBitmap(Bitmap original)
	{
		// MULTIPLY multiplies each pixel's alpha and premultiplied color by the filter's. With
		// white at alpha 50, every pixel keeps about 20 percent (50/255) of its opacity, giving a
		// faded image.
		return createColoredBitmap(original, Color.argb(50, 255, 255, 255), Mode.MULTIPLY);
	}

	public static Bitmap createTexturedOrColoredBitmap(Bitmap btm, Bitmap texture, int color){
		// A texture, when given, wins and color is ignored; otherwise btm is filled with color
		// through SRC_IN.
		if(texture != null){
			return createTexturedBitmap(btm, texture);
		}
		return createColoredBitmap(btm, color);
	}

	public static Bitmap adjustOpacity(Bitmap bitmap, int opacity)
	{
		if (bitmap == null)
		{
			return null;
		}
		// The work is done on a mutable ARGB_8888 copy, so the caller's bitmap is not changed,
		// even if it is immutable.
		Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		// Builds a color with only the alpha byte set, and DST_IN then multiplies each pixel's
		// alpha by it. Opacity 128 gives 0x80000000 and about half opacity; only the low 8 bits
		// count, so 300 acts as 44.
		int colour = (opacity & 0xFF) << 24;
		Canvas canvas = new Canvas(mutableBitmap);
		canvas.drawColor(colour, Mode.DST_IN);
		return mutableBitmap;
	}

	/**
	 * Removes list decoration: a transparent cache hint, no divider and no fading edges. The empty
	 * StateListDrawable used as the selector means touched rows show no highlight, and with
	 * clipping off, items scroll through the padding area.
	 */
	public static void reinitListView(ListView listView){
		listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setClipToPadding(false);
		listView.setDivider(null);
		listView.setFadingEdgeLength(0);
        listView.setSelector(new StateListDrawable());
	}

	/**
	 * Applies the same padding and fading-edge treatment as reinitListView to a RecyclerView.
	 */
	public static void reinitRecyclerView(RecyclerView recyclerView){
		recyclerView.setClipToPadding(false);
		recyclerView.setFadingEdgeLength(0);
	}

	public static int getDarkenColor(int color){
		// Transparent is returned unchanged, so an unset color stays unset.
		if(color == Color.TRANSPARENT)
			return color;

		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);

		//making darker by 30%
		hsv[2] *= 0.7f;

		// HSVToColor returns a fully opaque color, so any other alpha in the input is lost. Pure
		// red 0xFFFF0000 keeps its hue and saturation while its value drops from 1 to 0.7, giving
		// a red channel of about 178.
		return Color.HSVToColor(hsv);
	}

	public static GradientDrawable createOvalBackground(int color){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);
		return drawable;
	}

	/**
	 * The 1dp border is added only for a non-transparent strokeColor, so passing Color.TRANSPARENT
	 * gives a plain filled oval.
	 */
	public static GradientDrawable createOvalBackground(int color, int strokeColor){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(color);

		if(strokeColor != Color.TRANSPARENT)
			drawable.setStroke(UiUtils.convertDpToPixel(1, GBApplication.getAppContext()), strokeColor);

		return drawable;

	}

	/**
	 * Creates a rounded rectangle of background color with a border of 1dp.
	 * @param color background color
	 * @param rounded
	 * @return
	 */
	public static GradientDrawable createRoundedBackground(int color, int strokeColor, boolean rounded){
		// Unlike createOvalBackground, the 1dp stroke is always set here, even when strokeColor is
		// transparent; rounding is a fixed 3dp.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);

		if(rounded)
			drawable.setCornerRadius(convertDpToPixel(3));

		drawable.setStroke(convertDpToPixel(1), strokeColor);
		drawable.setColor(color);
		return drawable;
	}

	/**
	 * Creates a rounded rectangle of background color
	 * @param color background color
	 * @return
	 */
	public static GradientDrawable createRectangleBackground(int color, int radius){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);
		// Here radius is used as pixels, unlike the three-argument overload below, which treats it
		// as dp.
		drawable.setCornerRadius(radius);
		return drawable;
	}

	public static GradientDrawable createRectangleBackground(int color, int radius, int strokeColor){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setColor(color);

		// A radius of 0 or less leaves square corners; a positive one is converted from dp, so 8
		// becomes 24 pixels at 480 dpi.
		if(radius > 0)
			drawable.setCornerRadius(convertDpToPixel(radius));

		if(strokeColor != Color.TRANSPARENT)
			drawable.setStroke(convertDpToPixel(1), strokeColor);

		return drawable;
	}

	/**
     * Get circular bitmap
     * @param bitmap the original bitmap
     * @return
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
    	// The result is a square with the shorter side's length, holding the centered circle. A
    	// 200x100 bitmap gives shortestDimension 100, left 50 and top 0, so the crop keeps x from
    	// 50 to 150.
    	int shortestDimension = Math.min(bitmap.getWidth(), bitmap.getHeight());
    	
    	int left = 0;
        int top = 0;
        
        if(bitmap.getWidth()>bitmap.getHeight()){
        	left = (bitmap.getWidth() - bitmap.getHeight()) / 2;
        }
        else {
        	top = (bitmap.getHeight() - bitmap.getWidth()) / 2;
        }
    	
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
        		bitmap.getHeight(), Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // The output starts fully transparent and the white circle marks the area to keep. SRC_IN
        // then draws the bitmap only where the circle is, and the final crop cuts the square that
        // frames the circle.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2,
        		shortestDimension / 2, paint);
        
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        //Handle rectangle image
        
        return Bitmap.createBitmap(output, left, top, shortestDimension, shortestDimension);
    }
    
    /**
     * Hide the soft keyboard
     * @param activity current activity
     */
    public static void hideSoftKeyboard(Activity activity){
        // Only the focused view's window token is needed; with no focused view, nothing is done.
        View view = activity.getCurrentFocus();
        if(view!=null){
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Set tint to drawable in v4 compatible mode
     * @param drawable
     * @param tint
     * @return tinted wrapped drawable
     */
    public static Drawable setTintDrawable(Drawable drawable, int tint) {
        // wrap may return a different drawable, so callers must use the returned one for the tint
        // to show.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, tint);
        return drawable;
    }

	public static boolean useImages3x() {
		// A density of 3.0 (480 dpi) or 2.625 (420 dpi) qualifies, while 2.0 (320 dpi) does not.
		return GBApplication.getAppContext().getResources().getDisplayMetrics().density >= 2.6f;
	}

	public static StateListDrawable createButtonBackgroundWithPressedState(int color, boolean rounded) {

		GradientDrawable pressed = new GradientDrawable();
		pressed.setShape(GradientDrawable.RECTANGLE);
		if(rounded)
			pressed.setCornerRadius(convertDpToPixel(3));
		pressed.setColor(UiUtils.getDarkenColor(color));

		GradientDrawable normal = new GradientDrawable();
		normal.setShape(GradientDrawable.RECTANGLE);
		if(rounded)
			normal.setCornerRadius(convertDpToPixel(3));
		normal.setColor(color);

		StateListDrawable states = new StateListDrawable();
		// The 100 ms exit fade softens the switch back from pressed to normal.
		states.setExitFadeDuration(100);
		// The pressed entry, darkened by getDarkenColor, is added before the empty state set
		// because the first matching entry is the one drawn.
		states.addState(new int[]{android.R.attr.state_pressed}, pressed);
		states.addState(new int[]{}, normal);

		return states;
	}


	public static Drawable generateBackgroundBorder(Context context, int color){
		// Only the 1dp outline in color is drawn; the inside stays transparent.
		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setColor(Color.TRANSPARENT);
		backgroundDrawable.setStroke(convertDpToPixel(1, context), color);
		return backgroundDrawable;
	}

    public static void generateEffectImageOverlay(int effect, View view){
        generateEffectImageOverlay(effect, view, false);
    }

	public static void generateEffectImageOverlay(int effect, View view, boolean inverseColor){
		// -1 lies outside 0 to 1, so effect 2 falls back to the default 0.40 opacity.
		generateEffectImageOverlay(effect, view, inverseColor, -1f);

	}

    public static void generateEffectImageOverlay(int effect, View view, boolean inverseColor, float opacity){
		if(view == null) return;
		// Effect 1 sets a gradient drawable resource, the reversed one when inverseColor is true;
		// effect 2 sets translucent black; any other value clears the background.
		switch (effect) {
			case 1: // gradient effect
				view.setBackground(inverseColor ?
						view.getResources().getDrawable(R.drawable.node_list_visuel_gradient_reversed) :
						view.getResources().getDrawable(R.drawable.node_list_visuel_gradient));
				break;
			case 2: // darkening effect
                // Any opacity outside 0 to 1, NaN included, falls back to 0.40, which addOpacity
                // turns into alpha 102 on black.
                view.setBackgroundColor(UiUtils.addOpacity(Color.BLACK, !(opacity <= 1f && opacity >= 0f) ? 0.40f : opacity));
				break;
			default:
				view.setBackground(null);
				break;
		}
    }


	/**
	 * Same effects as above, but effect 1 builds the gradient from the settings and also dims
	 * backgroudImage to half alpha, so for that effect both gradient and backgroudImage must be
	 * non-null. The other effects leave the image alpha as it was.
	 */
	public static void generateEffectImageOverlay(int effect, View view, ImageView backgroudImage, float opacity, GBSettingsGradient gradient){

		if(view == null) return;

		switch (effect) {
			case 1: // gradient effect
				view.setBackground(generateGradientBackground(gradient));
				backgroudImage.setAlpha(0.5f);
				break;

			case 2: // darkening effect
				view.setBackgroundColor(UiUtils.addOpacity(Color.BLACK, !(opacity <= 1f && opacity >= 0f) ? 0.40f : opacity));
				break;

			default:
				view.setBackground(null);
				break;
		}
	}

	/**
	 * Generate a color not based on a predifined set of colors, but as a completely random one.
	 * */
	public static int generateRandomColor(){
		Random rnd = new Random();
		// Alpha is fixed at 255, and each channel is drawn uniformly from 0 to 255 by a new
		// Random.
		return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
	}

	/**
	 * Correct the image orientation (camera in portrait mode for example).
	 * @param filePath The file path
	 * @param bitmap The original bitmap
	 * @return The corrected bitmap
	 */
	public static Bitmap imageFileRotationFix(String filePath, Bitmap bitmap){

		// Without a path or a bitmap, the input is returned as is. Any failure in reading EXIF
		// data or rotating is logged, and the unrotated bitmap is returned.
		if(Utils.isStringNonNull(filePath) && bitmap != null){
			try {
				ExifInterface exifInterface = new ExifInterface(filePath);
				int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION
						, ExifInterface.ORIENTATION_NORMAL);

				// A result of 0 skips the rotation entirely.
				int rotationInDegrees = exifToDegrees(attribute);

				if (rotationInDegrees != 0 && bitmap != null) {
					Matrix matrix = new Matrix();
					matrix.preRotate(rotationInDegrees);
					// A new filtered bitmap is made; rotating by 90 or 270 degrees swaps its width
					// and height.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}catch (Exception e){
				GBLog.e(TAG, e.getMessage(), e);
			}
		}

		return bitmap;
	}

	/**
	 * Correct the image orientation (camera in portrait mode for example).
	 * <br>Same work of {@link #imageFileRotationFix(String, Bitmap)} but with a URI instead of a filepath.
	 * @param fileUri The file URI
	 * @param bitmap The original bitmap
	 * @return The corrected bitmap
	 */
	public static Bitmap imageFileRotationFix(Uri fileUri, Bitmap bitmap){

		if(fileUri != null && bitmap != null){
			InputStream in = null;
			try {
				in = GBApplication.getAppContext().getContentResolver().openInputStream(fileUri);
				// Same flow as the path version, but the EXIF data is read from a content stream
				// with the support library's ExifInterface. The stream is closed in finally on
				// every path, and a failure to close is only logged.
				android.support.media.ExifInterface exifInterface = new android.support.media.ExifInterface(in);
				int attribute = exifInterface.getAttributeInt(android.support.media.ExifInterface.TAG_ORIENTATION
						, android.support.media.ExifInterface.ORIENTATION_NORMAL);

				int rotationInDegrees = exifToDegrees(attribute);

				if (rotationInDegrees != 0 && bitmap != null) {
					Matrix matrix = new Matrix();
					matrix.preRotate(rotationInDegrees);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
			}catch (Exception e){
				GBLog.e(TAG, e.getMessage(), e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						GBLog.e(TAG, e.getMessage(), e);
					}
				}
			}
		}

		return bitmap;
	}




	/**
	 * A missing or invalid image gives null. Otherwise the result is the bitmap DataManager
	 * returns for its URL, recolored to iconColor through SRC_IN unless the image is marked as
	 * already colored.
	 */
	public static Bitmap generateSettingsImageBitmap(GBSettingsImage image, int iconColor){

		if(image != null && image.isValid()){

			Bitmap iconBitmap = DataManager.instance().getSettingsBitmap(image.getImageUrl());

			// If DataManager returns null and the image is not colored, createColoredBitmap also
			// returns null.
			if(!image.isColored()){
				//generating bitmap
				iconBitmap = UiUtils.createColoredBitmap(iconBitmap, iconColor);
			}

			return iconBitmap;
		}

		return null;
	}

	/**
	 * Create a drawable that can be tinted, with its pressed state darkened
	 * Meant for APIs below Build.VERSION_CODES.LOLLIPOP
	 * @param drawable The drawable that will be tinted
	 * @param colorNormal The normal colour; the pressed one is darkened from it
	 * @return
	 */
	public static Drawable createIconDrawableColorWithPressedStateForPreLollipop(Drawable drawable, int colorNormal) {
		// The tint list holds the darkened pressed color and the normal color, so a single
		// drawable follows the view's pressed state without a StateListDrawable.
		drawable = DrawableCompat.wrap(drawable).mutate();

		DrawableCompat.setTintList(drawable,
				generateColorStateList(colorNormal));

		return drawable;
	}

	/**
	 * Create a drawable that can be tinted, with its pressed state darkened
	 * @param drawable
	 * @param colorNormal
	 * @return
	 */
	public static Drawable createIconDrawableColorWithPressedState(Drawable drawable, int colorNormal) {
		if(drawable == null){
			return null;
		}
		if (Utils.hasLollipop_API21()) {
			drawable = DrawableCompat.wrap(drawable).mutate();
			// The pressed copy comes from the wrapped drawable's constant state and is mutated, so
			// tinting it does not change the normal one.
			Drawable drawablePressed = drawable.getConstantState().newDrawable().mutate();

			DrawableCompat.setTint(drawable, colorNormal);

			DrawableCompat.setTint(drawablePressed, UiUtils.getDarkenColor(colorNormal));

			// The pressed entry goes first because the first matching state wins; the empty state
			// set is the fallback.
			StateListDrawable states = new StateListDrawable();
			states.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
			states.addState(new int[]{}, drawable);


			states.setExitFadeDuration(100);
			drawable = states;
		} else {
			drawable = createIconDrawableColorWithPressedStateForPreLollipop(drawable, colorNormal);
		}
		return drawable;
	}

	/**
	 * Generates a very simple 2x2 bitmap filled with the given color.
	 * @param bgColor The background color for generating the bitmap.
	 * @return The bitmap ready to set.
	 */
	public static Bitmap generateColorBitmap(int bgColor) {
		// A 2x2 size is enough to hold a single color; the ColorDrawable fills all four pixels.
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Drawable colorDrawable = new ColorDrawable(bgColor);
		colorDrawable.setBounds(0, 0, 2, 2);
		colorDrawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Creates a color state list (GIVE colorNormal ONLY, pressed is calculated). Remember it
	 * when creating the button
	 *
	 * @param colorNormal the normal color. Pressed is calculated
	 * @return the color state list
	 */
	public static ColorStateList generateColorStateList(int colorNormal) {

		// States are matched in order, so pressed comes before the empty catch-all, and the colors
		// array lines up with the states index by index.
		int[][] states = new int[][]{
				new int[]{android.R.attr.state_pressed},
				new int[]{}
		};
		int[] colors = new int[]{
				UiUtils.getDarkenColor(colorNormal),
				colorNormal
		};

		return new ColorStateList(states, colors);
	}

	/**
	 * Scales the source so that it covers the desired size, and crops it to that size.
	 * The anchors (0 to 1) give which part of the scaled source is kept.
	 * @param source
	 * @param desiredWidth
	 * @param desireHeight
	 * @return the new bitmap of the desired size
	 */
	public static Bitmap cropAnchorBitmap(Bitmap source, float anchorX, float anchorY, int desiredWidth, int desireHeight) {

		// Example: a 400x200 source cropped to 100x100 gives scales of 0.25 and 0.5. The larger
		// one, 0.5, makes the source 200x100 so it covers the target. With anchorX 0.5, left is
		// (100-200)*0.5 = -50, which keeps the middle; anchorX 0 keeps the left edge, and 1 keeps
		// the right.
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width, respectively.
		float scaleWidth = ((float) desiredWidth) / sourceWidth;
		float scaleHeight = ((float) desireHeight) / sourceHeight;

		float scale = Math.max(scaleWidth, scaleHeight);
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;
		float left = (desiredWidth - scaledWidth) * anchorX;
		float top = (desireHeight - scaledHeight) * anchorY;

		RectF rect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
		// The result uses the source's config, and anything drawn outside the desired size is
		// clipped away.
		Bitmap dest = Bitmap.createBitmap(desiredWidth, desireHeight, source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, rect, null);
		return dest;
	}

	/**
	 * Content may start under the navbar only when the navbar is transparent, the section shows a
	 * thumbnail and it has no categories; with checkTopMargin, the section's top margin must also
	 * be 0.
	 */
	public static boolean shouldContentStartUnderNavbar(String inSectionId, boolean checkTopMargin){

		if(checkTopMargin)
			return NavbarUtils.isNavbarTransparent(inSectionId) && Settings.getGbsettingsSectionsShowthumb(inSectionId) && !Settings.getGbsettingsSectionsHasCategories(inSectionId)
				&& Settings.getGbsettingsSectionsMarginTop(inSectionId, true) == 0;

		return NavbarUtils.isNavbarTransparent(inSectionId) && Settings.getGbsettingsSectionsShowthumb(inSectionId) && !Settings.getGbsettingsSectionsHasCategories(inSectionId);
	}

	public static Drawable generateGradientBackground(GBSettingsGradient gradient){

		// The shader factory is asked for a shader sized to the drawable's bounds, so the gradient
		// stretches to whatever size the view gives it.
		ShapeDrawable.ShaderFactory shaderFactory = gradient.getShaderFactory();

		PaintDrawable paintDrawable = new PaintDrawable();
		paintDrawable.setShape(new RectShape());
		paintDrawable.setShaderFactory(shaderFactory);

		return paintDrawable;
	}


	public static Drawable generateOvalGradientBackground(GBSettingsGradient gradient){

		ShapeDrawable.ShaderFactory shaderFactory = gradient.getShaderFactory();

		PaintDrawable paintDrawable = new PaintDrawable();
		// Same as the rectangle version, but the gradient is clipped to an oval.
		paintDrawable.setShape(new OvalShape());
		paintDrawable.setShaderFactory(shaderFactory);

		return paintDrawable;
	}

	public static Drawable generateOvalGradientOrPlainBackground(GBSettingsGradient gradient, int color) {

		// A null or disabled gradient falls back to a solid oval of color.
		if(gradient != null && gradient.isEnabled()){
			return generateOvalGradientBackground(gradient);
		}
		else {
			return createOvalBackground(color);
		}
	}

	public static StateListDrawable createStyledBackground(Context context, int colorNormal, GBSettingsGradient gradient, boolean buttonWithBorder){
		// Takes the button style from the app's global settings.
		return createStyledBackground(context, colorNormal, gradient, buttonWithBorder, Settings.getGbsettingsButtonstyle());
	}


	public static StateListDrawable createStyledBackground(Context context, int colorNormal, GBSettingsGradient gradient, boolean buttonWithBorder, ButtonStyle buttonStyle){

		StateListDrawable states = new StateListDrawable();
		states.setExitFadeDuration(100);

		GradientDrawable normal = null, pressed = null;
		Drawable normalGradient = null;
		Drawable pressedGradient = null;

		// The three LIGHT styles draw an outline, a 1dp stroke in colorNormal over a transparent
		// fill. The pressed outline, filled with colorNormal at 20% opacity, exists only when
		// buttonWithBorder is true; otherwise pressing shows the normal look.
		if(buttonStyle == ButtonStyle.SQUARE_LIGHT || buttonStyle == ButtonStyle.ROUNDED_LIGHT || buttonStyle == ButtonStyle.SQUARE_ROUNDED_LIGHT){
			//light style
			normal = generateShape(context, buttonStyle);
			normal.setStroke(UiUtils.convertDpToPixel(1, context), colorNormal);
			normal.setColor(Color.TRANSPARENT);

			if(buttonWithBorder){
				pressed = generateShape(context, buttonStyle);
				pressed.setStroke(UiUtils.convertDpToPixel(1, context), colorNormal);
				pressed.setColor(addOpacity(colorNormal, 0.2f));
			}

		} else {

			//normal style

			if(gradient != null && gradient.isEnabled()){

				// Any other style with an enabled gradient uses gradient drawables, with darkened
				// colors for pressed, and returns here without building the solid shapes below.
				normalGradient = generateStyledGradientDrawable(context, buttonStyle, gradient, false);
				pressedGradient = generateStyledGradientDrawable(context, buttonStyle, gradient, true);

				states.addState(new int[]{android.R.attr.state_activated}, normalGradient);
				if(pressedGradient != null){
					states.addState(new int[]{android.R.attr.state_pressed}, pressedGradient);
					states.addState(new int[]{android.R.attr.state_focused}, pressedGradient);
				}
				states.addState(new int[]{}, normalGradient);
				return states;
			}

			// Solid styles fill with colorNormal. The pressed fill is the darkened color and,
			// again, exists only when buttonWithBorder is true.
			normal = generateShape(context, buttonStyle);
			normal.setColor(colorNormal);

			if(buttonWithBorder){
				pressed = generateShape(context, buttonStyle);
				pressed.setColor(UiUtils.getDarkenColor(colorNormal));
			}

		}

		// Activated is listed first, so an activated button ignores the pressed look. Without
		// a pressed drawable, pressed and focused fall through to the default.
		states.addState(new int[]{android.R.attr.state_activated}, normal);
		if(pressed != null){
			states.addState(new int[]{android.R.attr.state_pressed}, pressed);
			states.addState(new int[]{android.R.attr.state_focused}, pressed);
		}
		states.addState(new int[]{}, normal);

		return states;
	}

	/**
	 * Corner radius by style: 4dp for the square-rounded styles, 20dp for the rounded styles, and
	 * none for any other style.
	 */
	private static GradientDrawable generateShape(Context context, ButtonStyle style){
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setShape(GradientDrawable.RECTANGLE);
		//update bg according to style
		switch (style) {
			case SQUARE_ROUNDED_LIGHT:
			case SQUARE_ROUNDED_NORMAL:
				shapeDrawable.setCornerRadius(UiUtils.convertDpToPixel(4, context));
				break;
			case ROUNDED_LIGHT:
			case ROUNDED_NORMAL:
				shapeDrawable.setCornerRadius(UiUtils.convertDpToPixel(20, context));
				break;

			default:
				break;
		}

		return shapeDrawable;
	}

	private static Drawable generateStyledGradientDrawable(Context context, ButtonStyle buttonStyle, GBSettingsGradient gradient, boolean darken){

		// The gradient is copied, so darkening its colors never alters the caller's settings
		// object.
		GBSettingsGradient gradientCopy = new GBSettingsGradient(gradient);

		if(darken){
			int[] colors = gradientCopy.getColors();

			int[] newColors = new int[colors.length];

			for (int i = 0; i < colors.length; i++) {
				// Each stop is darkened separately by getDarkenColor, so transparent stops stay
				// transparent while all others become opaque.
				newColors[i] = UiUtils.getDarkenColor(colors[i]);
			}

			gradientCopy.setColors(newColors);
		}

		// The radii match generateShape for the same style, so gradient and solid buttons get the
		// same corners.
		switch (buttonStyle) {

			case SQUARE_ROUNDED_LIGHT:
			case SQUARE_ROUNDED_NORMAL:

				return gradientCopy.generateDrawable(UiUtils.convertDpToPixel(4, context));

			case ROUNDED_LIGHT:
			case ROUNDED_NORMAL:

				return gradientCopy.generateDrawable(UiUtils.convertDpToPixel(20, context));

			default:

				return gradientCopy.generateDrawable();
		}
	}

	/**
	 * Always an outline in the global button style: transparent when idle, and filled with color
	 * at 20% opacity when pressed or focused. Activated shows the idle look because it is listed
	 * first.
	 */
	public static StateListDrawable createFollowButtonBackground(Context context, int color){

		ButtonStyle style = Settings.getGbsettingsButtonstyle();

		GradientDrawable normal = generateShape(context, style);
		normal.setStroke(UiUtils.convertDpToPixel(1, context), color);
		normal.setColor(Color.TRANSPARENT);

		GradientDrawable pressed = generateShape(context, style);
		pressed.setStroke(UiUtils.convertDpToPixel(1, context), color);
		pressed.setColor(addOpacity(color, 0.2f));


		StateListDrawable states = new StateListDrawable();
		states.setExitFadeDuration(100);
		states.addState(new int[]{android.R.attr.state_activated}, normal);
		states.addState(new int[]{android.R.attr.state_pressed}, pressed);
		states.addState(new int[]{android.R.attr.state_focused}, pressed);
		states.addState(new int[]{}, normal);



		return states;
	}

	/**
	 * An enabled gradient wins; otherwise the result is a flat ColorDrawable.
	 */
	public static Drawable getGradientOrColorDrawable(GBSettingsGradient gradient, int color) {

		if(gradient != null && gradient.isEnabled()) {
			return gradient.generateDrawable();
		}
		else{
			return new ColorDrawable(color);
		}

	}

	/**
	 * Input field box with a 1dp border in borderColor and optional 3dp corners.
	 */
	public static GradientDrawable createFieldBackground(Context context, int backgroundColor, int borderColor, boolean rounded){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);

		if(rounded)
			drawable.setCornerRadius(convertDpToPixel(3, context));

		drawable.setStroke(convertDpToPixel(1, context), borderColor);
		drawable.setColor(backgroundColor);


		return drawable;
	}

	public static GradientDrawable createFieldErrorBackground(Context context, int backgroundColor, boolean rounded){
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);

		if(rounded)
			drawable.setCornerRadius(convertDpToPixel(3, context));

		// The error variant differs from createFieldBackground only in its fixed red border.
		drawable.setStroke(convertDpToPixel(1, context), Color.RED);
		drawable.setColor(backgroundColor);


		return drawable;
	}

	/**
	 * Creates a background for the given button, depending on the provided data from the previously saved button object.
	 * If a button object is not passed, then it will return an Empty StateListDrawable.
	 * */
	public static StateListDrawable createStyledBackground(Context context, GBSettingsButton gbSettingsButton){

		// A null button or background gives an empty state list, which draws nothing.
		if(gbSettingsButton == null)
			return new StateListDrawable();

		GBSettingsBackground gbSettingsBackground = gbSettingsButton.getBackground();

		if(gbSettingsBackground == null)
			return new StateListDrawable();

		ButtonStyleV2 buttonStyle = gbSettingsButton.getStyle();

		Drawable regularS, pressedS, selectedS;

		GBSettingsGradient gradient = gbSettingsBackground.getGradient();

		// With an enabled gradient, normal and pressed are gradient drawables, pressed with
		// darkened colors. The selected look is a solid shape, built only when a selected fill or
		// border color is set.
		if(gradient != null && gradient.isEnabled()){

			regularS = generateStyledGradientDrawable(context, buttonStyle, gradient, false);
			pressedS = generateStyledGradientDrawable(context, buttonStyle, gradient, true);

			GradientDrawable selectedG = null;
			if(gbSettingsBackground.getSelectedColor() != Color.TRANSPARENT || gbSettingsButton.getSelectedBorderColor() != Color.TRANSPARENT){
				selectedG = generateShape(context, buttonStyle);

				if(gbSettingsButton.getSelectedBorderColor() != Color.TRANSPARENT)
					selectedG.setStroke(UiUtils.convertDpToPixel(1, context), gbSettingsButton.getSelectedBorderColor());

				selectedG.setColor(gbSettingsBackground.getSelectedColor());
			}

			selectedS = selectedG;

		} else {

			GradientDrawable regularG, pressedG, selectedG = null;

			regularG = generateShape(context, buttonStyle);
			pressedG = generateShape(context, buttonStyle);

			if(gbSettingsButton.getBorderColor() != Color.TRANSPARENT){
				regularG.setStroke(UiUtils.convertDpToPixel(1, context), gbSettingsButton.getBorderColor());
				pressedG.setStroke(UiUtils.convertDpToPixel(1, context), gbSettingsButton.getBorderColor());
			}

			regularG.setColor(gbSettingsBackground.getColor());

			// A transparent background gets a pressed fill at 20% opacity, taken from the border
			// color, or from the title color when there is no border. With no border and no title
			// font, the color stays transparent, addOpacity returns it unchanged, and pressed
			// looks the same as normal.
			if(gbSettingsBackground.getColor() == Color.TRANSPARENT){

				int titleColor = Color.TRANSPARENT;

				if(gbSettingsButton.getTitleFont() != null)
					titleColor = gbSettingsButton.getTitleFont().getColor();

				int color = titleColor;

				if(gbSettingsButton.getBorderColor() != Color.TRANSPARENT)
					color = gbSettingsButton.getBorderColor();

				pressedG.setColor(addOpacity(color, 0.2f));
			}
			else{
				// A filled background is darkened when pressed.
				pressedG.setColor(UiUtils.getDarkenColor(gbSettingsBackground.getColor()));
			}

			// The selected shape follows the same rule as in the gradient branch; when both
			// selected colors are transparent, selectedS stays null and no selected entry is
			// added.
			if(gbSettingsBackground.getSelectedColor() != Color.TRANSPARENT || gbSettingsButton.getSelectedBorderColor() != Color.TRANSPARENT){
				selectedG = generateShape(context, buttonStyle);

				if(gbSettingsButton.getSelectedBorderColor() != Color.TRANSPARENT)
					selectedG.setStroke(UiUtils.convertDpToPixel(1, context), gbSettingsButton.getSelectedBorderColor());

				selectedG.setColor(gbSettingsBackground.getSelectedColor());
			}

			regularS = regularG;
			pressedS = pressedG;
			selectedS = selectedG;

		}

		StateListDrawable states = new StateListDrawable();
		states.setExitFadeDuration(100);
		// Entries are checked in order: activated first, then pressed and focused, so a pressed
		// button shows the pressed look even when it is also selected. The empty state set at the
		// end is the fallback.
		states.addState(new int[]{android.R.attr.state_activated}, regularS);
		states.addState(new int[]{android.R.attr.state_pressed}, pressedS);
		states.addState(new int[]{android.R.attr.state_focused}, pressedS);
		if(pressedS != null && selectedS != null)
			states.addState(new int[]{android.R.attr.state_selected}, selectedS);
		states.addState(new int[]{}, regularS);

		return states;

	}

	/**
	 * Creates a shape with rounded corners depending on the style of the given button.
	 * */
	private static GradientDrawable generateShape(Context context, ButtonStyleV2 style){
		GradientDrawable shapeDrawable = new GradientDrawable();
		shapeDrawable.setShape(GradientDrawable.RECTANGLE);
		//update bg according to style
		switch (style) {
			case SQUARE_ROUNDED:
				shapeDrawable.setCornerRadius(UiUtils.convertDpToPixel(5, context));
				break;
			case ROUNDED:
				shapeDrawable.setCornerRadius(UiUtils.convertDpToPixel(25, context));
				break;
			default:
				break;
		}

		return shapeDrawable;
	}

	private static Drawable generateStyledGradientDrawable(Context context, ButtonStyleV2 buttonStyle,
														   GBSettingsGradient gradient, boolean darken){

		// Same copy-then-darken steps as the ButtonStyle version, using the V2 radii of 5dp and
		// 25dp.
		GBSettingsGradient gradientCopy = new GBSettingsGradient(gradient);

		if(darken){

			int[] colors = gradientCopy.getColors();

			int[] newColors = new int[colors.length];

			for (int i = 0; i < colors.length; i++) {
				newColors[i] = UiUtils.getDarkenColor(colors[i]);
			}

			gradientCopy.setColors(newColors);
		}

		switch (buttonStyle) {
			case SQUARE_ROUNDED:
				return gradientCopy.generateDrawable(UiUtils.convertDpToPixel(5, context));

			case ROUNDED:
				return gradientCopy.generateDrawable(UiUtils.convertDpToPixel(25, context));

			default:
				return gradientCopy.generateDrawable();
		}
	}

	/**
	 * Radio button states: selected shows a ring with an inner dot inset by a fixed dimension;
	 * pressed while not selected shows the inner color at 70% opacity; anything else shows the
	 * plain ring.
	 */
	public static StateListDrawable generateRadioButtonStyle(int color, int innerColor, int borderColor){

		StateListDrawable states = new StateListDrawable();

		// Regular
		//Represents the check inside the circle
		GradientDrawable ringRegularG = UiUtils.createOvalBackground(color, borderColor);
		GradientDrawable checkRegularG = UiUtils.createOvalBackground(innerColor);

		LayerDrawable regularS = new LayerDrawable(new Drawable[]{ringRegularG, checkRegularG});

		int inset = GBApplication.getAppResources().getDimensionPixelOffset(R.dimen.customer_radiobox_radio_inset);

		regularS.setLayerInset(1, inset, inset, inset, inset);

		//Unchecked
		//Represents just the big circle.
		GradientDrawable uncheckedS = UiUtils.createOvalBackground(color, borderColor);

		//Pressed
		GradientDrawable insidePressedG = UiUtils.createOvalBackground(color, borderColor);
		// This layer has no inset, so it covers the whole ring with the translucent inner color.
		// Both layers get the 1dp border when borderColor is not transparent.
		GradientDrawable outsidePressedG = UiUtils.createOvalBackground(addOpacity(innerColor, 0.7f), borderColor);

		LayerDrawable pressedS = new LayerDrawable(new Drawable[]{insidePressedG, outsidePressedG});


		// Selected is listed first, and the pressed entry also requires not selected, so pressing
		// a selected button keeps the selected look.
		states.addState(new int[]{android.R.attr.state_selected}, regularS);
		states.addState(new int[]{android.R.attr.state_pressed, -android.R.attr.state_selected}, pressedS);


		states.setExitFadeDuration(100);
		//UNSELECTED STYLE
		states.addState(new int[]{}, uncheckedS);

		return states;
	}

	/**
	 * Calculates a total top offset for a given child view,
	 * relative to the parent.
	 * */
	public static int calculateTopOffsetChildToParent(View child, View parentView){

		int topOffset = 0;
		if (child != null && parentView != null) {
			View view = child;
			// Walks up from child, adding each view's top, and stops before parentView, so
			// parentView's own top is not counted. Example: a child at top 10 inside a container
			// at top 40 inside parentView gives 50. Null arguments give 0.
			while (view.getParent() != null) {
				if (view == parentView)
					break;

				topOffset += view.getTop();

				view = (View) view.getParent();
			}
		}
		return topOffset;
	}

	/**
	 * Maps only the three EXIF rotation values. Normal, undefined and the mirrored orientations
	 * all give 0, which the callers treat as no rotation.
	 */
	public static int exifToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
			return 90;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
			return 180;
		} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
			return 270;
		}
		return 0;
	}

}
