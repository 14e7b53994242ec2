// Stand-in for STAR-CCM+'s UnitsManager: the project's units; a new one holds a basic set.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.IntVector;
import star.server.Server;

public class UnitsManager extends ToolsManager<Units>
{
  /** name, factor to SI, offset to SI, dimensions (mass, length, time, temperature). */
  private static final Object[][] BASIC_UNITS = {
      {"", 1.0, 0.0, new int[] {0, 0, 0, 0}},
      {"m", 1.0, 0.0, new int[] {0, 1, 0, 0}},
      {"cm", 0.01, 0.0, new int[] {0, 1, 0, 0}},
      {"mm", 0.001, 0.0, new int[] {0, 1, 0, 0}},
      {"in", 0.0254, 0.0, new int[] {0, 1, 0, 0}},
      {"ft", 0.3048, 0.0, new int[] {0, 1, 0, 0}},
      {"m^2", 1.0, 0.0, new int[] {0, 2, 0, 0}},
      {"m^3", 1.0, 0.0, new int[] {0, 3, 0, 0}},
      {"kg", 1.0, 0.0, new int[] {1, 0, 0, 0}},
      {"g", 0.001, 0.0, new int[] {1, 0, 0, 0}},
      {"s", 1.0, 0.0, new int[] {0, 0, 1, 0}},
      {"min", 60.0, 0.0, new int[] {0, 0, 1, 0}},
      {"h", 3600.0, 0.0, new int[] {0, 0, 1, 0}},
      {"K", 1.0, 0.0, new int[] {0, 0, 0, 1}},
      {"C", 1.0, 273.15, new int[] {0, 0, 0, 1}},
      {"m/s", 1.0, 0.0, new int[] {0, 1, -1, 0}},
      {"kg/s", 1.0, 0.0, new int[] {1, 0, -1, 0}},
      {"kg/m^3", 1.0, 0.0, new int[] {1, -3, 0, 0}},
      {"N", 1.0, 0.0, new int[] {1, 1, -2, 0}},
      {"Pa", 1.0, 0.0, new int[] {1, -1, -2, 0}},
      {"kPa", 1000.0, 0.0, new int[] {1, -1, -2, 0}},
      {"bar", 1.0e5, 0.0, new int[] {1, -1, -2, 0}},
      {"J", 1.0, 0.0, new int[] {1, 2, -2, 0}},
      {"W", 1.0, 0.0, new int[] {1, 2, -3, 0}},
      {"rad", 1.0, 0.0, new int[] {0, 0, 0, 0}},
      {"deg", Math.PI / 180.0, 0.0, new int[] {0, 0, 0, 0}},
  };

  /**
   * Only the units of this table are created, while STAR-CCM+ itself defines many more, such as
   * psi and atm.
   */
  static
  {
    Server.addInitializer(UnitsManager.class, (server, o) ->
    {
      for (Object[] u : BASIC_UNITS)
      {
        Units units = server.create(Units.class, o, (String) u[0]);
        units.setProperty(Units.CONVERSION_TAG, u[1]);
        units.setProperty(Units.OFFSET_TAG, u[2]);
        units.setProperty(Units.DIMENSIONS_TAG, new IntVector((int[]) u[3]));
      }
    });
  }

  public UnitsManager(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return Units.class;
  }
}
