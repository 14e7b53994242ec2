// Stand-in for STAR-CCM+'s NeoFormattedTextField.
package star.base.neo;

public class NeoFormattedTextField<T>
{
}
