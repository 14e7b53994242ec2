// Stand-in for STAR-CCM+'s TabModelProperties.
package star.coremodule.ui.plotsetup.model;

public class TabModelProperties
{
}
