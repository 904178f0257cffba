/*
 * Fills a downward arrow across the drawable's bounds with the inherited paint, with its tip at
 * bottom centre and its stem reaching the top edge; the outline is rebuilt only when the bounds
 * size changes.
 */
package app.ui.arrow;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import app.ui.spinner.BaseSpinnerDrawable;

public class ArrowDrawable extends BaseSpinnerDrawable {

	public int cachedWidth =0;
	public int cachedHeight = 0;
	public Path path ;

	public ArrowDrawable() {
		super();
		path = new Path();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		int width = bounds.width();
		int height = bounds.height();

		// The cached size starts at 0, so the first draw with non-empty bounds builds the path.
		if (cachedWidth != width || cachedHeight != height) {

			// Stem width, computed in integer arithmetic
			float arrowWidth = width * 30 / 225;
			path.reset();

			// For width 225, arrowWidth is 30, so the 45° offset is about 21.2 and rectDiagonal
			// about 42.4; width 100 gives a stem of 13 rather than 13.33.
			float diagonalLength = arrowWidth * (float) Math.cos(Math.PI / 4.0);
			float rectDiagonal = arrowWidth / (float) Math.cos(Math.PI / 4.0);


			path.moveTo(width / 2f, height);
			path.lineTo(0, height / 2f);

			path.lineTo(diagonalLength, height / 2f - diagonalLength);
			path.lineTo(width / 2f - arrowWidth / 2f, height - rectDiagonal - arrowWidth / 2f);
			path.lineTo(width / 2f - arrowWidth / 2f, 0);

			path.lineTo(width / 2f + arrowWidth / 2f, 0);
			path.lineTo(width / 2f + arrowWidth / 2f, height - rectDiagonal - arrowWidth / 2f);

			path.lineTo(width - diagonalLength, height / 2f - diagonalLength);
			path.lineTo(width, height / 2f);
			path.close();


			cachedWidth = width;
			cachedHeight = height;
		}
		canvas.drawPath(path,paint);
	}
}
