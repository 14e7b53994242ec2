/*
 * Describes a study parameter that varies over a continuous range. It holds minimum, maximum and
 * increment quantities as child objects, plus a resolution as an integer property. The range is
 * presented in the minimum's units and written back with one unit for both ends. The baseline
 * value is kept by the parent parameter and presented bounded by the current minimum and maximum.
 * Journaling turns each of the three quantity children into a getter call on this object.
 */
package star.mdx;

import star.annotation.StarBeanBounded;
import star.base.neo.BoundedScalarRange;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ScalarRange;
import star.common.BoundedScalarInput;
import star.common.BoundedScalarInputEditor;
import star.common.BoundedScalarRangeEditor;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;
import star.common.ui.IgnoreBoundsScalarInputEditor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display="Continuous", hint="Continuous value specification for this parameter")
public class MdxContinuousParameterValue extends ClientServerObject {

    private static final String MINIMUM_VALUE = "MinimumValue";
    private static final String MAXIMUM_VALUE = "MaximumValue";
    public static final String INCREMENT_VALUE = "IncrementQuantity";
    public static final String RESOLUTION = "Resolution";

    /**
     * Outer bound given to the range editor; it places no limit on the minimum or maximum.
     */
    private static final ScalarRange DOUBLE_INFINITY_RANGE = new ScalarRange(Double.
            NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    private static final double MIN_VAR = 0.0;
    /**
     * Increments must be strictly positive: zero is excluded and there is no upper limit. This
     * matches the StarBeanBounded annotation on the increment getter.
     */
    private static final ScalarRange INCR_RANGE =
            new ScalarRange(MIN_VAR, Double.POSITIVE_INFINITY, false, true);

    public MdxContinuousParameterValue(ClientServerObjectKey key) {
        super(key);
    }

    public MdxStudyParameter getStudyParameter() {
        return (MdxStudyParameter) getParent();
    }

    public ScalarPhysicalQuantity getMinimumQuantity() {
        return (ScalarPhysicalQuantity) getClientServerObject(MINIMUM_VALUE);
    }

    public ScalarPhysicalQuantity getMaximumQuantity() {
        return (ScalarPhysicalQuantity) getClientServerObject(MAXIMUM_VALUE);
    }

    @StarBeanProperty(editor=BoundedScalarRangeEditor.class,
            display = "Range",
            hint =
                    "Range of values for this parameter",
            booleanValues = @StarBeanProperty.BooleanValue(key="Use_Slider",
            value=false))
    public BoundedScalarRange getBoundedScalarRange() {
        final ScalarPhysicalQuantity min = getMinimumQuantity();
        final ScalarPhysicalQuantity max = getMaximumQuantity();
        Units minUnits = min.getUnits();
        Units maxUnits = max.getUnits();
        double maxValue = max.getRawValue();
        // The maximum is converted only when its units differ from the minimum's. Example: a
        // minimum in mm and a maximum of 0.2 m give an SI value of 0.2, converted to 200 in mm, so
        // both ends share mm.
        if (!maxUnits.equals(minUnits)) {
            maxValue = minUnits.convertOutput(max.getSIValue());
        }
        return new BoundedScalarRange(DOUBLE_INFINITY_RANGE,
                                      new ScalarRange(min.getRawValue(),
                                                      maxValue, minUnits));
    }

    public void setBoundedScalarRange(BoundedScalarRange v) {
        setScalarRange(v);
    }

    public void setScalarRange(ScalarRange v) {
        // The range carries one unit for both ends, so after this call the minimum and maximum
        // share units and getBoundedScalarRange needs no conversion. The maximum is written before
        // the minimum.
        final ScalarPhysicalQuantity max = getMaximumQuantity();
        max.setUnits(v.getUnits());
        max.setValue(v.getMax());
        final ScalarPhysicalQuantity min = getMinimumQuantity();
        min.setUnits(v.getUnits());
        min.setValue(v.getMin());
    }

    public ScalarPhysicalQuantity getIncrementQuantity() {
        return (ScalarPhysicalQuantity) getClientServerObject(INCREMENT_VALUE);
    }

    @StarBeanProperty(editor=IgnoreBoundsScalarInputEditor.class,
            display =
                    "Baseline Value", hint =
        "Baseline value for this parameter",
            link = "BaselineQuantity", booleanValues = {
        @StarBeanProperty.BooleanValue(key = "Use_Slider", value = true)
    })
    public BoundedScalarInput getBaselineQuantityInput() {
        // The raw values of both ends are used as the slider bounds without unit conversion. After
        // setScalarRange both ends share units.
        ScalarRange scRange = new ScalarRange(getMinimumQuantity().getRawValue(),
                getMaximumQuantity().getRawValue());
        return new BoundedScalarInput(scRange,
                                      getStudyParameter().
                                              getBaselineQuantity());
    }

    public void setBaselineQuantityInput(BoundedScalarInput v) {
        getStudyParameter().getBaselineQuantity().setInput(v);
    }

    @StarBeanProperty(display="Increment",
            editor=BoundedScalarInputEditor.class,
            hint="Increment used to adjust this parameter")
    @StarBeanBounded(min=MIN_VAR, includeMin=false)
    public ScalarPhysicalQuantityInput getIncrementQuantityInput() {
        // Wrapping the increment in INCR_RANGE bounds its editor to values above zero.
        return new BoundedScalarInput(INCR_RANGE, getIncrementQuantity());
    }

    public void setIncrementQuantityInput(ScalarPhysicalQuantityInput q) {
        getIncrementQuantity().setInput(q);
    }

    @StarBeanProperty(display="Resolution", hint =
            "Resolution used to adjust this parameter")
    @StarBeanBounded(min=2, includeMin=true)
    public int getResolution() {
        return getInt(RESOLUTION);
    }

    public void setResolution(int res) {
        set(RESOLUTION, res);
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getMinimumQuantity()) {
            j += "getMinimumQuantity()";
        }
        else if (child == getMaximumQuantity()) {
            j += "getMaximumQuantity()";
        }
        else if (child == getIncrementQuantity()) {
            j += "getIncrementQuantity()";
        }
        else {
            j = super.journalChild(child);
        }
        return j;
    }
}
