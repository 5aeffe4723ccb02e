/*
 * Stand-in for the chart library's drawing style (ilog.views), which is not rebuilt.
 */
package ilog.views.chart;

import java.awt.Color;

public class IlvStyle {

    private final Color strokeColor;

    public IlvStyle(Color strokeColor) {
        this.strokeColor = strokeColor;
    }

    public Color getStrokeColor() {
        return strokeColor;
    }
}
