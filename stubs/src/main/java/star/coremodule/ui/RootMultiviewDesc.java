// Stand-in for STAR-CCM+'s RootMultiviewDesc.
package star.coremodule.ui;

public class RootMultiviewDesc
{
}
