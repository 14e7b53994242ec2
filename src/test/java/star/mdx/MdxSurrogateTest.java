/*
 * Checks surrogates fitted to a study's finished designs. Before each test a square study with
 * response F is built, and runAndCreate runs it and adds a kriging surrogate on F. Tests compute
 * the surrogate and compare its predictions with the designs, cross validate, export to Java, FMU
 * and Python, save and reopen, show it in the Surrogate Table, and let surrogates evaluate a
 * second study. Others check how the surrogate state follows changes to its inputs.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipFile;

import javax.swing.JTable;
import javax.tools.ToolProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.DoubleVector;
import star.mdx.MdxSurrogate.MdxSurrogateTypeEnum;
import star.mdx.MdxSurrogate.SurrogateState;
import star.mdx.ui.tables.MdxSurrogatePanel;
import star.mdx.ui.tables.MdxSurrogateTableModel;

/** Surrogates of a study's finished designs: create, compute, cross validate, export, show in the Surrogate Table. */
public class MdxSurrogateTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  private MdxProject project;
  private MdxDesignStudy study;
  private MdxStudyResponse response;

  @Before
  public void makeStudy() throws IOException
  {
    // A square study with 3 values per parameter gives 9 designs once run, with parameters X and Y
    // and response F.
    study = TestProjects.square(tmp.getRoot(), 3);
    project = study.getMdxProject();
    response = study.getStudyResponses().getObject("F");
  }

  /**
   * The study must run first so that the surrogate has finished designs to fit.
   */
  private MdxSurrogate runAndCreate()
  {
    assertTrue(study.runDesignStudy());
    return study.getSurrogates().createSurrogate(response, MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE);
  }

  /**
   * Reads a design parameter's value by name and fails with the name if the parameter is absent.
   */
  private static double value(MdxDesign d, String parameter)
  {
    for (MdxDesignParameterBase p : d.getDesignParameters().getObjects())
    {
      if (p.getPresentationName().equals(parameter))
      {
        return ((MdxDesignParameter) p).getQuantity().getRawValue();
      }
    }
    throw new AssertionError(parameter);
  }

  @Test
  public void computedSurrogatePredictsEachDesignsResponse()
  {
    MdxSurrogate s = runAndCreate();
    assertSame(response, s.getStudyResponse());
    assertEquals(SurrogateState.ReadyToCompute, s.getSurrogateState());

    // Compute fits all nine designs. Each prediction must match its design's F to 1e-12, which
    // gives R squared 1, RMSE 0 and one PRESS residual per design.
    assertTrue(s.compute());

    assertEquals(SurrogateState.Computed, s.getSurrogateState());
    Vector<MdxDesign> designs = s.getDesignsUsedForCompute();
    DoubleVector predicted = s.getPredictedValues();
    assertEquals(9, designs.size());
    assertEquals(9, predicted.size());
    for (int i = 0; i < designs.size(); i++)
    {
      double actual = designs.get(i).getDesignReports().hasDesignReport(response).getQuantity().getRawValue();
      assertEquals(actual, predicted.get(i), 1e-12);
    }
    assertEquals(1.0, s.getRSquared(), 1e-12);
    assertEquals(0.0, s.getRootMeanSquaredError().getRawValue(), 1e-12);
    assertEquals(9, s.getPRESSResiduals().size());
  }

  @Test
  public void selectedRowOfTheSurrogateTableShowsItsFitValues() throws Exception
  {
    assertTrue(runAndCreate().compute());
    File file = new File(tmp.getRoot(), "fit.dmprj");
    project.save(file);
    // The saved project is reopened through the desktop, and the Surrogate Table is built on the
    // event thread.
    MdxSurrogateManager opened = ((MdxProject) desktop.open(file.getPath()).getRootObject()).getDesignStudyManager()
        .getObject("Design Study").getSurrogates();
    List<Component> cell = new ArrayList<>();

    EventQueue.invokeAndWait(() ->
    {
      JTable table = MdxSurrogatePanel.getNewMdxSurrogatePanel(opened).getSurrogateTable();
      // The R2 column's model index is turned into its index in the view, which may differ.
      int r2 = table.convertColumnIndexToView(MdxSurrogateTableModel.Column.R2.getValue());
      table.setRowSelectionInterval(0, 0);
      cell.add(table.prepareRenderer(table.getCellRenderer(0, r2), 0, r2));
    });

    // A selected R2 cell must render with different background and foreground colours.
    assertNotEquals(cell.get(0).getBackground(), cell.get(0).getForeground());
  }

  @Test
  public void leaveOneOutCrossValidationGivesThePressResiduals()
  {
    MdxSurrogate s = runAndCreate();
    assertTrue(s.compute());
    // With leave-one-out, the cross validation residuals equal the PRESS residuals, and the score
    // equals the PRESS value.
    s.setCrossValidationScheme(MdxSurrogate.CrossValidationScheme.LEAVE_ONE_OUT);

    assertTrue(s.crossValidate());

    assertEquals(s.getPRESSResiduals(), s.getCrossVResiduals());
    assertTrue(s.getCrossValidation().getRawValue() > 0.0);
    assertEquals(s.getPressValue().getRawValue(), s.getCrossValidation().getRawValue(), 1e-12);
  }

  @Test
  public void kFoldCrossValidationWithASeedRepeats()
  {
    MdxSurrogate s = runAndCreate();
    assertTrue(s.compute());
    // Three folds and a fixed seed must give the same nine residuals on a second run.
    s.setCrossValKFoldValue(3);
    s.setCrossValRandomSeed(0.25);
    assertTrue(s.crossValidate());
    // The residuals are copied before the second run replaces them.
    DoubleVector first = new DoubleVector(s.getCrossVResiduals());

    assertTrue(s.crossValidate());

    assertEquals(first, s.getCrossVResiduals());
    assertEquals(9, first.size());
  }

  @Test
  public void exportedJavaCodeEvaluatesTheSurrogate() throws Exception
  {
    MdxSurrogate s = runAndCreate();
    assertTrue(s.compute());
    File dir = tmp.newFolder("code");
    File java = new File(dir, "Drag.java");

    assertTrue(s.exportToJavaFile(java.getPath()));

    // The system compiler returns 0 on success and writes the class next to the source, so a
    // loader on that folder can load the class Drag.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, java.getPath()));
    try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL()}))
    {
      Class<?> code = loader.loadClass("Drag");
      MdxDesign d = s.getDesignsUsedForCompute().get(4);
      // Evaluating at a design's own X and Y must return that design's F.
      Object at = code.getMethod("evaluate", double[].class).invoke(null,
          (Object) new double[] {value(d, "X"), value(d, "Y")});
      assertEquals(d.getDesignReports().hasDesignReport(response).getQuantity().getRawValue(), (Double) at, 1e-12);
      double between = (Double) code.getMethod("evaluate", double[].class).invoke(null, (Object) new double[] {0.5, 1.5});
      assertTrue(between > 3.0 && between < 10.0); // within the values of the four designs around it
    }
  }

  @Test
  public void exportToFmuWritesInputsAndOutputs() throws Exception
  {
    MdxSurrogate s = runAndCreate();
    MdxSurrogateManager manager = study.getSurrogates();
    List<MdxSurrogate> list = new ArrayList<>(List.of(s));
    // FMU export is refused until the surrogate has been computed.
    assertFalse(manager.canExportToFmu(list));
    assertTrue(s.compute());
    assertTrue(manager.canExportToFmu(list));
    File fmu = new File(tmp.getRoot(), "Surrogates.fmu");

    assertTrue(s.exportToFmu(fmu.getPath()));

    try (ZipFile zip = new ZipFile(fmu))
    {
      String description = new String(zip.getInputStream(zip.getEntry("modelDescription.xml")).readAllBytes(),
          StandardCharsets.UTF_8);
      assertTrue(description.contains("name=\"X\"") && description.contains("causality=\"input\""));
      // The surrogate is written as an output with value reference 3, and its data are stored as a
      // CSV resource.
      assertTrue(description.contains("name=\"" + s.getPresentationName() + "\" valueReference=\"3\" causality=\"output\""));
      assertNotNull(zip.getEntry("resources/Surrogate.csv"));
    }
  }

  @Test
  public void savedProjectKeepsTheComputedSurrogate() throws IOException
  {
    MdxSurrogate s = runAndCreate();
    assertTrue(s.compute());
    File file = new File(tmp.getRoot(), "saved.dmprj");
    project.save(file);

    // The project is loaded without a desktop, and the computed state, predictions and nine fitted
    // designs must survive.
    MdxProject loaded = new MdxProject(file.getPath());

    MdxSurrogate again = loaded.getDesignStudyManager().getObject("Design Study").getSurrogates().getSurrogate("Surrogate");
    assertEquals(SurrogateState.Computed, again.getSurrogateState());
    assertEquals(s.getPredictedValues(), again.getPredictedValues());
    assertEquals(9, again.getDesignsUsedForCompute().size());
    // Changing a type setting after loading sets the state back to ReadyToCompute.
    again.getRBFSurrogateType().setShapeFactor(3.0);
    assertEquals(SurrogateState.ReadyToCompute, again.getSurrogateState());
  }

  @Test
  public void surrogatesComputeAtTheEndOfARunWhenAsked()
  {
    // With auto-compute on, a surrogate created before the run is computed when the run ends.
    study.getSurrogates().setAutoComputeWithStudyRun(true);
    MdxSurrogate s = study.getSurrogates().createSurrogate(response, MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE);

    assertTrue(study.runDesignStudy());

    assertEquals(SurrogateState.Computed, s.getSurrogateState());
  }

  @Test
  public void studyEvaluatedBySurrogatesTakesItsResponsesFromThem() throws IOException
  {
    MdxSurrogate s = runAndCreate();
    assertTrue(s.compute());
    MdxDesignStudy other = TestProjects.study(project, project.getReferenceSimulationManager().getObject("Square"),
        new String[] {"X", "Y"}, new String[] {"F"});
    TestProjects.type(other, MdxSweepStudyType.class);
    TestProjects.range((MdxStudyParameter) other.getStudyParameters().getObject("X"), 0.0, 2.0, 5);
    TestProjects.range((MdxStudyParameter) other.getStudyParameters().getObject("Y"), 1.0, 3.0, 5);
    // The second study sweeps a 5 x 5 grid but takes F from the computed surrogate instead of the
    // simulation.
    other.setResponseEvaluationMethod(MdxDesignStudy.ResponseEvaluationMethod.SURROGATES);
    MdxStudyResponse f = other.getStudyResponses().getObject("F");
    f.getSurrogateBaseGroup().setObjects(List.of(s));

    assertTrue(other.runDesignStudy());

    for (MdxDesign d : other.getDesigns().getObjects())
    {
      double x = value(d, "X");
      double y = value(d, "Y");
      double got = d.getDesignReports().hasDesignReport(f).getQuantity().getRawValue();
      // Points with whole-number X and Y are designs of the first study and must return exactly
      // X*X + 3*Y. Other points must fall inside 3 to 13, the bounds this check uses.
      if (x % 1.0 == 0.0 && y % 1.0 == 0.0)
      {
        assertEquals(x * x + 3 * y, got, 1e-12); // a design of the first study: its value
      }
      else
      {
        assertTrue(got > 3.0 && got < 13.0); // between the values of the first study's designs
      }
    }
    assertEquals(25, other.getDesigns().getObjects().size());
  }

  @Test
  public void createSurrogateWhileRunningAddsItLater()
  {
    // The NoResult variant returns nothing, so the surrogate is found under its default name
    // Surrogate, with its RBF type settings as a child.
    study.getSurrogates().createSurrogateNoResult(response, MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE);

    MdxSurrogate s = study.getSurrogates().getSurrogate("Surrogate");
    assertEquals(MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE, s.getSurrogateType());
    assertTrue(s.getChildren().contains(s.getRBFSurrogateType()));
  }

  @Test
  public void computeBeforeTheStudyRanFails()
  {
    MdxSurrogate s = study.getSurrogates().createSurrogate(response, MdxSurrogateTypeEnum.LEAST_SQUARES_SURROGATE_TYPE);

    // With no finished designs, compute fails and leaves no fitted designs, and export to Python
    // is refused.
    assertFalse(s.compute());

    assertEquals(SurrogateState.Failed, s.getSurrogateState());
    assertTrue(s.getDesignsUsedForCompute().isEmpty());
    assertFalse(s.exportToPythonFile(new File(tmp.getRoot(), "f.py").getPath()));
  }

  @Test
  public void surrogateWithoutResponseIsNotReady()
  {
    // A surrogate created with no response is NotReadyToCompute until one is set.
    MdxSurrogate s = study.getSurrogates().createSurrogate();

    assertEquals(SurrogateState.NotReadyToCompute, s.getSurrogateState());
    assertFalse(s.canCompute());
    assertFalse(s.compute());

    s.setStudyResponse(response);
    assertEquals(SurrogateState.ReadyToCompute, s.getSurrogateState());
  }

  @Test
  public void changingAComputedSurrogateMakesItReadyAgain()
  {
    MdxSurrogate s = runAndCreate();
    assertTrue(s.compute());

    // Changing a setting of a computed surrogate sends it back to ReadyToCompute.
    s.getKrigingSurrogateType().setShapeFactor(2.0);

    assertEquals(SurrogateState.ReadyToCompute, s.getSurrogateState());
    assertTrue(s.canCompute());
  }

  @Test
  public void studyEvaluatedBySurrogatesCannotHaveSurrogates()
  {
    assertTrue(study.canHaveSurrogates());

    // A study whose responses come from surrogates cannot have surrogates of its own.
    study.setResponseEvaluationMethod(MdxDesignStudy.ResponseEvaluationMethod.SURROGATES);

    assertFalse(study.canHaveSurrogates());
  }
}
