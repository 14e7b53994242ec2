// Stand-in for STAR-CCM+'s ApplicationConfig.
package star.coremodule;

public class ApplicationConfig
{
}
