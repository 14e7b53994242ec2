// Stand-in for STAR-CCM+'s BasicObjectSelectorUI.
package star.coremodule.objectselector.ui;

public class BasicObjectSelectorUI
{
}
