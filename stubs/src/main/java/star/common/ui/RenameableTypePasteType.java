// Stand-in for STAR-CCM+'s RenameableTypePasteType.
package star.common.ui;

public class RenameableTypePasteType<T>
{
}
