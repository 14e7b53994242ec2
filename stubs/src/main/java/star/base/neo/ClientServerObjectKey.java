// Stand-in for STAR-CCM+'s ClientServerObjectKey.
package star.base.neo;

public class ClientServerObjectKey
{
}
