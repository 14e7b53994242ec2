/*
 * Presents a study parameter held at a constant value. It reads and writes that value through the
 * parent parameter's baseline quantity rather than storing one of its own. Journaling the baseline
 * quantity child is expressed as a getBaselineQuantity call on this object.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display="Constant", hint="Constant value specification for this parameter")
public class MdxConstantParameterValue extends ClientServerObject {

    public MdxConstantParameterValue(ClientServerObjectKey key) {
        super(key);
    }

    public MdxStudyParameter getStudyParameter() {
        return (MdxStudyParameter) getParent();
    }

    public ScalarPhysicalQuantity getBaselineQuantity() {
        return getStudyParameter().getBaselineQuantity();
    }

    @StarBeanProperty(display="Value", hint="Constant value for this parameter")
    public ScalarPhysicalQuantityInput getBaselineQuantityInput() {
        return getBaselineQuantity().getInput();
    }

    /**
     * Writes go through the parent parameter's setter, so this view and the parameter always share
     * the same baseline quantity.
     */
    public void setBaselineQuantityInput(ScalarPhysicalQuantityInput v) {
        getStudyParameter().setBaselineQuantityInput(v);
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getBaselineQuantity()) {
            j += "getBaselineQuantity()";
        }
        else {
            j = super.journalChild(child);
        }
        return j;
    }

}
