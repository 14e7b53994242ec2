// Stand-in for STAR-CCM+'s NamedObject.
package star.base.neo;

public class NamedObject
{
}
