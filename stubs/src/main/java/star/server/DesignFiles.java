// Stand-in server: the files a run leaves in a design's folder, its log and its saved simulation (.sim text form).
package star.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import star.base.neo.NeoException;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyResponse;

/*
 * The folder is DesignSetCommands.designDir; a project never saved and without an artifact directory has none,
 * and its designs get no files. The files are named <study>_<design>.log / .sim (ReferenceSimulations.variable of
 * each name) and listed in the design's tags LogFileName / SimFileName. The simulation is saved always (the
 * study's settings have no choice about it), unless the study is evaluated by surrogates (no simulation runs).
 */
final class DesignFiles
{
  private static final String LOG_FILE_TAG = "LogFileName";
  private static final String SIM_FILE_TAG = "SimFileName";

  private DesignFiles()
  {
  }

  /** Saves the study's reference simulation with the parameters at the design's values as design's simulation. */
  static void saveSimulation(MdxDesignStudy study, MdxDesign design, Map<MdxStudyParameter, Double> values)
  {
    MdxReferenceSimulation sim = simulation(study);
    if (sim == null || study.getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SURROGATES)
    {
      return;
    }
    write(study, design, ".sim", SIM_FILE_TAG,
        ReferenceSimulations.text(sim, StudyExecution.simulationValues(sim, values)));
  }

  /** Writes the log messages of design, one a line. */
  static void saveLog(MdxDesignStudy study, MdxDesign design)
  {
    write(study, design, ".log", LOG_FILE_TAG,
        String.join("\n", design.getLogMessages().<String>getVector("Messages")) + "\n");
  }

  /** The study's reference simulation: the first of its group, else that of its first response's report. */
  private static MdxReferenceSimulation simulation(MdxDesignStudy study)
  {
    if (!study.getReferenceSimulationGroup().getObjects().isEmpty())
    {
      return study.getReferenceSimulationGroup().getObjects().iterator().next();
    }
    for (MdxStudyResponse r : study.getValidStudyResponses())
    {
      return r.getReferenceReport().getReferenceSimulation();
    }
    return null;
  }

  private static void write(MdxDesignStudy study, MdxDesign design, String extension, String tag, String text)
  {
    MdxProject p = study.getMdxProject();
    if (p.getFile() == null && p.getProjectArtifactDirectory().isEmpty())
    {
      return;
    }
    String name = ReferenceSimulations.variable(study.getPresentationName()) + "_"
        + ReferenceSimulations.variable(design.getPresentationName()) + extension;
    File file = new File(DesignSetCommands.designDir(design), name);
    try
    {
      Files.createDirectories(file.getParentFile().toPath());
      Files.writeString(file.toPath(), text, StandardCharsets.UTF_8);
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot write " + file + ": " + e.getMessage(), e);
    }
    design.set(tag, name);
  }
}
