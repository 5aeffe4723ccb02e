/*
 * Stand-in for the chart library's legend item type (ilog.views), which is not rebuilt; this
 * stand-in draws no legend.
 */
package ilog.views.chart;

public class IlvLegendItem {
}
