// Stand-in for STAR-CCM+'s NoColorStyleInterface.
package star.common;

public interface NoColorStyleInterface
{
}
