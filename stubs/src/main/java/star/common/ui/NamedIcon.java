// Stand-in for STAR-CCM+'s NamedIcon.
package star.common.ui;

public class NamedIcon
{
}
