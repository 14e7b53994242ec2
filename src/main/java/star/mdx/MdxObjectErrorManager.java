/*
 * Keeps a project's MdxObjectError associations, answers per-object lookups from a map grouped by
 * attached object, and prints errors to the project output and the log. The map is built lazily
 * under a lock and dropped whenever the Objects property changes, so the next lookup rebuilds it
 * from the current errors. The notify methods take a NeoProperty payload and either print the
 * errors for named studies, print all errors, or schedule a validation refresh on the event
 * dispatch thread.
 */
package star.mdx;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.base.neo.AssociationBase;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.common.MultiAssociationManagerBase;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.vis.EdtUtils;

public class MdxObjectErrorManager extends MultiAssociationManagerBase<MdxObjectError> {

  private static final Logger LOGGER = Logger.getLogger(MdxObjectErrorManager.class.getName());
  /**
   * Guards both the lazy build and the reset of the cache; the field is volatile, so a reset made
   * under the lock is visible to other threads.
   */
  private final Object MDX_OBJECT_ERRORS_BY_CSO_LOCK = new Object();
  private volatile Map<ClientServerObject, List<MdxObjectError>> MdxObjectErrorsByCso;

  /**
   * Looks up the manager registered under the root object that owns the given object.
   */
  public static MdxObjectErrorManager findFor(ClientServerObject cso) {
    RootObject rootObject = ApplicationManager.getSingleton().getRootObject(cso);
    return (MdxObjectErrorManager) rootObject.getManagerManager().get(MdxObjectErrorManager.class);
  }

  /**
   * The arguments are the upper-cased severity, the associated study or owner name, the localized
   * message and the attached object's name, e.g. "(WARNING:Study 1) Normalization Value of the
   * Objective cannot be 0. (Source:Objective)".
   */
  @StarField("(%s:%s) %s (Source:%s)")
  private static final String PRINT_MSG = Localizer.getField("PRINT_MSG");

  public MdxObjectErrorManager(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxObjectError.class;
  }

  /**
   * Groups every managed error by the object it is attached to, keeping the getObjects order
   * within each list.
   */
  private Map<ClientServerObject, List<MdxObjectError>> getObjectErrorsByCso() {
    synchronized (MDX_OBJECT_ERRORS_BY_CSO_LOCK) {
      if (MdxObjectErrorsByCso == null) {
        MdxObjectErrorsByCso = getObjects().stream().collect(
            Collectors.groupingBy(AssociationBase::getAttachTo, Collectors.mapping(Function.identity(), Collectors.toList())));
      }

      return MdxObjectErrorsByCso;
    }
  }

  @Override 
  protected void firePropertyChange(final String property) {
    // Only the Objects property resets the cache; other property changes keep it.
    if ("Objects".equals(property)) {
      synchronized (MDX_OBJECT_ERRORS_BY_CSO_LOCK) {
        // Reset this on object property change to force a recalculation of the map.
        MdxObjectErrorsByCso = null;
      }
    }

    super.firePropertyChange(property);
  }

  public List<MdxObjectError> getObjectErrorFor(ClientServerObject cso) {
    Objects.requireNonNull(cso, "cso may not be null");
    // Returns null, not an empty list, when no error is attached to cso.
    return getObjectErrorsByCso().get(cso);
  }

  /**
   * Collects errors depth first: those of cso come before those of each child, in getChildren
   * order. For example, one error on cso and two on its child give three entries, with cso's
   * first. The result is never null.
   */
  public Collection<MdxObjectError> getObjectAndChildrenErrorsFor(ClientServerObject cso) {
    Objects.requireNonNull(cso, "cso may not be null");
    Vector<MdxObjectError> resultObjErrors = new Vector<MdxObjectError>();

    final List<MdxObjectError> objectErrors = getObjectErrorFor(cso);
    
    if (objectErrors != null) {
      resultObjErrors.addAll(objectErrors);
    }

    for (Object child : cso.getChildren()) {
      if (child instanceof ClientServerObject) {
        resultObjErrors.addAll(getObjectAndChildrenErrorsFor((ClientServerObject) child));
      }
    }

    return resultObjErrors;
  }

  public MdxProject getMdxProject() {
    return (MdxProject)getParent();
  }

  private void printMessages(MdxObjectError obj) {

    // If the object has a DesignStudy, we will print that.  If not, use the owner of the object.
    ClientServerObject associated = obj.getAssociatedDesignStudy();

    // Falls back to the attached object's parent when no design study is reported.
    if (associated == null)
      associated = obj.getAttachTo().getParent();

    String msg = String.format(PRINT_MSG,
            obj.getSeverity().getPresentationName().toUpperCase(),
            associated.getPresentationName(),
            obj.getLocalizedMessage(),
            obj.getAttachTo().getPresentationName());

    // Every message goes to both the project output and the logger at warning level, whatever its
    // severity.
    getMdxProject().println(msg);
    LOGGER.warning(msg);
  }

  @Internal
  public void printMessages(String associatedCsoName) {

    for (MdxObjectError obj : getObjects()) {

      if (obj.isConnected()) {

        ClientServerObject associated = obj.getAssociatedDesignStudy();
        if (associated != null) {

          // Studies are matched by display name, so errors of every study with that name are
          // printed; disconnected errors are skipped.
          if (Objects.equals(associated.getPresentationName(), associatedCsoName)) {
            printMessages(obj);
          }
        }
      }
    }
  }

  @Internal
  public void printAllMessages() {

    for (MdxObjectError obj : getObjects()) {

      if (obj.isConnected()) {
        printMessages(obj);
      }
    }
  }

  @Internal
  public void notifyPrintMessages(NeoProperty props) {
    // Each associated object is resolved through the project's registry and its errors are printed
    // by name.
    Collection<ClientServerObject> objects = props.getObjectVector("AssociatedObjects", getMdxProject().getObjectRegistry());

    for (ClientServerObject obj : objects) {
      printMessages(obj.getPresentationName());
    }
  }

  @Internal
  public void notifyPrintAllMessages(NeoProperty props) {
    // The payload is not used.
    printAllMessages();
  }

  @Internal 
  public void notifyChanged(NeoProperty props) {
    final MdxProcessObject processObject = (MdxProcessObject) getMdxProject().getRootProcessObjectAs(MdxProcessObject.class);
    if (processObject != null) {
      // Refresh the validation on the EDT.
      EdtUtils.invokeLater(new Runnable() {
        @Override
        public void run() {
          final MdxObjectErrorManager errorManager = (MdxObjectErrorManager) getMdxProject().getManagerManager().get(MdxObjectErrorManager.class);
          processObject.refreshValidation(errorManager, false, false);
        }
      });
    }
  }
}
