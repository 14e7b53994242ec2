// Stand-in for STAR-CCM+'s NeoProperty.
package star.base.neo;

public class NeoProperty
{
}
