// Stand-in for STAR-CCM+'s EditDrawDataColorTableAction.
package star.common.actions;

public class EditDrawDataColorTableAction
{
}
