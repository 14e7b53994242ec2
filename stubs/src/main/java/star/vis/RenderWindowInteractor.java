// Stand-in for STAR-CCM+'s RenderWindowInteractor.
package star.vis;

public class RenderWindowInteractor
{
}
