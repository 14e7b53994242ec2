// Stand-in for STAR-CCM+'s ObjectIconFactory.
package star.common.ui;

public class ObjectIconFactory
{
}
