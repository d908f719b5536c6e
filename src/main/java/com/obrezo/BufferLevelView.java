/*
 * Draws a row of NUM_BARS bar bitmaps from left to right, with the first value bars filled and the
 * rest empty, and sizes itself to fit that row exactly. Both bitmaps are decoded from resources on
 * first use and then kept.
 */
package com.obrezo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class BufferLevelView extends View {
	
	public static final int NUM_BARS = 12;
	private static final int BAR_SPACING = 1;

	private int value;
	private Bitmap elementEmptyImage;
	private Bitmap elementFullImage;

	public BufferLevelView(Context context) {
		super(context);
	}

	public BufferLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BufferLevelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); // Draw background
		Bitmap emptyImage = getElementEmptyImage();
		Bitmap fullImage = getElementFullImage();
		Bitmap toDraw;
		for (int i = 0; i < NUM_BARS; i++) {
			// Bar i is full only when i < value, so a value of 3 fills bars 0 to 2; values at or
			// below zero leave every bar empty, and values of NUM_BARS or more fill them all.
			if (value <= i) 
				toDraw = emptyImage;
			else
				toDraw = fullImage;
			
			canvas.drawBitmap(toDraw, (emptyImage.getWidth() + BAR_SPACING) * i, 0, null);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Bitmap image = getElementEmptyImage();
		// The width is twelve bar widths plus eleven one-pixel gaps, so 10-pixel bars give 131;
		// the measure specs from the parent are not consulted.
		setMeasuredDimension(NUM_BARS * image.getWidth() + (NUM_BARS - 1) * BAR_SPACING, image.getHeight());
	}
	
	public Bitmap getElementEmptyImage() {
		if (elementEmptyImage == null)
			elementEmptyImage =  BitmapFactory.decodeResource(getResources(), R.drawable.bufferelement_empty);
		return elementEmptyImage;
	}
	public Bitmap getElementFullImage() {
		if (elementFullImage == null)
			elementFullImage =  BitmapFactory.decodeResource(getResources(), R.drawable.bufferelement_full);
		return elementFullImage;
	}

	public int getValue() {
		return value;
	}
	
	public void setValue(int value) {
		this.value = value;
		invalidate();
	}
}
