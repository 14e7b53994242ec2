package star.mdx;

import java.beans.PropertyEditor;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.rules.ExternalResource;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectNode;
import star.coremodule.Desktop;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNodeInstantiator;

/**
 * Shared test helper: a new project on the in-process server, a reference simulation read from a .sim text
 * (the stand-in's form: "parameter NAME [UNITS] = VALUE", "report NAME [UNITS] = EXPRESSION"), and a study
 * with parameters and responses linked to it.
 */
public final class TestProjects
{
  private TestProjects()
  {
  }

  /** A new, unsaved project. */
  public static MdxProject newProject()
  {
    // The cast picks the String constructor; null means a new, unsaved project.
    return new MdxProject((String) null);
  }

  /** Writes text to dir/name.sim and reads it as a reference simulation of project. */
  public static MdxReferenceSimulation readSimulation(MdxProject project, File dir, String name, String text)
      throws IOException
  {
    File file = new File(dir, name + ".sim");
    // An existing file of that name is overwritten.
    Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    return project.getReferenceSimulationManager().readReferenceSimulation(file.getPath());
  }

  /** The object of type owned by parent (the managers of a reference simulation), or null. */
  public static <T> T child(ClientServerObject parent, Class<T> type)
  {
    // Returns the first owned object of the type, in getOwnedObjects order.
    for (ClientServerObject c : parent.getOwnedObjects())
    {
      if (type.isInstance(c))
      {
        return type.cast(c);
      }
    }
    return null;
  }

  /** A new study of project with a study parameter for each parameter and a response for each report named. */
  public static MdxDesignStudy study(MdxProject project, MdxReferenceSimulation sim, String[] parameters,
      String[] reports)
  {
    MdxDesignStudy study = project.getDesignStudyManager().createDesignStudy();
    MdxReferenceParameterManager pm = child(sim, MdxReferenceParameterManager.class);
    for (String name : parameters)
    {
      MdxParameter ref = null;
      for (MdxReferenceParameterFolder f : pm.getReferenceParameterFolders())
      {
        // The first folder holding the name wins. If none holds it, ref stays null and is passed
        // on as null.
        ref = ref != null ? ref : f.getReferenceParameter(name);
      }
      study.getStudyParameters().createStudyParameter(ref, false, 0, name);
    }
    MdxReferenceReportManager rm = child(sim, MdxReferenceReportManager.class);
    for (String name : reports)
    {
      study.getStudyResponses().createStudyResponse(rm.getReferenceReport(name), name);
    }
    return study;
  }

  /** Makes p a continuous parameter from min to max taking resolution values (in a sweep). */
  public static void range(MdxStudyParameter p, double min, double max, int resolution)
  {
    p.getMinimumQuantity().setValue(min);
    p.getMaximumQuantity().setValue(max);
    p.getContinuousParameterValue().setResolution(resolution);
  }

  /** Sets the study type to the one of class type. */
  public static void type(MdxDesignStudy study, Class<? extends MdxDesignStudyType> type)
  {
    study.setStudyType(study.getMdxProject().getDesignStudyTypeManager().get(type));
  }

  /**
   * A sweep study of a new project on Square.sim in dir (X [m] = 1, Y = 2, report F = X^2 + 3*Y, scene Velocity):
   * X from 0 to 2 and Y from 1 to 3, in resolution values each.
   */
  public static MdxDesignStudy square(File dir, int resolution) throws IOException
  {
    MdxProject project = newProject();
    MdxReferenceSimulation sim = readSimulation(project, dir, "Square",
        "parameter X [m] = 1\nparameter Y = 2\nreport F = X^2 + 3*Y\nscene Velocity\n");
    MdxDesignStudy study = study(project, sim, new String[] {"X", "Y"}, new String[] {"F"});
    type(study, MdxSweepStudyType.class);
    range(study.getStudyParameters().getStudyParameter("X"), 0.0, 2.0, resolution);
    range(study.getStudyParameters().getStudyParameter("Y"), 1.0, 3.0, resolution);
    return study;
  }

  /** Chooses text for the property in the sheet of object's node, with the sheet's editor; the choices offered. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static List<String> choose(ClientServerObject object, String property, String text) throws Exception
  {
    ClientServerObjectNode node = (ClientServerObjectNode) StarBeanNodeInstantiator.createNode(object);
    Node.Property p = node.getProperty(property);
    PropertyEditor editor = p.getPropertyEditor();
    ((ExPropertyEditor) editor).attachEnv(PropertyEnv.create(p, node));
    editor.setAsText(text);
    // setAsText changes only the editor, so its value is written to the property here.
    p.setValue(editor.getValue());
    return List.of(editor.getTags());
  }

  /** Runs MdxBatch.main with args in a new JVM in dir (so that its exit is seen); appends its output; its exit status. */
  public static int batch(File dir, StringBuilder output, String... args) throws IOException, InterruptedException
  {
    // Uses the running JVM's java and class path, headless.
    List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
        "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), MdxBatch.class.getName()));
    command.addAll(List.of(args));
    File log = File.createTempFile("batch", ".log", dir);
    // Output and error go together into a log file in dir, which is read only after the process
    // ends.
    Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(log).start();
    // A batch still running after 120 seconds fails the test.
    if (!p.waitFor(120, TimeUnit.SECONDS))
    {
      throw new AssertionError("batch did not finish");
    }
    output.append(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
    return p.exitValue();
  }

  /** Work a test does, which may throw. */
  public interface Work
  {
    void run() throws Exception;
  }

  /** Does work; the records logged meanwhile, by any logger (the root logger's handlers hear them all). */
  public static List<LogRecord> logged(Work work) throws Exception
  {
    List<LogRecord> records = new ArrayList<>();
    Handler handler = new Handler()
    {
      @Override
      public void publish(LogRecord r)
      {
        records.add(r);
      }

      @Override
      public void flush()
      {
      }

      @Override
      public void close()
      {
      }
    };
    Logger root = Logger.getLogger("");
    root.addHandler(handler);
    try
    {
      work.run();
    }
    finally
    {
      // Removed in finally, so the handler never outlives the call, even when work throws.
      root.removeHandler(handler);
    }
    return records;
  }

  /** A rule: projects opened as the desktop opens them (file null: a new project), closed after the test. */
  public static class Desktops extends ExternalResource
  {
    private final List<RootProcessObject> opened = new ArrayList<>();

    public RootProcessObject open(String file)
    {
      RootProcessObject rpo = Desktop.openProject(file);
      opened.add(rpo);
      return rpo;
    }

    @Override
    protected void after()
    {
      // Closes every project opened during the test, in the order opened.
      opened.forEach(RootProcessObject::close);
    }
  }
}
