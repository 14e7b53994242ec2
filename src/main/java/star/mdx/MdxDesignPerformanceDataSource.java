/*
 * Names the design-performance data source; it adds nothing to MdxDesignDataSource beyond its
 * display name.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Performance", hint = "Design performance data source")
public class MdxDesignPerformanceDataSource extends MdxDesignDataSource
  {
    public MdxDesignPerformanceDataSource(ClientServerObjectKey key)
      {
        super(key);
      }
  }
