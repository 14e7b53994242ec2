// Stand-in for STAR-CCM+'s CameraStateInput.
package star.vis;

public class CameraStateInput
{
}
