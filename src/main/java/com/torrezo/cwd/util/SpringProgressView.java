/*
 * Draws a rounded track over the whole view, then a fill whose width and color follow
 * currentCount/maxCount. Both setters redraw at once.
 */
package com.torrezo.cwd.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded bar filled to current/max; the fill turns from green to orange to red as it shrinks. */
public class SpringProgressView extends View {

	private float maxCount = 100;
	private float currentCount;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SpringProgressView(Context context) {
		super(context);
	}

	public SpringProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxCount(float maxCount) {
		this.maxCount = maxCount;
		invalidate();
	}

	public void setCurrentCount(float currentCount) {
		this.currentCount = currentCount;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A corner radius of half the height turns both ends into semicircles.
		float w = getWidth(), h = getHeight(), r = h / 2;
		paint.setColor(Color.parseColor("#E0E0E0"));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		// Clamped to 0..1, and 0 when maxCount is 0 or less: 30 of 100 gives 0.3, 150 of 100 gives
		// 1.
		float share = maxCount > 0 ? Math.max(0, Math.min(1, currentCount / maxCount)) : 0;
		if (share > 0) {
			// Above 0.5 takes the first color, above 0.25 the second, otherwise the third; 0.3 and
			// exactly 0.5 both take the second.
			paint.setColor(share > 0.5f ? Color.parseColor("#4CAF50")
					: share > 0.25f ? Color.parseColor("#FF9800") : Color.parseColor("#F44336"));
			// Never narrower than the height, so a tiny share still draws as a round cap; 0.3 of a
			// 300-pixel bar is 90 pixels wide.
			rect.set(0, 0, Math.max(h, w * share), h);
			canvas.drawRoundRect(rect, r, r, paint);
		}
	}
}
