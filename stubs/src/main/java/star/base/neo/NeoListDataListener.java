// Stand-in for STAR-CCM+'s NeoListDataListener.
package star.base.neo;

public class NeoListDataListener
{
}
