// Stand-in server: handlers for linking study parameters/responses, file path parameters, criteria and run settings.
package star.server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.common.FilePathProperty;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.mdx.*;

public final class ParameterCommands
{
  private ParameterCommands()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxStudyFilePathParameter.class, (s, o) ->
    {
      s.createChild(MdxFilePathDiscreteList.class, o, "FilePathDiscreteList");
      o.setProperty(MdxStudyParameterBase.PARAMETER_TYPE, MdxStudyParameterBase.ParameterType.DISCRETE);
    });
    CommandTable.register("RelinkStudyParameter", (t, a) ->
    {
      MdxStudyParameterBase p = a.getObject("MdxStudyParameterBase", t.getObjectRegistry());
      MdxParameter ref = a.getObject("MdxParameter", t.getObjectRegistry());
      if (ref == null)
      {
        throw new NeoException("RelinkStudyParameter: no reference parameter");
      }
      link(p, ref);
      return null;
    });
    CommandTable.register("UnlinkStudyParameter", (t, a) ->
    {
      MdxStudyParameterBase p = a.getObject("MdxStudyParameterBase", t.getObjectRegistry());
      MdxParameter old = p.getReferenceParameter();
      p.set(MdxStudyParameterBase.REFERENCE_PARAMETER, null);
      MdxStudyParameterManager m = (MdxStudyParameterManager) p.getParent();
      dropUnused(m.getReferenceParameterGroup(), old, m.getObjects(), MdxStudyParameterBase.REFERENCE_PARAMETER);
      m.fireChildrenChanged();
      return null;
    });
    CommandTable.register("RelinkStudyResponse", (t, a) ->
    {
      MdxStudyResponse r = a.getObject("MdxStudyResponse", t.getObjectRegistry());
      MdxReport report = a.getObject("MdxReport", t.getObjectRegistry());
      if (report == null)
      {
        throw new NeoException("RelinkStudyResponse: no report");
      }
      MdxReport old = r.getReferenceReport();
      r.set(MdxStudyResponse.REFERENCE_REPORT_KEY, report);
      MdxStudyResponseManager m = (MdxStudyResponseManager) r.getParent();
      if (!m.getReferenceReportGroup().has(report))
      {
        m.getReferenceReportGroup().add(report);
      }
      dropUnused(m.getReferenceReportGroup(), old, m.getObjects(), MdxStudyResponse.REFERENCE_REPORT_KEY);
      useSimulation(m.getDesignStudy(), report.getReferenceSimulation());
      m.fireChildrenChanged();
      return null;
    });
    CommandTable.register("UnlinkStudyResponse", (t, a) ->
    {
      MdxStudyResponse r = a.getObject("MdxStudyResponse", t.getObjectRegistry());
      MdxReport old = r.getReferenceReport();
      r.set(MdxStudyResponse.REFERENCE_REPORT_KEY, null);
      MdxStudyResponseManager m = (MdxStudyResponseManager) r.getParent();
      dropUnused(m.getReferenceReportGroup(), old, m.getObjects(), MdxStudyResponse.REFERENCE_REPORT_KEY);
      m.fireChildrenChanged();
      return null;
    });
    CommandTable.register("CreateStudyFilePathParameter", ParameterCommands::createFilePathParameter);
    CommandTable.register("MdxFilePathDiscreteList.GetFilePaths", (t, a) ->
        StudyCommands.answer("FilePaths", filePaths((MdxFilePathDiscreteList) t)));
    CommandTable.register("MdxSteppingParameterCommands.RemoveParameters", (t, a) ->
    {
      for (Object o : a.getObjectVector("ParamsToDelete", t.getObjectRegistry()))
      {
        if (o instanceof MdxSteppingParameter && ((MdxSteppingParameter) o).getParent() == t)
        {
          MdxStudyParameterBase p = ((MdxSteppingParameter) o).getStudyParameter();
          MdxStudyParameterBaseGroup group = ((MdxSteppingParameterManager) t).getStudyParameterGroup();
          if (p != null && group != null && group.has(p))
          {
            group.eraseObjects(List.of(p));
          }
          t.getInProcessServer().delete((ClientServerObject) o);
        }
      }
      return null;
    });
    CommandTable.register("MdxVectorComponentGetFullName", (t, a) ->
    {
      MdxVectorParameter v = a.getObject("MdxVectorParameter", t.getObjectRegistry());
      int i = a.getInt("ComponentIndex");
      int n = v.getChildManager() == null ? 0 : v.getChildManager().getObjects().size();
      if (i < 0 || n > 0 && i >= n)
      {
        throw new NeoException(v.getPresentationName() + " has no component " + i);
      }
      return StudyCommands.answer("Name", v.getPresentationName() + "[" + i + "]");
    });
    CommandTable.register("MdxCriterionCommands.IsCriterionOptionValid", (t, a) ->
        StudyCommands.answer("IsValid", criterionOptionValid(a.getObject("MdxCriterion", t.getObjectRegistry()),
            a.getEnum("Type", MdxCriterionOption.class))));
    CommandTable.register("MdxLaunchSettings.IsValidResourceMode", (t, a) ->
    {
      MdxLaunchSettings s = a.getObject("MdxLaunchSettings", t.getObjectRegistry());
      return StudyCommands.answer("IsValid", resourceModeValid(s, a.getEnum("ResourceMode",
          MdxLaunchSettings.ResourceMode.class)));
    });
    // The stand-in knows no cluster: the defaults of its job settings are "not set".
    CommandTable.register("MdxClusterResource.SetDefaults", ParameterCommands::clusterDefaults);
    CommandTable.register("MdxClusterSettings.SetDefaults", ParameterCommands::clusterDefaults);
  }

  // ---- links

  static void link(MdxStudyParameterBase p, MdxParameter ref)
  {
    MdxParameter old = p.getReferenceParameter();
    MdxStudyParameterManager m = (MdxStudyParameterManager) p.getParent();
    if (p instanceof MdxStudyParameter && !(ref instanceof MdxScalarParameter || ref instanceof MdxVectorParameter))
    {
      throw new NeoException("RelinkStudyParameter: " + ref.getPresentationName() + " is not a number");
    }
    if (p instanceof MdxStudyParameter && ref instanceof MdxScalarParameter)
    {
      MdxStudyParameter sp = (MdxStudyParameter) p;
      Units units = ReferenceSimulations.unitsOf(ref);
      Units current = sp.getBaselineQuantity().getUnits();
      if (current != null && units != null && !current.compatible(units))
      {
        throw new NeoException("RelinkStudyParameter: the units of " + ref.getPresentationName() + " ("
            + units.getPresentationName() + ") do not match those of " + p.getPresentationName() + " ("
            + current.getPresentationName() + ")");
      }
      ScalarPhysicalQuantity q = sp.getReferenceQuantity();
      double value = ((MdxScalarParameter) ref).getQuantity().getRawValue();
      q.set(ScalarPhysicalQuantity.UNITS_TAG, units);
      q.set(ScalarPhysicalQuantity.VALUE_TAG, value);
      q.set(ScalarPhysicalQuantity.DEFINITION_TAG, Double.toString(value));
    }
    p.set(MdxStudyParameterBase.REFERENCE_PARAMETER, ref);
    if (p instanceof MdxStudyParameter)
    {
      for (MdxTableColumn c : m.getDesignStudy().getDesignTable().getTableColumns().getObjects())
      {
        if (c.getReferencedSource() == p)
        {
          c.set("ReferenceUnits", ((MdxStudyParameter) p).getReferenceQuantity().getUnits());
        }
      }
    }
    if (!m.getReferenceParameterGroup().has(ref))
    {
      m.getReferenceParameterGroup().add(ref);
    }
    dropUnused(m.getReferenceParameterGroup(), old, m.getObjects(), MdxStudyParameterBase.REFERENCE_PARAMETER);
    useSimulation(m.getDesignStudy(), ref.getReferenceSimulation());
    m.fireChildrenChanged();
  }

  /** Takes old out of group if no other object of users refers to it in tag. */
  private static <T extends ClientServerObject> void dropUnused(star.common.ManagerWithFilterModel<T> group, T old,
      java.util.Collection<? extends ClientServerObject> users, String tag)
  {
    if (old == null || !group.has(old))
    {
      return;
    }
    for (ClientServerObject u : users)
    {
      if (u.getClientServerObject(tag) == old)
      {
        return;
      }
    }
    group.eraseObjects(List.of(old));
  }

  private static void useSimulation(MdxDesignStudy study, MdxReferenceSimulation sim)
  {
    if (sim != null && !study.getReferenceSimulationGroup().has(sim))
    {
      study.getReferenceSimulationGroup().add(sim);
    }
  }

  // ---- file path parameters

  private static NeoProperty createFilePathParameter(ClientServerObject target, NeoProperty args)
  {
    MdxStudyParameterManager manager = (MdxStudyParameterManager) target;
    Server server = target.getInProcessServer();
    MdxParameter ref = null;
    MdxReferenceSimulation sim = StudyCommands.simulation(target, args.getString("SimFile"));
    for (ClientServerObject c : sim == null ? List.<ClientServerObject>of() : sim.getOwnedObjects())
    {
      if (c instanceof MdxReferenceParameterManager)
      {
        MdxReferenceParameterFolder folder = ((MdxReferenceParameterManager) c)
            .getReferenceParameterFolder(args.getString("FolderName"));
        ref = folder == null ? null : folder.getReferenceParameter(args.getString("RefParamName"));
      }
    }
    String name = args.getString("ParameterName");
    if (name == null || name.isEmpty())
    {
      name = ref != null ? ref.getPresentationName() : "Parameter";
    }
    MdxStudyFilePathParameter p = server.create(MdxStudyFilePathParameter.class, manager,
        Server.uniqueName(manager, name));
    String path = ref == null ? "" : ref.getString(FilePathProperty.FILE_PATH_TAG);
    p.setProperty("ReferenceFilePath", path);
    p.setProperty(MdxStudyFilePathParameter.BASELINE_FILE_PATH, path);
    if (ref != null)
    {
      p.setProperty(MdxStudyParameterBase.REFERENCE_PARAMETER, ref);
      if (!manager.getReferenceParameterGroup().has(ref))
      {
        manager.getReferenceParameterGroup().add(ref);
      }
      useSimulation(manager.getDesignStudy(), ref.getReferenceSimulation());
    }
    MdxDesignTable table = manager.getDesignStudy().getDesignTable();
    MdxStudyFilePathParameterColumn column = ProjectTree.column(server, table.getTableColumns(),
        MdxStudyFilePathParameterColumn.class, null);
    column.setProperty("ReferencedSource", p);
    List<Object> values = new ArrayList<>();
    for (int i = 0; i < table.getInt("NumRows"); i++)
    {
      values.add(path);
    }
    DesignTableCommands.store(column, values);
    table.getTableColumns().fireChildrenChanged();
    manager.fireChildrenChanged();
    return StudyCommands.answer("MdxStudyFilePathParameter", p);
  }

  /** One FilePathProperty (path = file name) for each value of the list; those of earlier calls are reused. */
  private static Vector<FilePathProperty> filePaths(MdxFilePathDiscreteList list)
  {
    Vector<FilePathProperty> result = new Vector<>();
    List<FilePathProperty> old = new ArrayList<>();
    for (ClientServerObject c : list.getOwnedObjects())
    {
      if (c instanceof FilePathProperty)
      {
        old.add((FilePathProperty) c);
      }
    }
    for (File f : list.getValues())
    {
      FilePathProperty fp = null;
      for (FilePathProperty o : old)
      {
        if (o.getFilePath().equals(f.getName()))
        {
          fp = o;
        }
      }
      if (fp == null)
      {
        fp = list.getInProcessServer().create(FilePathProperty.class, list, f.getName());
        fp.setProperty(FilePathProperty.FILE_PATH_TAG, f.getName());
      }
      old.remove(fp);
      result.add(fp);
    }
    for (FilePathProperty o : old)
    {
      list.getInProcessServer().delete(o);
    }
    return result;
  }

  // ---- criteria and settings

  /**
   * The options each kind of criterion can use: a step size criterion bounds the step (minimum, absolute minimum,
   * number of bisects); a response criterion compares the response (minimum, maximum, change); a parameter
   * criterion its value (minimum, maximum); an error designs criterion counts errors and has none.
   */
  static boolean criterionOptionValid(MdxCriterion c, MdxCriterionOption option)
  {
    if (c == null || option == null || c instanceof MdxErrorDesignsCriterion)
    {
      return false;
    }
    switch (option)
    {
      case MINIMUM:
        return true;
      case MAXIMUM:
        return !(c instanceof MdxStepSizeCriterion);
      case PERCENTAGE_CHANGE:
      case PERCENTAGE_CHANGE_FROM_LAST_SUCCESSFUL:
        return c instanceof MdxResponseCriterion;
      case NUM_BISECTS:
      case ABSOLUTE_MIN:
        return c instanceof MdxStepSizeCriterion;
      default:
        return false;
    }
  }

  /** A single resource always; a local CAD update needs a study run by simulation and a job manager resource. */
  static boolean resourceModeValid(MdxLaunchSettings s, MdxLaunchSettings.ResourceMode mode)
  {
    if (mode == null)
    {
      return false;
    }
    if (mode == MdxLaunchSettings.ResourceMode.SINGLE_RESOURCE)
    {
      return true;
    }
    MdxDesignStudy study = s.getStudySettings().getDesignStudy();
    if (study.getResponseEvaluationMethod() != MdxDesignStudy.ResponseEvaluationMethod.SIMULATION)
    {
      return false;
    }
    MdxResourceManager resources = study.getMdxProject().getManagerManager().get(MdxResourceManager.class);
    for (ClientServerObject r : resources.getOwnedObjects())
    {
      if (r instanceof MdxJobManagerResource)
      {
        return true;
      }
    }
    return false;
  }

  private static NeoProperty clusterDefaults(ClientServerObject target, NeoProperty args)
  {
    ClientServerObject o = args.containsKey("ClusterSettings") ? args.getObject("ClusterSettings",
        target.getObjectRegistry()) : target;
    for (String tag : List.of("JobSubmitCmd", "JobNameIdentifier", "JobNamePrefix", "ScriptFile"))
    {
      o.set(tag, "");
    }
    return null;
  }
}
