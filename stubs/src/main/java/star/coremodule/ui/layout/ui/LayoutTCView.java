// Stand-in for STAR-CCM+'s LayoutTCView.
package star.coremodule.ui.layout.ui;

public class LayoutTCView
{
}
