// Stand-in for STAR-CCM+'s Selectable.
package star.common;

public interface Selectable
{
}
