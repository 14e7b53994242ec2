// Stand-in for STAR-CCM+'s GenericInteractor.
package star.vis;

public class GenericInteractor
{
}
