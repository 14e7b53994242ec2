// Stand-in for STAR-CCM+'s NeoIntegerField.
package star.base.neo;

public class NeoIntegerField
{
}
