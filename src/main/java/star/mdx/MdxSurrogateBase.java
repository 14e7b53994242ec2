/*
 * Declares what a surrogate must report: a unit, R-squared and adjusted R-squared as plain
 * doubles, and root-mean-squared error, cross validation and PRESS as values with units.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.DoubleWithUnits;
import star.common.Units;

/**
 * Base Class for MDX surrogates.
 */
public abstract class MdxSurrogateBase extends NamedObject {

    /**
     * Only forwards the key to NamedObject; this class keeps no fields of its own.
     */
    public MdxSurrogateBase(ClientServerObjectKey key) {
        super(key);
    }

    public abstract Units getUnits();

    public abstract double getRSquared();

    public abstract double getRSquaredAdjusted();

    public abstract DoubleWithUnits getRootMeanSquaredError();

    public abstract DoubleWithUnits getCrossValidation();

    public abstract DoubleWithUnits getPressValue();
}
