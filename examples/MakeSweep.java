// A Design Manager macro: adds examples/pipe.sim and a sweep study of it to the project it is played on.
import java.io.File;
import java.util.Arrays;

import star.mdx.*;

public class MakeSweep extends MdxMacro
{
  @Override
  public void execute()
  {
    MdxProject project = getActiveMdxProject();
    MdxReferenceSimulation pipe = project.getReferenceSimulationManager()
        .readReferenceSimulation(new File("examples/pipe.sim").getAbsolutePath());

    MdxDesignStudy study = project.getDesignStudyManager().createDesignStudy();
    study.setPresentationName("Pipe Sweep");
    study.setStudyType(project.getDesignStudyTypeManager().get(MdxSweepStudyType.class));
    study.getReferenceSimulationGroup().setObjects(Arrays.asList(pipe));
    for (Object o : pipe.getOwnedObjects())
    {
      if (o instanceof MdxReferenceParameterManager)
      {
        MdxReferenceParameterManager parameters = (MdxReferenceParameterManager) o;
        sweep(study, parameters.getReferenceParameter("Simulation Parameters", "Diameter"), 0.04, 0.08, 3);
        sweep(study, parameters.getReferenceParameter("Simulation Parameters", "Velocity"), 1.0, 3.0, 3);
      }
      else if (o instanceof MdxReferenceReportManager)
      {
        MdxReport drop = ((MdxReferenceReportManager) o).getReferenceReport("Pressure Drop");
        study.getStudyResponses().createStudyResponse(drop, "Pressure Drop");
      }
    }
  }

  /** Adds a study parameter of reference to study, swept from min to max in count values. */
  private static void sweep(MdxDesignStudy study, MdxParameter reference, double min, double max, int count)
  {
    MdxStudyParameter p = study.getStudyParameters().createStudyParameter(reference, false, 0,
        reference.getPresentationName());
    p.getMinimumQuantity().setValue(min);
    p.getMaximumQuantity().setValue(max);
    p.getContinuousParameterValue().setResolution(count);
  }
}
