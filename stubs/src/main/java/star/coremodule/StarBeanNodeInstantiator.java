// Stand-in for STAR-CCM+'s StarBeanNodeInstantiator.
package star.coremodule;

public class StarBeanNodeInstantiator
{
}
