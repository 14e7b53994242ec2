// Stand-in server: plays a study's macro files on the simulation of each design it runs.
package star.server;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import star.common.Simulation;
import star.common.StarScript;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignStateEnum;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxMacroFile;

final class DesignMacros
{
  private DesignMacros()
  {
  }

  /**
   * Plays the study's macro files, in the order of their insertion points, on the design's simulation (the one saved
   * for it, else an empty one); a macro that fails fails the design. False if it failed.
   */
  static boolean play(MdxDesignStudy study, MdxDesign design)
  {
    List<MdxMacroFile> macros = new ArrayList<>(study.getStudySettings().getMacroFiles().getObjects());
    if (macros.isEmpty())
    {
      return true;
    }
    macros.sort(Comparator.comparingInt(m -> m.getMacroInsertionPoint().getValue()));
    String simFile = design.getSimFileName();
    File sim = simFile == null || simFile.isEmpty() ? null : new File(DesignSetCommands.designDir(design), simFile);
    Simulation simulation = new Simulation(sim == null ? null : sim.getPath());
    for (MdxMacroFile m : macros)
    {
      try
      {
        new StarScript(simulation, study.getMdxProject().getAbsoluteFile(m.getMacroFileName())).play();
        StudyExecution.log(study, design, design.getPresentationName() + ": played " + m.getMacroFileName(), 0);
      }
      catch (RuntimeException e)
      {
        design.set(MdxDesign.DESIGN_STATE_TAG, MdxDesignStateEnum.Failed.getValue());
        StudyExecution.log(study, design, design.getPresentationName() + ": failed: " + e.getMessage(), 2);
        DesignFiles.saveLog(study, design);
        return false;
      }
    }
    return true;
  }
}
