// Stand-in for STAR-CCM+'s MenuUtils.
package star.coremodule.ui;

public class MenuUtils
{
}
