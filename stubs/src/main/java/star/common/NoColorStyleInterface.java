// Stand-in for STAR-CCM+'s NoColorStyleInterface: marks a data manager whose children have no colour style.
package star.common;

public interface NoColorStyleInterface
{
}
