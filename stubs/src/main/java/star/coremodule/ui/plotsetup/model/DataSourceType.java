// Stand-in for STAR-CCM+'s DataSourceType.
package star.coremodule.ui.plotsetup.model;

public enum DataSourceType
{
}
