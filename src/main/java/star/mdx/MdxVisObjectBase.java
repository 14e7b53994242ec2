/*
 * A server object that stores its export formats as an integer vector of format codes and exposes
 * them both as an enum set and as a multi-select selector input. The selector input is built from
 * the stored formats, using a descriptor whose name resolver labels codes by format name.
 * Selections come back as key strings, which are parsed into the enum set. Setting formats rejects
 * an empty set, stores the codes silently, then fires one change event. A server call returns the
 * formats in export order.
 */
package star.mdx;

import java.util.EnumSet;
import java.util.stream.Collectors;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.IntVector;
import star.base.neo.NeoEnumSetArg;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.base.neo.UserException;
import star.common.FilterModel;
import star.common.NameResolver;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.CsoEqualityComparator;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.Localizer;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

public class MdxVisObjectBase extends ClientServerObject {
  private static final java.lang.String EXPORT_FORMATS_TAG = "ExportFormats";

  public MdxVisObjectBase(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * A selector descriptor that differs from its base only in its name resolver, so entries show
   * format names; cloneBuilder keeps clones of this subclass.
   */
  static class MdxVisFormatSelectorDescriptor extends SelectorDescriptor {
    public MdxVisFormatSelectorDescriptor(MdxVisFormatSelectorDescriptor.Builder builder) {
      super(builder);
    }

    @Override
    public MdxVisFormatSelectorDescriptor.Builder cloneBuilder() {
      return new MdxVisFormatSelectorDescriptor.Builder(this);
    }

    static class Builder extends SelectorDescriptor.Builder {
      /**
       * Creates a builder with required root object and filter model.
       */
      public Builder(RootObject rootObject, FilterModel filterModel) {
        super(rootObject, filterModel);
      }

      /**
       * @param copy The descriptor to clone.
       */
      public Builder(MdxVisFormatSelectorDescriptor copy) {
        super(copy);
      }

      @Override
      public MdxVisFormatSelectorDescriptor build() {
        return new MdxVisFormatSelectorDescriptor(this);
      }
    }

    public NameResolver getNameResolver() {
      return new MdxVisFormatNameResolver(getRootObject());
    }
  }

  /**
   * Parses each key string as a format code and looks up its constant; for example, keys "0" and
   * "1" give {SCENEFILE, HARDCOPY}. An empty selection returns an empty EnumSet, while a non-empty
   * one returns a set built by Collectors.toSet.
   */
  static java.util.Set<MdxVisFormatEnum> getSelectedVisFormatEnumSet(java.util.Collection<? extends CsoKeyProvider> selected) {
    java.util.List<java.lang.String> selectedKeys = selected.stream().map(x -> x.getObjectKeyAsString()).collect(Collectors.toList());
    java.util.Set<MdxVisFormatEnum> formats = EnumSet.noneOf(MdxVisFormatEnum.class);
    if (!selectedKeys.isEmpty()) {
      formats = selectedKeys.stream().map(x -> (MdxVisFormatEnum) SerializableEnum.Utils.getElement(MdxVisFormatEnum.class, Integer.valueOf(x))).collect(Collectors.toSet());
    }
    return formats;
  }

  private class MdxVisFormatEnumSelectorInput extends ObjectSelectorInput {
    public MdxVisFormatEnumSelectorInput(SelectorDescriptor desc) {
      super(desc);
    }

    public java.util.Set<MdxVisFormatEnum> getSelectedFormats() {
      return getSelectedVisFormatEnumSet(this.getSelected());
    }

    /**
     * Two inputs are equal when their selected format sets hold the same constants; the comparator
     * is ignored, and any other object type is unequal.
     */
    public boolean equals(java.lang.Object obj, CsoEqualityComparator comparator) {
      if (obj instanceof MdxVisFormatEnumSelectorInput) {
        java.util.Set<MdxVisFormatEnum> these = getSelectedFormats();
        java.util.Set<MdxVisFormatEnum> others = ((MdxVisFormatEnumSelectorInput) obj).getSelectedFormats();
        for (MdxVisFormatEnum format : these) {
          boolean found = false;
          for (MdxVisFormatEnum otherFormat : others) {
            if (format == otherFormat) {
              found = true;
              // Each call builds a fresh set, so removing a match here leaves the other input
              // untouched. Any leftover format means the other side selected more, and the break
              // stops iteration right after the set changes.
              others.remove(otherFormat);
              break;
            }
          }
          if (!found) {
            return false;
          }
        }
        return others.isEmpty();
      }
      return false;
    }
  }

  @StarBeanProperty(display = "Export Formats", hint = "Select the format types to be exported.")
  public ObjectSelectorInput getExportFormatsInput() {
    RootObject root = ApplicationManager.getSingleton().getRootObject(this);
    // Builds a new multi-select descriptor on every call, pre-selected with the stored formats and
    // filtered by the scene export format filter model.
    SelectorDescriptor descriptor = new MdxVisFormatSelectorDescriptor.Builder(root, FilterModel.MdxSceneExportFormatFilterModel).selectionType(
        ModelDescriptor.SelectionType.Multiple).selected(getExportFormats()).build();
    return new MdxVisFormatEnumSelectorInput(descriptor);
  }

  public void setExportFormatsInput(ObjectSelectorInput input) {
    // An empty selection makes setExportFormats throw a UserException.
    this.setExportFormats(getSelectedVisFormatEnumSet(input.getSelected()));
  }

  public java.util.Set<MdxVisFormatEnum> getExportFormats() {
    // Each stored code maps back to its constant, and the EnumSet orders the result by
    // declaration, whatever order the codes were stored in.
    IntVector intFormats = this.getIntVector(EXPORT_FORMATS_TAG);
    java.util.Set<MdxVisFormatEnum> formats = EnumSet.noneOf(MdxVisFormatEnum.class);
    for (int type : intFormats) {
      formats.add((MdxVisFormatEnum) SerializableEnum.Utils.getElement(MdxVisFormatEnum.class, type));
    }
    return formats;
  }

  @StarField("Atleast one export format must be selected.")
  private static final java.lang.String FORMATS_CANNOT_BE_EMPTY = Localizer.getField("FORMATS_CANNOT_BE_EMPTY");

  public void setExportFormats(java.util.Set<MdxVisFormatEnum> formats) {
    if (formats.isEmpty()) {
      throw new UserException(FORMATS_CANNOT_BE_EMPTY);
    }
    // Codes follow the set's iteration order; for example, an EnumSet of {HARDCOPY, SCENEFILE}
    // stores 0,1.
    IntVector intFormats = formats.stream().map(x -> x.getValue()).collect(Collectors.toCollection(IntVector::new));
    // Stores the codes without an event, then fires a single change that carries the formats as an
    // enum-set argument.
    this.setSilently(EXPORT_FORMATS_TAG, intFormats);
    this.firePropertyChange(EXPORT_FORMATS_TAG, new NeoEnumSetArg(MdxVisFormatEnum.class, formats));
  }

  protected boolean hasExportFormatSelected(MdxVisFormatEnum format) {
    return getExportFormats().contains(format);
  }

  /**
   * Replaces the whole stored set with just this one format.
   */
  protected void selectSingleExportFormat(MdxVisFormatEnum format) {
    java.util.Set<MdxVisFormatEnum> formats = EnumSet.noneOf(MdxVisFormatEnum.class);
    formats.add(format);
    this.setExportFormats(formats);
  }

  /**
   * Returns the earliest-declared stored format, because getExportFormats yields an EnumSet, or
   * SCENEFILE when none is stored.
   */
  protected MdxVisFormatEnum getFirstExportFormat() {
    java.util.Set<MdxVisFormatEnum> formats = getExportFormats();
    java.util.Iterator<MdxVisFormatEnum> formatIter = formats.iterator();
    if (formatIter.hasNext()) {
      return formatIter.next();
    }
    return MdxVisFormatEnum.SCENEFILE;
  }

  @Internal
  public java.util.Collection<MdxVisFormatEnum> getExportFormatsOrder() {
    NeoProperty args = new NeoProperty();

    args.put("MdxVisObjectBase", this);

    // Waits for the reply and keeps the server's order of codes, unlike the declaration order of
    // getExportFormats.
    NeoProperty result = executeAndWait("MdxVisObjectBase.GetExportFormatsOrder", args);

    IntVector intFormats = result.getIntVector("ExportFormatsOrder");

    java.util.Collection<MdxVisFormatEnum> formats = intFormats.stream().
        map(x -> (MdxVisFormatEnum) SerializableEnum.Utils.getElement(MdxVisFormatEnum.class, x)).
        collect(Collectors.toList());

    return formats;
  }
}
