// Stand-in for STAR-CCM+'s NeoDoubleField.
package star.base.neo;

public class NeoDoubleField
{
}
