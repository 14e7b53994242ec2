// Stand-in for STAR-CCM+'s SingleView.
package star.coremodule.ui;

public class SingleView
{
}
