/*
 * Carries a parameter's identifier, base value and units, together with integer codes for
 * parameter kinds and study kinds. The three-argument constructor passes a null key to the
 * superclass and sets all three fields at once; the setters overwrite single fields afterwards.
 */
package star.mdx.ui.pom;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class MdxParameterBasicMetaData extends ClientServerObject {

    protected String identifier = "";
    /**
     * Defaults to negative infinity until the three-argument constructor or setBaseValue assigns a
     * value.
     */
    protected double baseValue = Double.NEGATIVE_INFINITY;
    protected String units = "";
    
    /**
     * Parameter kind codes start at 0, and -1 is the invalid code.
     */
    protected static final int PARAMETER_TYPE_INVALID = -1;
    protected static final int PARAMETER_TYPE_CONTINUOUS = 0;
    protected static final int PARAMETER_TYPE_DISCRETE = 1;
    protected static final int PARAMETER_TYPE_CONSTANT = 2;
    
    /**
     * Study kind codes start at 1; MdxTablePersistentObjectModel starts its studyType at 1, which
     * is STUDY_TYPE_MANUAL.
     */
    protected static final int STUDY_TYPE_MANUAL = 1;
    protected static final int STUDY_TYPE_SWEEP = 2;
    protected static final int STUDY_TYPE_DOE = 3;
    protected static final int STUDY_TYPE_OPTIMIZATION = 4;
    protected static final int STUDY_TYPE_STOCASTIC = 5;
    
    protected MdxParameterBasicMetaData(String identifier, double baseValue, String units) {
        super(null);
        this.identifier = identifier;
        this.baseValue = baseValue;
        this.units = units;
    }

    public MdxParameterBasicMetaData(ClientServerObjectKey key) {
        super(key);
    }
    
    protected void setUnits(String units) {
        this.units = units;
    }
    
    protected void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    protected void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

}
