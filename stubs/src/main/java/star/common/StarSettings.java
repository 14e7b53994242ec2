// Stand-in for STAR-CCM+'s StarSettings.
package star.common;

public class StarSettings
{
}
