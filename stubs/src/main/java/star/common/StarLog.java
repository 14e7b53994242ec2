// Stand-in for STAR-CCM+'s StarLog: the project's error log flags.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class StarLog extends ClientServerObject
{
  public static final String NON_RECOVERABLE_ERROR_TAG = "NonRecoverableError";
  public static final String SAVED_AFTER_ERROR_TAG = "SavedAfterError";
  public static final String SAVED_BY_DEV_BUILD_TAG = "SavedByDevBuild";

  public StarLog(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean hasNonRecoverableError()
  {
    return getBoolean(NON_RECOVERABLE_ERROR_TAG);
  }

  public boolean isSavedAfterError()
  {
    return getBoolean(SAVED_AFTER_ERROR_TAG);
  }

  public boolean isSavedByDevBuild()
  {
    return getBoolean(SAVED_BY_DEV_BUILD_TAG);
  }
}
