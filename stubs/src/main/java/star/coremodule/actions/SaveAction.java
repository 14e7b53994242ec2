// Stand-in for STAR-CCM+'s SaveAction: saves the project by its SaveCookie.
package star.coremodule.actions;

import java.io.IOException;

import org.openide.cookies.SaveCookie;

import star.coremodule.RootProcessObject;
import star.locale.annotation.StarAction;

@StarAction(display = "Save")
public class SaveAction extends RootAction
{
  @Override
  protected boolean shouldEnable(RootProcessObject rpo)
  {
    return super.shouldEnable(rpo) && rpo.getCookie(SaveCookie.class) != null;
  }

  @Override
  public void performAction()
  {
    RootProcessObject rpo = getRootProcessObject();
    SaveCookie sc = rpo == null ? null : rpo.getCookie(SaveCookie.class);
    if (sc != null)
    {
      try
      {
        sc.save();
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e);
      }
    }
  }
}
