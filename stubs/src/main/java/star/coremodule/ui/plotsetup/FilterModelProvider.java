// Stand-in for STAR-CCM+'s FilterModelProvider.
package star.coremodule.ui.plotsetup;

public interface FilterModelProvider
{
}
