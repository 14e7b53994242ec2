// Stand-in for STAR-CCM+'s FilterModel: the names of the object filters that selectors use.
package star.common;

public enum FilterModel
{
  AugmentedTableFilterModel,
  ColumnDescriptorFilterModel,
  MdxDesignFilterModel,
  MdxDesignSetsFilterModel,
  MdxDesignStudyFilterModel,
  MdxExcludeErrorDesignSetFilterModel,
  MdxFilePathDiscreteListFilterModel,
  MdxJobManagerResourceFilterModel,
  MdxParetoStudyFilterModel,
  MdxReferenceFilePathParametersFilterModel,
  MdxReferenceMonitorsFilterModel,
  MdxReferenceParametersFilterModel,
  MdxReferencePlotsFilterModel,
  MdxReferenceReportsFilterModel,
  MdxReferenceScalarParametersFilterModel,
  MdxReferenceScenesFilterModel,
  MdxReferenceSimulationsFilterModel,
  MdxReferenceVectorParametersFilterModel,
  MdxResourceFilterModel,
  MdxSceneExportFormatFilterModel,
  MdxSimEvalWithSurrStudyFilterModel,
  MdxSmartSweepStudyFilterModel,
  MdxStudyMonitorFilterModel,
  MdxStudyParameterFilterModel,
  MdxStudyResponseFilterModel,
  MdxStudyWithResponsesFilterModel,
  MdxStudyWithSensitivitiesFilterModel,
  MdxStudyWithSnapshotsFilterModel,
  MdxSurrogateFilterModel,
  MdxUnreachableArtifactsFilterModel,
  MultiAxisVariablesFilterModel;
}
