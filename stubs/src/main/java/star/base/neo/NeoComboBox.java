// Stand-in for STAR-CCM+'s NeoComboBox.
package star.base.neo;

public class NeoComboBox<T>
{
}
