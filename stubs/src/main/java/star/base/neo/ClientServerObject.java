// Stand-in for STAR-CCM+'s ClientServerObject.
package star.base.neo;

public class ClientServerObject
{
}
