/*
 * Records actions on a project into a macro file through NeoJournal and replays the macro with
 * MdxBatch on a new project. It then compares the two projects through contents, a text dump of
 * studies, parameters, responses and designs. The tests cover a run sweep, a rename followed by a
 * type change, a project parameter deleted through its node, and a pasted study. Another test
 * builds a macro by hand to check that the journal text of each object in a run study resolves to
 * that same object. The Desktops rule supplies a root process object for the tests that work
 * through nodes.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoJournal;
import star.common.StarScript;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;

import org.openide.nodes.Node;
import org.openide.util.datatransfer.PasteType;

/** Recording what the user does on a project as a macro, and playing that macro on another project. */
public class MdxMacroJournalTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Opens a root process object whose node tree the deletion and paste tests act on.
   */
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  /** The study, its type, parameters (with ranges), responses and designs (with values) of project, as text. */
  private static List<String> contents(MdxProject project)
  {
    // Lines follow manager order, so two projects with the same content in a different order
    // compare unequal.
    List<String> lines = new ArrayList<>();
    for (MdxDesignStudy study : project.getDesignStudyManager().getObjects())
    {
      lines.add(study.getPresentationName() + ": " + study.getStudyType().getClass().getSimpleName() + ", "
          + study.getStudyState());
      for (MdxStudyParameterBase p : study.getStudyParameters().getObjects())
      {
        // The cast means a study parameter of any other type would throw here.
        MdxStudyParameter sp = (MdxStudyParameter) p;
        // Each parameter line reads as minimum..maximum followed by "x" and the resolution, so the
        // ranges take part in the comparison.
        lines.add("parameter " + p.getPresentationName() + " " + sp.getMinimumQuantity().getRawValue() + ".."
            + sp.getMaximumQuantity().getRawValue() + " x" + sp.getContinuousParameterValue().getResolution());
      }
      for (MdxStudyResponse r : study.getStudyResponses().getObjects())
      {
        lines.add("response " + r.getPresentationName());
      }
      for (MdxDesign d : study.getDesigns().getObjects())
      {
        StringBuilder sb = new StringBuilder("design " + d.getPresentationName() + " " + d.getDesignState());
        for (MdxDesignParameterBase v : d.getDesignParameters().getObjects())
        {
          // Parameters contribute getValue, while reports below contribute their raw quantity.
          sb.append(' ').append(v.getPresentationName()).append('=').append(v.getValue());
        }
        for (MdxDesignReport v : d.getDesignReports().getObjects())
        {
          sb.append(' ').append(v.getPresentationName()).append('=').append(v.getQuantity().getRawValue());
        }
        lines.add(sb.toString());
      }
    }
    return lines;
  }

  /** Plays macro in batch (MdxBatch, its own program) on a new project saved as file; returns that project. */
  private MdxProject playOnNewProject(File macro, File file) throws Exception
  {
    StringBuilder output = new StringBuilder();
    // Runs MdxBatch with -new and -batch on the macro, writing the new project to file, and
    // collects its console output.
    int exit = TestProjects.batch(tmp.getRoot(), output, "-new", "-batch", macro.getPath(), file.getPath());
    // A nonzero exit fails with the batch output and the macro text as the message.
    assertEquals(output + "\n" + Files.readString(macro.toPath()), 0, exit);
    return new MdxProject(file.getPath());
  }

  /** Records what is done on project into macro: a sweep study of X (0 to 2 m, 3 values) and Y on Plate.sim. */
  private MdxDesignStudy recordSweep(MdxProject project, File macro) throws IOException
  {
    // The journal must be opened before the actions it is meant to record; every later call on
    // project goes into macro.
    NeoJournal.getJournal(project).createMacroJournalFile(macro, true, false);
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Plate",
        "parameter X [m] = 1\nparameter Y [m] = 5\nreport F [N] = 2*X + Y\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X", "Y"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // X covers 0 to 2 m in 3 values; Y is left as TestProjects.study set it, so callers can change
    // it afterwards.
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 0.0, 2.0, 3);
    return study;
  }

  @Test
  public void recordedMacroPlayedOnANewProjectRebuildsTheStudyAndItsDesigns() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    File macro = new File(tmp.getRoot(), "Recorded.java");
    MdxDesignStudy study = recordSweep(project, macro);
    // Still recorded: Y over 1 to 2 in 2 values, which gives 3 × 2 = 6 designs.
    TestProjects.range(study.getStudyParameters().getStudyParameter("Y"), 1.0, 2.0, 2);
    // The run is recorded too, so the replay must produce the same six designs with the same
    // values.
    study.runDesignStudy();

    MdxProject replayed = playOnNewProject(macro, new File(tmp.getRoot(), "replayed.dmprj"));

    assertEquals(6, study.getDesigns().getObjects().size());
    assertEquals(contents(project), contents(replayed));
  }

  @Test
  public void whatIsDoneAfterARenameReachesTheObjectByItsNewName() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    File macro = new File(tmp.getRoot(), "Renamed.java");
    NeoJournal.getJournal(project).createMacroJournalFile(macro, true, false);
    MdxDesignStudy study = project.getDesignStudyManager().createDesignStudy();
    // The type is set after the rename, so the replayed macro must reach the study as Wing.
    study.setPresentationName("Wing");
    TestProjects.type(study, MdxDoeStudyType.class);

    MdxProject replayed = playOnNewProject(macro, new File(tmp.getRoot(), "replayed.dmprj"));

    MdxDesignStudy wing = replayed.getDesignStudyManager().getDesignStudy("Wing");
    assertEquals(MdxDoeStudyType.class, wing.getStudyType().getClass());
  }

  @Test
  public void aDeletedProjectParameterIsDeletedWhenReplayed() throws Exception
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    File macro = new File(tmp.getRoot(), "Deleted.java");
    NeoJournal.getJournal(project).createMacroJournalFile(macro, true, false);
    MdxProjectParameterManager manager = project.get(MdxProjectParameterManager.class);
    // Two parameters are created; the first one listed is then destroyed through its node, and the
    // second is kept.
    manager.createProjectParameter("scalar");
    MdxParameter kept = manager.createProjectParameter("scalar");
    StarBeanNode.getNode(rpo.getRootProcessNode(), manager.getProjectParameters().iterator().next()).destroy();

    MdxProject replayed = playOnNewProject(macro, new File(tmp.getRoot(), "replayed.dmprj"));

    // Only the kept parameter is left in the replayed project, by name.
    assertEquals(List.of(kept.getPresentationName()), replayed.get(MdxProjectParameterManager.class)
        .getProjectParameters().stream().map(MdxParameter::getPresentationName).collect(Collectors.toList()));
  }

  /**
   * Adds o and then, depth first, each object it owns, so all holds a whole tree.
   */
  private static void addTree(ClientServerObject o, List<ClientServerObject> all)
  {
    all.add(o);
    o.getOwnedObjects().forEach(c -> addTree(c, all));
  }

  @Test
  public void theJournalTextOfEachObjectOfARunStudyFindsThatObjectInAMacro() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Plate",
        "parameter X [m] = 1\nreport F [N] = 2*X\nplot P\nscene S\nmonitor M\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 0.0, 2.0, 3);
    study.runDesignStudy();
    List<ClientServerObject> objects = new ArrayList<>();
    addTree(sim, objects);
    // Both trees are walked: the simulation's objects and the run study's objects, including its
    // designs.
    addTree(study, objects);
    StringBuilder body = new StringBuilder();
    for (ClientServerObject o : objects)
    {
      // The journal symbol is the Java expression text a macro uses to reach the object.
      String text = o.asJournalSymbol();
      if (!text.endsWith(", ")) // a reference parameter folder: only the start of its parameters' text
      {
        // Each check pairs that expression with the object's id in this project.
        body.append("    check(").append(text).append(", ").append(o.getObjectId()).append(");\n");
      }
    }
    File macro = new File(tmp.getRoot(), "Find.java");
    // check throws IllegalStateException with the id when the expression resolves to an object
    // other than the one registered under that id.
    Files.writeString(macro.toPath(), "import star.base.neo.*;\nimport star.common.*;\nimport star.mdx.*;\n"
        + "public class Find extends MdxMacro {\n"
        + "  void check(Object o, int id) {\n"
        + "    if (o != getActiveRootObject().getObjectRegistry().getObjectById(id)) throw new IllegalStateException(\"\" + id);\n"
        + "  }\n"
        + "  public void execute() {\n    MdxProject mdxproject = getActiveMdxProject();\n" + body + "  }\n}\n");

    // Played on the same project, so the ids written into the macro refer to these very objects.
    new StarScript(project, macro).play();

    // Confirms the walk found more than 100 objects, so the macro checked a large tree rather than
    // a handful.
    assertTrue(objects.size() > 100);
  }

  @Test
  public void aPastedStudyIsReplayedAsACopyOfItsSource() throws Exception
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    File macro = new File(tmp.getRoot(), "Pasted.java");
    MdxDesignStudy study = recordSweep(project, macro);
    Node studies = StarBeanNode.getNode(rpo.getRootProcessNode(), project.getDesignStudyManager());
    // Of the paste types offered for a clipboard copy of the study's node, only
    // RenameableTypePasteType is pasted, making one copy.
    for (PasteType t : studies.getPasteTypes(StarBeanNode.getNode(studies, study).clipboardCopy()))
    {
      if (t instanceof star.common.ui.RenameableTypePasteType)
      {
        t.paste();
      }
    }

    MdxProject replayed = playOnNewProject(macro, new File(tmp.getRoot(), "replayed.dmprj"));

    // The original and its pasted copy.
    assertEquals(2, project.getDesignStudyManager().getObjects().size());
    // Replay must rebuild the copy with the same type, ranges, responses and name as in the
    // recorded project.
    assertEquals(contents(project), contents(replayed));
  }
}
