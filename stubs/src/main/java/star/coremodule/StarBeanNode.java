// Stand-in for STAR-CCM+'s StarBeanNode.
package star.coremodule;

public class StarBeanNode
{
}
