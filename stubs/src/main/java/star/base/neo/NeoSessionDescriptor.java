// Stand-in for STAR-CCM+'s NeoSessionDescriptor.
package star.base.neo;

public class NeoSessionDescriptor
{
}
