// Stand-in for STAR-CCM+'s LayoutTopComponent.
package star.coremodule.ui.layout.ui;

public class LayoutTopComponent
{
}
