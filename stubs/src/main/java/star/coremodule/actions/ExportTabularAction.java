// Stand-in for STAR-CCM+'s ExportTabularAction.
package star.coremodule.actions;

public class ExportTabularAction
{
}
