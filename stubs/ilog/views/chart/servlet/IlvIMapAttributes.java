/*
 * Stand-in for the chart library's image map area attributes (ilog.views), which is not rebuilt.
 */
package ilog.views.chart.servlet;

public interface IlvIMapAttributes {

    String getHREF();

    String getTitle();

    String getTarget();

    String getALT();

    String getExtraAttributes();
}
