/*
 * Lists the six kinds of stopping criterion, each with a fixed integer value from 0 to 5 and a
 * display name looked up once when the constant is built. Unlike the logical rule, validity is not
 * fixed here. For an MdxCriterion context, isValid asks the server whether the option may be used
 * on that criterion. Any other context makes every option invalid.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.Localizable;
import star.base.neo.NeoProperty;
import star.base.neo.OptionalEnum;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum MdxCriterionOption implements Localizable, OptionalEnum, SerializableEnum
{
    @StarField("Minimum")
    MINIMUM(0),
    @StarField("Maximum")
    MAXIMUM(1),
    @StarField("Percentage Change")
    PERCENTAGE_CHANGE(2),
    @StarField("Number of Bisects")
    NUM_BISECTS(3),
    @StarField("Absolute Minimum")
    ABSOLUTE_MIN(4),
    /**
     * Marked internal, yet MdxCriterion still shows the relative-change child for it, exactly as
     * it does for PERCENTAGE_CHANGE.
     */
    @StarField("Percentage Change From Last Successful")
    @Internal
    PERCENTAGE_CHANGE_FROM_LAST_SUCCESSFUL(5);

    private final int value;
    private final String presentationName;

    private MdxCriterionOption(int value)
    {
        this.value = value;
        this.presentationName = Localizer.getField(this.name());
    }

    @Override
    public int getValue()
    {
        return this.value;
    }

    @Override
    public String getPresentationName()
    {
        return this.presentationName;
    }

    @Override
    public String toString()
    {
        return this.getPresentationName();
    }

    @Override
    public boolean isValid(Object context, String propertyKey)
    {
        boolean isValid = false;
        // Any context that is not an MdxCriterion, including null, leaves the result false.
        if (context instanceof MdxCriterion)
        {
            final MdxCriterion cr = (MdxCriterion)context;
            final NeoProperty props = new NeoProperty();
            props.put("MdxCriterion", cr);
            props.put("Type", this);
            // Each call runs a server command with the criterion and this option, then reads the
            // boolean stored under "IsValid" in the response.
            final NeoProperty response = cr.execute("MdxCriterionCommands.IsCriterionOptionValid", props);
            isValid = response.getBoolean("IsValid");
        }
        return isValid;
    }
}
