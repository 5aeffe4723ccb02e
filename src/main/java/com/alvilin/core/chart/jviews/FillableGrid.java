/*
 * Draws chart grid lines, or, with fill turned on, paints solid bands between pairs of
 * neighbouring major grid lines. Filling only happens for major lines when the chart type is 1;
 * every other case falls back to the normal line drawing.
 */
package com.alvilin.core.chart.jviews;

import ilog.views.chart.IlvCoordinateSystem;
import ilog.views.chart.IlvGrid;
import ilog.views.chart.util.IlvDoubleArray;
import ilog.views.chart.view3d.Ilv3DPoints;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;

public class FillableGrid extends IlvGrid {

	/**
	 * Off by default, so the grid draws plain lines until setFill(true) is called.
	 */
	private boolean fill;

	public boolean isFill() {
		return fill;
	}

	public void setFill(final boolean fill) {
		this.fill = fill;
	}

	@Override
	protected void draw(final Graphics g, final IlvDoubleArray values,
			final boolean major) {
		if (fill && major && getChart().getType() == 1) {
			final IlvCoordinateSystem coordinateSystem = getCoordinateSystem();
			final int count = values.size();
			// Holds two points per grid value: entries 0..count-1 are each line's start at the
			// other axis's visible minimum, and entries count..2*count-1 are its end at the
			// visible maximum.
			final Ilv3DPoints gridPts = new Ilv3DPoints(count * 2);
			if (getAxis().isXAxis()) {
				System.arraycopy(values.data(), 0, gridPts.getXValues(), 0,
						count);
				System.arraycopy(values.data(), 0, gridPts.getXValues(), count,
						count);
				final double[] vals = gridPts.getYValues();
				double val = coordinateSystem.getYAxis().getVisibleMin();
				int i;
				for (i = 0; i < count; ++i) {
					vals[i] = val;
				}
				val = coordinateSystem.getYAxis().getVisibleMax();
				while (i < count * 2) {
					vals[i] = val;
					++i;
				}
			} else {
				System.arraycopy(values.data(), 0, gridPts.getYValues(), 0,
						count);
				System.arraycopy(values.data(), 0, gridPts.getYValues(), count,
						count);
				final double[] vals = gridPts.getXValues();
				double val = coordinateSystem.getXAxis().getVisibleMin();
				int i;
				for (i = 0; i < count; ++i) {
					vals[i] = val;
				}
				val = coordinateSystem.getXAxis().getVisibleMax();
				while (i < count * 2) {
					vals[i] = val;
					++i;
				}
			}
			// In 3D charts every point is pushed to the back depth so the bands lie on the back
			// wall.
			if (getChart().is3D()) {
				final double[] zValues = gridPts.getZValues();
				final double zMax = getChart().get3DView().getBackDepth();
				for (int i = 0; i < count * 2; ++i) {
					zValues[i] = zMax;
				}
			}
			// The size is set explicitly so that toDisplay converts all 2*count points.
			gridPts.setSize(count * 2);
			getChart().toDisplay(gridPts,
					getAxis().isXAxis() ? 0 : getAxisIndex(this));

			g.setColor(getMajorStyle().getStrokeColor());
			for (int i = 1; i < count - 1; i += 2) {
				double x0 = gridPts.getX(i);
				double y0 = gridPts.getY(i);
				double x1 = gridPts.getX(i + count);
				double y1 = gridPts.getY(i + count);
				double x2 = gridPts.getX(i + 1);
				double y2 = gridPts.getY(i + 1);
				double x3 = gridPts.getX(i + count + 1);
				double y3 = gridPts.getY(i + count + 1);

				Path2D.Double path = new Path2D.Double();
				// The quadrilateral runs start of line i, end of line i, end of line i+1, start of
				// line i+1, so its edges don't cross.
				path.moveTo(x0, y0);
				path.lineTo(x1, y1);
				path.lineTo(x3, y3);
				path.lineTo(x2, y2);
				path.closePath();
				((Graphics2D) g).fill(path);
			}
		} else {
			super.draw(g, values, major);
		}
	}
}
