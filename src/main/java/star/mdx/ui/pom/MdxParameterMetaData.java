/*
 * Holds metadata for a numeric parameter that is continuous (a stepped range around a base value),
 * discrete (a list of values) or constant. In the continuous case the step, bounds and resolution
 * stay linked: changing the step or a bound recomputes the resolution, and changing the resolution
 * rebuilds both bounds from the step.
 */
package star.mdx.ui.pom;

import java.util.Vector;

import star.base.neo.ClientServerObjectKey;

public class MdxParameterMetaData extends MdxParameterBasicMetaData {
    
    private int type = PARAMETER_TYPE_INVALID;
    private double step = 0;
    private double minimum = 0;
    private double maximum = 0;
    private int resolution = 0;

    private Vector<Double> discreteValues = null;
    
    protected MdxParameterMetaData(String identifier, double baseValue, String units, int type, Double step, int resolution) {
        super(identifier, baseValue, units);
        this.type = PARAMETER_TYPE_CONTINUOUS;
        this.resolution = resolution;
        // Integer division rounds down first, so resolution 5 gives 2 + 1 = 3 half steps and a
        // range of base ± 3 steps, while resolution 4 gives 2.
        int halfSteps = Math.round(resolution / 2) + (resolution % 2);
        this.step = step;
        this.minimum = baseValue - step * halfSteps;
        this.maximum = baseValue + step * halfSteps;
    }
    
    protected MdxParameterMetaData(String identifier, double baseValue, String units, Vector<Double> discreteValues) {
        super(identifier, baseValue, units);
        this.type = PARAMETER_TYPE_DISCRETE;
        this.discreteValues = discreteValues;
    }
    
    protected MdxParameterMetaData(String identifier, double baseValue, String units) {
        super(identifier, baseValue, units);
        this.type = PARAMETER_TYPE_CONSTANT;
    }

    public MdxParameterMetaData(ClientServerObjectKey key) {
        super(key);
    }

    protected void setType(int type) {
        this.type = type;
        // Collapses the range to the single base value and clears step and resolution.
        this.step = 0;
        this.resolution = 0;
        this.minimum = baseValue;
        this.maximum = baseValue;
    }
    
    protected void setStep(double step) {
        this.step = step;
        // Resolution is the number of whole steps that fit in the range, truncated toward zero.
        double steps = (maximum - minimum) / step;
        this.resolution = (int) steps;
    }
    
    protected void setMinimum(double min) {
        this.minimum = min;
        double steps = (maximum - min) / step;
        this.resolution = (int) steps;
    }
    
    protected void setMaximum(double max) {
        this.maximum = max;
        double steps = (max - minimum) / step;
        this.resolution = (int) steps;
    }
    
    protected void setResolution(int resolution) {
        this.resolution = resolution;
        
        // Keeps the base value's relative position in the range: with min 0, max 10 and base 2.5,
        // leftFactor is 0.25, so resolution 4 with step 5 spans 20 and gives -2.5 to 17.5.
        double range = this.maximum - this.minimum;
        double leftFactor = (baseValue - this.minimum) / range;
        double rightFactor = 1 - leftFactor;
        range = resolution * step;
        
        this.minimum = baseValue - leftFactor * range;
        this.maximum = baseValue + rightFactor * range;
    }
}
