/*
 * Holds a design study's data source objects, finds each specific kind among them by runtime type,
 * and reaches the study as its parent.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Designs Data", hint = "List of design data source objects")
public class MdxDesignDataSourceManager extends ClientServerObjectManager<MdxDesignDataSource> {

  public MdxDesignDataSourceManager(ClientServerObjectKey key) {
    super(key);
  }

  public MdxDesignStatusDataSource getDesignStatusDataSource() {
    // Returns the first object that is a status data source, in getObjects order, or null if there
    // is none. Because instanceof also matches subclasses, a subclass instance listed earlier
    // would be returned first. The three finders below work the same way for their own types.
    for (MdxDesignDataSource ds : getObjects()) {
      if (ds instanceof MdxDesignStatusDataSource)
        return (MdxDesignStatusDataSource) ds;
    }
    return null;
  }

  public MdxDesignNumberDataSource getDesignNumberDataSource() {
    for (MdxDesignDataSource ds : getObjects()) {
      if (ds instanceof MdxDesignNumberDataSource)
        return (MdxDesignNumberDataSource) ds;
    }
    return null;
  }

  public MdxDesignPerformanceDataSource getDesignPerformanceDataSource() {
    for (MdxDesignDataSource ds : getObjects()) {
      if (ds instanceof MdxDesignPerformanceDataSource)
        return (MdxDesignPerformanceDataSource) ds;
    }
    return null;
  }

  public MdxSensitivityDataSource getSensitivityDataSource() {
    for (MdxDesignDataSource ds : getObjects()) {
      if (ds instanceof MdxSensitivityDataSource)
        return (MdxSensitivityDataSource) ds;
    }
    return null;
  }


  public MdxDesignStudy getDesignStudy() {
    // The parent must be an MdxDesignStudy, or the cast throws.
    return (MdxDesignStudy) getParent();
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    // Declares the base data source type as the managed type, so every subtype the finders look
    // for is accepted.
    return MdxDesignDataSource.class;
  }
}
