/*
 * Declares a design-status data source that adds only a display label and hint to
 * MdxDesignDataSource.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Design Status", hint = "Design status data source")
public class MdxDesignStatusDataSource extends MdxDesignDataSource
  {
    public MdxDesignStatusDataSource(ClientServerObjectKey key)
      {
        super(key);
      }
  }
