// Stand-in for STAR-CCM+'s VisSettings.
package star.coremodule.services;

public class VisSettings
{
}
