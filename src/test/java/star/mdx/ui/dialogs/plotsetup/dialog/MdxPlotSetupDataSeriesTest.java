/*
 * Checks that each plot setup dialog turns the user's choices into the variables of the data sets
 * on the plot it makes. Before each test a new project gets the sweep study from
 * MdxPlotSetupDialogTest.box, with parameters X and Y and responses F and G. Each test opens one
 * dialog on it, clicks entries in selectors that dialog builds and calls createPlot. It then
 * compares the variables of the plot's data sets with the study's objects, looked up by name.
 */
package star.mdx.ui.dialogs.plotsetup.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.CsoKeyProvider;
import star.common.BubbleStyle;
import star.common.StarPlot;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.mdx.MdxDataSet;
import star.mdx.MdxDataSetBubbleStyle;
import star.mdx.MdxDataSetResponse;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxParameter;
import star.mdx.MdxProject;
import star.mdx.MdxSensitivityDrawableData;
import star.mdx.MdxSurrogate;
import star.mdx.TestProjects;

/** Each kind of plot setup dialog makes data sets that plot what the user chose in it. */
public class MdxPlotSetupDataSeriesTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxDesignStudy study;

  @Before
  public void makeStudy() throws IOException
  {
    project = TestProjects.newProject();
    study = MdxPlotSetupDialogTest.box(project, tmp.getRoot());
  }

  private Object var(String name)
  {
    // Parameters are searched first and responses only when no parameter has the name; a name
    // found in neither yields null, which fails only later in an equality check.
    Object p = study.getStudyParameters().getObject(name);
    return p != null ? p : study.getStudyResponses().getObject(name);
  }

  private List<Object> vars(String... names)
  {
    List<Object> list = new ArrayList<>();
    for (String n : names)
    {
      list.add(var(n));
    }
    return list;
  }

  /** The data sets of the one plot the dialog made. */
  private List<MdxDataSet> dataSets()
  {
    List<StarPlot> plots = new ArrayList<>(project.getPlotManager().getPlots());
    // Every dialog here must make exactly one plot; the sets are cast to MdxDataSet, so a data set
    // of another kind fails with a ClassCastException.
    assertEquals(1, plots.size());
    List<MdxDataSet> sets = new ArrayList<>();
    plots.get(0).getDataSetManager().getDataSets().forEach(ds -> sets.add((MdxDataSet) ds));
    return sets;
  }

  private static List<CsoKeyProvider> plotted(MdxDataSet ds)
  {
    return new ArrayList<>(ds.getAllVariables());
  }

  @Test
  public void bubblePlotSizesAndColorsBubblesByTheChosenVariables()
  {
    MdxBubblePlotSetupDialog dialog = new MdxBubblePlotSetupDialog(project);
    assertTrue(dialog.initializeFromStudies(List.of(study)));
    // X becomes the size variable and G the color variable, while bottom and left keep X and F.
    MdxPlotSetupDialogTest.click(MdxPlotSetupDialogTest.selector(dialog, project, PlotElementType.SIZE_SCALING), "X");
    MdxPlotSetupDialogTest.click(MdxPlotSetupDialogTest.selector(dialog, project, PlotElementType.COLOR_SCALING), "G");
    dialog.createPlot();

    MdxDataSet ds = dataSets().get(0);
    assertEquals(BubbleStyle.FillMode.VARIABLE, ds.getBubbleStyle().getFillMode());
    assertEquals(vars("X", "F", "X", "G"), plotted(ds)); // bottom, left, size, color
  }

  @Test
  public void bubblePlotWithoutSizeVariableHasBubblesOfOneSize()
  {
    MdxBubblePlotSetupDialog dialog = new MdxBubblePlotSetupDialog(project);
    assertTrue(dialog.initializeFromStudies(List.of(study)));
    // Clearing the size selection on every tab leaves the bubble style with no size channel.
    dialog.getPlotSetupModel().forEach(tab -> tab.setSelected(PlotElementType.SIZE_SCALING, List.of()));
    dialog.createPlot();

    MdxDataSet ds = dataSets().get(0);
    assertTrue(((MdxDataSetBubbleStyle) ds.getBubbleStyle()).getSizeChannel().isEmpty());
    assertEquals(List.of(var("X"), var("F"), study.getDesignDataSources().getDesignNumberDataSource(), var("Y")),
        plotted(ds)); // bottom, left, size (the design number: none), color
  }

  @Test
  public void parallelPlotHasAnAxisForEachChosenVariableInTheirOrder()
  {
    MdxParallelPlotSetupDialog dialog = new MdxParallelPlotSetupDialog(project);
    assertTrue(dialog.initializeFromStudies(List.of(study)));
    dialog.newEditor(project, PlotElementType.PARALLEL_ORDER,
        dialog.getPlotSetupModel().getTabModel(), dialog.getPlotSetupModel().getTabs().get(0)); // follows the selection
    ObjectSelector axes = MdxPlotSetupDialogTest.selector(dialog, project, PlotElementType.PARALLEL_AXIS);
    MdxPlotSetupDialogTest.click(axes, "F"); // off
    MdxPlotSetupDialogTest.click(axes, "X"); // off, then on again: last
    MdxPlotSetupDialogTest.click(axes, "X");
    dialog.createPlot();

    // With F and X turned off and X turned back on, X goes after Y and G, so the axis order is Y,
    // G, X.
    assertEquals(vars("Y", "G", "X"), plotted(dataSets().get(0)));
  }

  @Test
  public void sensitivityPlotShowsTheChosenResponseForTheChosenParameters()
  {
    // The flag is set on the reference parameters so that both X and Y are offered in the
    // sensitivity selector.
    for (String p : new String[] {"X", "Y"})
    {
      study.getStudyParameters().getObject(p).getReferenceParameter().setProperty(MdxParameter.HAS_SENSITIVITY_TAG,
          true);
    }
    MdxSensitivityPlotSetupDialog dialog = new MdxSensitivityPlotSetupDialog(project);
    assertTrue(dialog.initializeFromResponses(List.of(study.getStudyResponses().getObject("G"))));
    MdxPlotSetupDialogTest.click(MdxPlotSetupDialogTest.selector(dialog, project, PlotElementType.LEFT_AXIS_SENS_PARAM),
        "X"); // off
    dialog.createPlot();

    MdxDataSet ds = dataSets().get(0);
    // The data set plots the sensitivity data source against G, and each drawable data entry holds
    // one parameter; only Y is left after X is turned off.
    assertEquals(List.of(study.getDesignDataSources().getSensitivityDataSource(), var("G")), plotted(ds));
    List<Object> parameters = new ArrayList<>();
    for (Object d : ds.getSensitivityDrawableDataManager().getObjects())
    {
      parameters.add(((MdxSensitivityDrawableData) d).getParameter());
    }
    assertEquals(vars("Y"), parameters);
  }

  @Test
  public void historyPlotShowsTheChosenVariableAgainstTheDesignNumber()
  {
    assertTrue(study.runDesignStudy());
    MdxHistoryPlotSetupDialog dialog = new MdxHistoryPlotSetupDialog(project);
    assertTrue(dialog.initializeFromStudies(List.of(study)));
    ObjectSelector left = MdxPlotSetupDialogTest.selector(dialog, project, PlotElementType.LEFT_AXIS);
    // Clicking each selected entry turns it off, so Y is then the only left-axis variable.
    left.getSelected().forEach(o -> MdxPlotSetupDialogTest.click(left, o.toString())); // off
    MdxPlotSetupDialogTest.click(left, "Y");
    dialog.createPlot();

    MdxDataSet ds = dataSets().get(0);
    assertEquals(List.of(study.getDesignDataSources().getDesignNumberDataSource(), var("Y")), plotted(ds));
    // The box sweep has 2 values of X times 3 of Y, so its 6 designs give 6 rows.
    assertEquals(6, ds.getTableModel().getRowCount());
  }

  @Test
  public void surrogateFitPlotShowsTheChosenSurrogateAgainstItsResponse()
  {
    assertTrue(study.runDesignStudy());
    MdxSurrogate f = study.getSurrogates().createSurrogate(study.getStudyResponses().getObject("F"),
        MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE);
    MdxSurrogate g = study.getSurrogates().createSurrogate(study.getStudyResponses().getObject("G"),
        MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE);
    // Only g is computed; the bottom axis is then cleared and set to g alone.
    assertTrue(g.compute());
    MdxSurrogateFitPlotSetupDialog dialog = new MdxSurrogateFitPlotSetupDialog(project);
    assertTrue(dialog.initializeFromStudies(List.of(study)));
    ObjectSelector bottom = MdxPlotSetupDialogTest.selector(dialog, project, PlotElementType.BOTTOM_AXIS);
    bottom.getSelected().forEach(o -> MdxPlotSetupDialogTest.click(bottom, o.toString())); // off
    MdxPlotSetupDialogTest.click(bottom, g.getPresentationName());
    dialog.createPlot();

    List<MdxDataSet> sets = dataSets();
    assertEquals(1, sets.size());
    // The single data set holds the response G and then its surrogate g.
    assertEquals(List.of(var("G"), g), plotted(sets.get(0)));
  }

  @Test
  public void dataSetResponseSelectorOffersTheStudysResponses()
  {
    MdxParamVsResponseSetupDialog dialog = new MdxParamVsResponseSetupDialog(project);
    assertTrue(dialog.initializeFromStudies(List.of(study)));
    dialog.createPlot();
    // The first axis of RESPONSE type gives the data set response whose study response input is
    // edited below.
    MdxDataSetResponse response = dataSets().get(0).getAxisTypeManager().getObjects().stream()
        .filter(a -> a.getDataType() == star.mdx.MdxDataType.RESPONSE).findFirst().get().getDataSetResponse();

    ObjectSelectorInput.Editor editor = new ObjectSelectorInput.Editor();
    // The editor's custom component is the ObjectSelector a user would see for this input;
    // clicking in it and reading the value back is how a choice is made.
    editor.setValue(response.getStudyResponseInput());
    ObjectSelector selector = (ObjectSelector) editor.getCustomEditor();
    List<String> names = new ArrayList<>();
    selector.getAvailable().forEach(o -> names.add(o.toString()));
    assertEquals(List.of("F", "G"), names);
    MdxPlotSetupDialogTest.click(selector, "G");
    response.setStudyResponseInput((ObjectSelectorInput) editor.getValue());
    // Writing the edited input back makes G, the same object the study holds, the data set's study
    // response.
    assertSame(var("G"), response.getStudyResponse());
  }
}
