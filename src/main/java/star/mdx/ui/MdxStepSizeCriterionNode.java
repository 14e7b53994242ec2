package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxStepSizeCriterion;

/**
 * Node for the MdxStepSizeCriterion domain object.
 */
public class MdxStepSizeCriterionNode extends MdxCriterionNode
{
    /** Constructor for the MdxStepSizeCriterionNode */
    public MdxStepSizeCriterionNode(MdxStepSizeCriterion aMdxStepSizeCriterion) throws IntrospectionException
    {
        super(aMdxStepSizeCriterion);
    }
}
