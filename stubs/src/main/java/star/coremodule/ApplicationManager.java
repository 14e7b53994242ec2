// Stand-in for STAR-CCM+'s ApplicationManager.
package star.coremodule;

public class ApplicationManager
{
}
