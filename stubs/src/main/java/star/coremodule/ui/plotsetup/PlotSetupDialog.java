// Stand-in for STAR-CCM+'s PlotSetupDialog: a Swing dialog, one tab per data series group, that makes a plot on OK.
package star.coremodule.ui.plotsetup;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

import star.common.RootObject;
import star.coremodule.RootProcessObject;
import star.coremodule.ui.plotsetup.model.PlotElementModel;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.PlotSetupModel;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

public abstract class PlotSetupDialog
{
  @FunctionalInterface
  public interface EditorFactory
  {
    PlotElementEditor newEditor(RootObject root, PlotElementType type, TabModel tabModel,
        TabModelProperties tabModelProps);
  }

  protected final RootObject root;
  protected PlotSetupModel plotSetupModel;
  private String title = "";
  private EditorFactory editorFactory;
  private final List<PlotElementEditor> editors = new ArrayList<>();

  public PlotSetupDialog(RootObject root)
  {
    this.root = root;
  }

  protected void configureDialog(String title, PlotSetupModel model, EditorFactory factory)
  {
    this.title = title;
    this.plotSetupModel = model;
    this.editorFactory = factory;
  }

  public PlotSetupModel getPlotSetupModel()
  {
    return plotSetupModel;
  }

  /** Makes the plot from the choices of the model's tabs. */
  public abstract void createPlot();

  public boolean isComplete()
  {
    return editors.stream().filter(PlotElementEditor::shouldBeDisplayed).allMatch(PlotElementEditor::isComplete);
  }

  protected JTabbedPane createContent()
  {
    editors.clear();
    JTabbedPane tabs = new JTabbedPane();
    TabModel tabModel = plotSetupModel.getTabModel();
    int n = 1;
    for (TabModelProperties props : plotSetupModel)
    {
      JPanel tab = new JPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.insets = new Insets(2, 4, 2, 4);
      c.fill = GridBagConstraints.HORIZONTAL;
      int row = 0;
      for (PlotElementModel element : tabModel.getElements())
      {
        PlotElementEditor editor = editorFactory.newEditor(root, element.getType(), tabModel, props);
        editors.add(editor);
        c.gridy = row++;
        c.gridx = 0;
        c.weightx = 0;
        editor.getLabel().ifPresent(l -> tab.add(l, c));
        c.gridx = 1;
        c.weightx = 1;
        editor.getButtonComponent().ifPresent(b -> tab.add(b, c));
        if (editor.getSelectorPanel().isPresent())
        {
          c.gridy = row++;
          c.gridx = 0;
          c.gridwidth = 2;
          tab.add(editor.getSelectorPanel().get(), c);
          c.gridwidth = 1;
        }
        if (tabModel.getInitialExpanded().map(t -> t == element.getType()).orElse(false))
        {
          editor.expand();
        }
        else
        {
          editor.collapse();
        }
        if (editor.shouldBeDisplayed())
        {
          editor.show();
        }
        else
        {
          editor.hide();
        }
      }
      JPanel holder = new JPanel(new BorderLayout());
      holder.add(tab, BorderLayout.NORTH);
      tabs.addTab(String.valueOf(n++), holder);
    }
    return tabs;
  }

  public void show(RootProcessObject rpo)
  {
    // OK is enabled while the editors say the choices are complete (the plain displayer ignores setValid)
    JButton ok = new JButton("OK");
    DialogDescriptor d = new DialogDescriptor(createContent(), title, true, new Object[] {ok,
        DialogDescriptor.CANCEL_OPTION}, ok, DialogDescriptor.DEFAULT_ALIGN, null, null);
    d.setValid(isComplete());
    ok.setEnabled(isComplete());
    for (TabModelProperties props : plotSetupModel)
    {
      props.addPropertiesChangedListener((type, prev) ->
      {
        for (PlotElementEditor e : editors)
        {
          if (e.shouldBeDisplayed())
          {
            e.show();
          }
          else
          {
            e.hide();
          }
        }
        d.setValid(isComplete());
        ok.setEnabled(isComplete());
      });
    }
    Object answer = DialogDisplayer.getDefault().notify(d);
    if (answer == ok && isComplete())
    {
      createPlot();
    }
  }
}
