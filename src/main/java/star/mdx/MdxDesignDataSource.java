/*
 * Design data source object that reaches its design study through its parent, which must be an
 * MdxDesignDataSourceManager.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

@StarBean(display = "Design Data", hint = "Design data source")
public class MdxDesignDataSource extends NamedObject {

  public MdxDesignDataSource(ClientServerObjectKey key) {
    super(key);
  }

  public MdxDesignDataSourceManager getDesignDataSources() {
    return (MdxDesignDataSourceManager) getParent();
  }
  public MdxDesignStudy getDesignStudy() {
    return getDesignDataSources().getDesignStudy();
  }
}
