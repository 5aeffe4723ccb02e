/*
 * Stand-in for the chart library's tree-list model type (ilog.views), which is not rebuilt; no
 * chart of this stand-in holds one.
 */
package ilog.views.chart.datax.tree.list;

public interface IlvTreeListModel {
}
