// Stand-in for STAR-CCM+'s ContextNameResolver.
package star.common;

public class ContextNameResolver
{
}
