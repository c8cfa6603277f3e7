/*
 * Turns a bitmap that Glide loaded into a circular image. transform passes the source to
 * cropCircle, which cuts out the centered square whose side is the shorter edge. It then paints
 * that square as a filled, anti-aliased circle onto a square ARGB_8888 bitmap, taken from Glide's
 * pool or newly allocated. outWidth and outHeight are ignored, so the output side always equals
 * the source's shorter edge.
 */
package com.jalvelio.dianzhuan.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆形裁剪帮助类
 *
 */
public class CircleCropTransformation extends BitmapTransformation {
	public CircleCropTransformation(final Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(final BitmapPool pool, final Bitmap toTransform, final int outWidth, final int outHeight) {
		return cropCircle(pool, toTransform);
	}

	/*
	 * 获取圆形图片方法
	 */
	private static Bitmap cropCircle(final BitmapPool pool, final Bitmap source) {
		if (source == null)
			return null;
		// Example: a 400x300 source gives size 300, x 50 and y 0, so the middle 300x300 block is
		// kept.
		final int size = Math.min(source.getWidth(), source.getHeight());
		final int x = (source.getWidth() - size) / 2;
		final int y = (source.getHeight() - size) / 2;
		final Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
		// A pool miss returns null here, and the fallback allocates a fresh bitmap of the same
		// size and config.
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		final Canvas canvas = new Canvas(result);
		final Paint paint = new Paint();
		paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		final float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		return result;
	}

	@Override
	public String getId() {
		// The class name is the id, so every instance reports the same identity to Glide.
		return getClass().getName();
	}
}
