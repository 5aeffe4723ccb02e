/*
 * Stand-in for the chart library's point arrays (ilog.views), which is not rebuilt: x, y and z
 * values, converted in place between data and display coordinates by IlvChart.toDisplay.
 */
package ilog.views.chart.view3d;

public class Ilv3DPoints {

    private double[] x;
    private double[] y;
    private double[] z;
    private int size;

    public Ilv3DPoints(int capacity) {
        x = new double[capacity];
        y = new double[capacity];
        z = new double[capacity];
    }

    public double[] getXValues() {
        return x;
    }

    public double[] getYValues() {
        return y;
    }

    public double[] getZValues() {
        return z;
    }

    public int size() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public double getX(int i) {
        return x[i];
    }

    public double getY(int i) {
        return y[i];
    }
}
