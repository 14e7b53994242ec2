// Stand-in for STAR-CCM+'s CameraStateInput: a camera (focal point, position, view up, parallel scale, projection).
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.DoubleVector;
import star.common.Vector3;

/**
 * Holds a camera as plain arrays and does all moving, turning and fitting locally with small
 * vector helpers. readFrom keeps the current value for any property that is absent or not a
 * 3-vector, and storeIn writes all five back. Copies clone the arrays, so they change
 * independently. A zero-length axis leaves rotate without effect, and a zero-length direction or
 * up does the same for orient.
 */
public class CameraStateInput
{
  static final String FOCAL_POINT_TAG = "FocalPoint";
  static final String POSITION_TAG = "Position";
  static final String VIEW_UP_TAG = "ViewUp";
  static final String PARALLEL_SCALE_TAG = "ParallelScale";
  static final String PROJECTION_MODE_TAG = "ProjectionMode";

  // Projection mode of a camera never set.
  private static final int PROJECTION_UNSET = -1;
  // Full view angle of a perspective camera, in degrees.
  private static final double VIEW_ANGLE = 30.0;

  private double[] focalPoint = {0, 0, 0};
  private double[] position = {0, 0, 1};
  private double[] viewUp = {0, 1, 0};
  private double parallelScale = 1.0;
  private int projectionMode = PROJECTION_UNSET;

  CameraStateInput()
  {
  }

  public CameraStateInput(CurrentView view)
  {
    this(view.getCamera());
  }

  public CameraStateInput(VisView view)
  {
    readFrom(view);
  }

  private CameraStateInput(CameraStateInput c)
  {
    focalPoint = c.focalPoint.clone();
    position = c.position.clone();
    viewUp = c.viewUp.clone();
    parallelScale = c.parallelScale;
    projectionMode = c.projectionMode;
  }

  public CameraStateInput copy()
  {
    return new CameraStateInput(this);
  }

  public boolean isProjectionUnset()
  {
    return projectionMode == PROJECTION_UNSET;
  }

  public void setProjectionMode(int mode)
  {
    projectionMode = mode;
  }

  public void translate(Vector3 t)
  {
    double[] d = t.toArray();
    focalPoint = add(focalPoint, d, 1);
    position = add(position, d, 1);
  }

  // Turns the camera about the focal point, around the axis across the view.
  public void changeElevation(double degrees)
  {
    double[] across = normalize(cross(sub(focalPoint, position), viewUp));
    rotate(across, -degrees);
  }

  // Turns the camera about the focal point, around the view-up axis.
  public void changeAzimuth(double degrees)
  {
    rotate(viewUp, degrees);
  }

  // Turns position and view up about the focal point, around axis, by degrees.
  public void rotate(double[] axis, double degrees)
  {
    double[] k = normalize(axis);
    if (k == null)
    {
      return;
    }
    position = add(focalPoint, turn(sub(position, focalPoint), k, degrees), 1);
    viewUp = normalize(turn(viewUp, k, degrees));
  }

  // Looks along lookDown with up as view up, keeping the focal point and distance.
  public void orient(double[] lookDown, double[] up)
  {
    double[] dir = normalize(lookDown);
    double[] u = normalize(up);
    if (dir == null || u == null)
    {
      return;
    }
    double dist = length(sub(focalPoint, position));
    position = add(focalPoint, dir, -dist);
    double[] across = normalize(cross(dir, u));
    if (across != null)
    {
      viewUp = normalize(cross(across, dir));
    }
  }

  // Centres on bounds (xmin, xmax, ymin, ymax, zmin, zmax), keeping the view direction, far enough to see all.
  public boolean resetOnBounds(double aspect, double[] bounds, boolean is3D, boolean justInited)
  {
    if (bounds == null || bounds.length != 6)
    {
      return false;
    }
    double[] center = {(bounds[0] + bounds[1]) / 2, (bounds[2] + bounds[3]) / 2, (bounds[4] + bounds[5]) / 2};
    double radius = length(new double[] {bounds[1] - bounds[0], bounds[3] - bounds[2], bounds[5] - bounds[4]}) / 2;
    if (radius <= 0)
    {
      radius = 0.5;
    }
    double[] dir = normalize(sub(focalPoint, position));
    if (dir == null || !is3D)
    {
      dir = new double[] {0, 0, -1};
    }
    // For example, with bounds 0 to 2 on each axis, the centre is (1,1,1) and the radius is about
    // 1.732. With aspect 0.5, fit is about 3.464, so the camera sits about 3.464/sin 15°, or
    // 13.38, from the centre.
    double half = Math.toRadians(VIEW_ANGLE / 2);
    double fit = aspect > 0 && aspect < 1 ? radius / aspect : radius;
    focalPoint = center;
    position = add(center, dir, -fit / Math.sin(half));
    parallelScale = fit;
    return true;
  }

  void readFrom(ClientServerObject o)
  {
    focalPoint = read(o, FOCAL_POINT_TAG, focalPoint);
    position = read(o, POSITION_TAG, position);
    viewUp = read(o, VIEW_UP_TAG, viewUp);
    if (o.hasProperty(PARALLEL_SCALE_TAG))
    {
      parallelScale = o.getDouble(PARALLEL_SCALE_TAG);
    }
    if (o.hasProperty(PROJECTION_MODE_TAG))
    {
      projectionMode = o.getInt(PROJECTION_MODE_TAG);
    }
  }

  void storeIn(ClientServerObject o)
  {
    o.set(FOCAL_POINT_TAG, new DoubleVector(focalPoint));
    o.set(POSITION_TAG, new DoubleVector(position));
    o.set(VIEW_UP_TAG, new DoubleVector(viewUp));
    o.set(PARALLEL_SCALE_TAG, parallelScale);
    o.set(PROJECTION_MODE_TAG, projectionMode);
  }

  private static double[] read(ClientServerObject o, String tag, double[] otherwise)
  {
    Object v = o.getProperty(tag);
    if (v instanceof DoubleVector && ((DoubleVector) v).size() == 3)
    {
      return ((DoubleVector) v).toDoubleArray();
    }
    return otherwise;
  }

  // Rodrigues' rotation of v around unit axis k.
  private static double[] turn(double[] v, double[] k, double degrees)
  {
    double a = Math.toRadians(degrees);
    double c = Math.cos(a);
    double s = Math.sin(a);
    double[] kxv = cross(k, v);
    double kv = dot(k, v);
    double[] r = new double[3];
    for (int i = 0; i < 3; i++)
    {
      r[i] = v[i] * c + kxv[i] * s + k[i] * kv * (1 - c);
    }
    return r;
  }

  private static double[] add(double[] a, double[] b, double f)
  {
    return new double[] {a[0] + f * b[0], a[1] + f * b[1], a[2] + f * b[2]};
  }

  private static double[] sub(double[] a, double[] b)
  {
    return add(a, b, -1);
  }

  private static double[] cross(double[] a, double[] b)
  {
    return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
  }

  private static double dot(double[] a, double[] b)
  {
    return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
  }

  private static double length(double[] a)
  {
    return Math.sqrt(dot(a, a));
  }

  private static double[] normalize(double[] a)
  {
    double l = length(a);
    return l == 0 ? null : new double[] {a[0] / l, a[1] / l, a[2] / l};
  }
}
