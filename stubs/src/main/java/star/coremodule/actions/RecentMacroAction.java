// Stand-in for STAR-CCM+'s RecentMacroAction: the list of macros played lately, per project.
package star.coremodule.actions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import star.coremodule.RootProcessObject;
import star.locale.annotation.StarAction;

@StarAction(display = "Recent Macros")
public class RecentMacroAction extends RootAction
{
  private static final int MAX = 10;
  private static final Map<RootProcessObject, LinkedList<String>> RECENT = new WeakHashMap<>();

  public static synchronized void add(RootProcessObject rpo, String macroPath)
  {
    LinkedList<String> list = RECENT.computeIfAbsent(rpo, r -> new LinkedList<>());
    list.remove(macroPath);
    list.addFirst(macroPath);
    while (list.size() > MAX)
    {
      list.removeLast();
    }
  }

  public static synchronized List<String> getRecent(RootProcessObject rpo)
  {
    return new ArrayList<>(RECENT.getOrDefault(rpo, new LinkedList<>()));
  }

  @Override
  public void performAction()
  {
  }
}
