// Stand-in for STAR-CCM+'s ObjectColorTableData: objects and their colours, as a colour table edits them.
package star.common;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectColorTableData
{
  public final List<Long> objectIds = new ArrayList<>();
  public final List<String> objectNames = new ArrayList<>();
  public final List<Color> colors = new ArrayList<>();
  /** Object id to the colour the user chose for it. */
  public final Map<Integer, Color> modifiedColors = new HashMap<>();
}
