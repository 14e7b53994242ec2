// Stand-in for STAR-CCM+'s RootObjectCookie.
package star.coremodule.actions;

public class RootObjectCookie
{
}
