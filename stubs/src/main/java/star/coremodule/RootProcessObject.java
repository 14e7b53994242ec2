// Stand-in for STAR-CCM+'s RootProcessObject.
package star.coremodule;

public class RootProcessObject
{
}
