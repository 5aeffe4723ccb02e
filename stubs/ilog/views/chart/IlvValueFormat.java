/*
 * Stand-in for the chart library's value format interface (ilog.views), which is not rebuilt.
 */
package ilog.views.chart;

public interface IlvValueFormat {

    String formatValue(double value);
}
