// Stand-in for STAR-CCM+'s SingleMultiviewDesc.
package star.coremodule.ui;

public class SingleMultiviewDesc
{
}
