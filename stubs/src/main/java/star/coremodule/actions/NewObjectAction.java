// Stand-in for STAR-CCM+'s NewObjectAction.
package star.coremodule.actions;

public class NewObjectAction
{
}
