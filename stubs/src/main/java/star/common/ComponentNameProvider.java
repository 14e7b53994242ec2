// Stand-in for STAR-CCM+'s ComponentNameProvider.
package star.common;

public interface ComponentNameProvider
{
}
