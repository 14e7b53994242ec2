// Stand-in for STAR-CCM+'s BasicDialog.
package star.coremodule.ui;

public class BasicDialog<T>
{
}
