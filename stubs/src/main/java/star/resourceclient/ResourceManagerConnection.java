// Stand-in for STAR-CCM+'s ResourceManagerConnection: a job manager connection, to this process, named by a key.
package star.resourceclient;

import java.util.List;

public class ResourceManagerConnection
{
  // The one way this job manager runs a job: in this process.
  static final String IN_PROCESS_TEMPLATE = "In-Process";

  private final String key;

  public ResourceManagerConnection(String key)
  {
    this.key = key;
  }

  public String getKey()
  {
    return key;
  }

  List<String> getSubmissionTemplates()
  {
    return List.of(IN_PROCESS_TEMPLATE);
  }
}
