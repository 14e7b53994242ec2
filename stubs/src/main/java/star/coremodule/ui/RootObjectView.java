// Stand-in for STAR-CCM+'s RootObjectView.
package star.coremodule.ui;

public class RootObjectView
{
}
