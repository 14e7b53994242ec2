// Stand-in for STAR-CCM+'s RootObjectsChangedNotifier.
package star.coremodule;

public class RootObjectsChangedNotifier
{
}
