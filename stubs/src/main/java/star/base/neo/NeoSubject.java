// Stand-in for STAR-CCM+'s NeoSubject.
package star.base.neo;

public class NeoSubject
{
}
