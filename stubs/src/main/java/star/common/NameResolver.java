// Stand-in for STAR-CCM+'s NameResolver.
package star.common;

public class NameResolver
{
}
