package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxParameterCriterion;

public class MdxParameterCriterionNode extends MdxCriterionNode {

  /**
   * Constructs an instance of MdxParameterCriterionNode.
   *
   * @param criteria the criteria for this node.
   */
  public MdxParameterCriterionNode(MdxParameterCriterion criteria) throws IntrospectionException {
    super(criteria);
  }
}
