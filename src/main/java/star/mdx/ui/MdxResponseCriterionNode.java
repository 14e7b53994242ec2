package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxResponseCriterion;

/**
 * Node for the MdxResponseCriterion domain object.
 */
public class MdxResponseCriterionNode extends MdxCriterionNode
{
    /** Constructor for the MdxResponseCriterionNode */
    public MdxResponseCriterionNode(MdxResponseCriterion aMdxResponseCriterion) throws IntrospectionException
    {
        super(aMdxResponseCriterion);
    }
}
