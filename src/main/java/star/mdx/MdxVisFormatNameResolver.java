/*
 * Names entries in an export-format selector. A key equal to the enum's class name gets the class
 * presentation name. Any other key is read as a format code and named by that constant's localized
 * name, or by the parent resolver when that name is empty.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.SerializableEnum;
import star.common.ContextNameResolver;
import star.common.ObjectInfo;
import star.common.ObjectNameFactory;
import star.common.RootObject;

/**
 * Context name resolver for MdxVisFormatEnum.
 *
 */
@Internal
public class MdxVisFormatNameResolver extends ContextNameResolver {
  public MdxVisFormatNameResolver(RootObject context) {
    super(context);
  }

  public java.lang.String getNameFor(ObjectInfo info) {
    java.lang.String keyString = info.getObjectKeyAsString();
    if (keyString.equals(MdxVisFormatEnum.class.getName())) {
      return ObjectNameFactory.getInstance().getPresentationNameForClass(keyString);
    } else {
      // A key that is not an integer makes Integer.valueOf throw NumberFormatException.
      int type = Integer.valueOf(keyString);
      MdxVisFormatEnum format = (MdxVisFormatEnum) SerializableEnum.Utils.getElement(MdxVisFormatEnum.class, type);
      java.lang.String formatName = format.getPresentationName();
      if (!formatName.isEmpty()) {
        return formatName;
      }
      return super.getNameFor(info);
    }
  }
}
