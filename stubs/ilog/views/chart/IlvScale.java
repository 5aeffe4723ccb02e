/*
 * Stand-in for the chart library's scale (ilog.views), which is not rebuilt: the tick step of an
 * axis (null for an automatic step).
 */
package ilog.views.chart;

public class IlvScale {

    private Double stepUnit;

    public void setStepUnit(Double stepUnit, Double subStepUnit) {
        this.stepUnit = stepUnit;
    }

    public Double getStepUnit() {
        return stepUnit;
    }
}
