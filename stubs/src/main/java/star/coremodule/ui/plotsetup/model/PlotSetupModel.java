// Stand-in for STAR-CCM+'s PlotSetupModel: a tab model and the choices of each tab (one per data series group).
package star.coremodule.ui.plotsetup.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlotSetupModel implements Iterable<TabModelProperties>
{
  private final TabModel tabModel;
  private final List<TabModelProperties> tabs;

  public PlotSetupModel(TabModel tabModel, List<TabModelProperties> initialSelections)
  {
    this.tabModel = tabModel;
    this.tabs = new ArrayList<>(initialSelections);
  }

  public TabModel getTabModel()
  {
    return tabModel;
  }

  public List<TabModelProperties> getTabs()
  {
    return new ArrayList<>(tabs);
  }

  public void addTab(TabModelProperties props)
  {
    tabs.add(props);
  }

  public void removeTab(TabModelProperties props)
  {
    tabs.remove(props);
  }

  @Override
  public Iterator<TabModelProperties> iterator()
  {
    return getTabs().iterator();
  }
}
