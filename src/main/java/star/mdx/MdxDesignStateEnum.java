/*
 * Lists the lifecycle states of a design. Each state carries a fixed integer code and a localized
 * name and hint, both looked up by the constant's name. For display, getIcon and getHint combine
 * the state with live queries on a design. They ask the design, through server commands, whether
 * it is opened for post processing and whether it failed the bisect check. Out-of-sync results on
 * a finished design add a badge or a dedicated hint. A null design skips every query and falls
 * back to the state's own icon and hint.
 */
package star.mdx;

import java.awt.Image;

import org.openide.util.ImageUtilities;

import star.base.neo.Localizable;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum MdxDesignStateEnum implements Localizable, SerializableEnum {
@StarField("This design has not yet started to run.")
NotStarted(0),

@StarField("This design is queued to run")
Queued(1),

@StarField("This design has been assigned to run")
Assigned(2),

@StarField("This design has started to run")
Started(3),

@StarField("This design is running")
Running(4),

@StarField("This design is updating CAD")
UpdatingCAD(5),

@StarField("This design is meshing")
Meshing(6),

@StarField("This design is running the simulation")
Solving(7),

@StarField("This design has executed")
Executed(8),

@StarField("This design is processing outputs")
ProcessingOutputs(9),

@StarField("This design has failed.")
Failed(10),

@StarField("This design has completed successfully.")
Completed(11),

@StarField("This design has submitted and waiting in the queue")
Submitted(12),

@StarField("This design has partially executed")
PartiallyExecuted(13),
;

// Member Variables
// ------------------------------------------------------------------------------------------------------------
private static final String ICON_RESOURCE_PATH = "star/mdx/icons/%sIcon.png";

@StarField("Results are out of date. Update Results to synchronize.")
public static final String OUT_OF_SYNC_HINT = Localizer.getField("OUT_OF_SYNC_HINT");

@StarField("Design is opened for post processing.")
public static final String POST_AFTER_MODE_HINT = Localizer.getField("POST_AFTER_MODE_HINT");

@StarField("Design did not pass the bisect criteria.")
public static final String BISECT_FAILED_HINT = Localizer.getField("BISECT_FAILED_HINT");

/**
 * Filled in by getHint with the state's own hint first and the computing resource's presentation
 * name second.
 */
@StarField("%1$s on %2$s resource.")
private static final String DESIGN_STATE_RESOURCE_HINT = Localizer.getField("DESIGN_STATE_RESOURCE_HINT");

/**
 * Integer code given in each constant's declaration, running 0 to 13 in declaration order.
 */
private final int value;
private final String hint;
private final String presentationName;

// Construction Methods
// ------------------------------------------------------------------------------------------------------------
MdxDesignStateEnum(int value)
  {
    this.value = value;
    // Presentation name and hint are read from the same localized field keyed by the constant
    // name, so the two strings are equal.
    this.presentationName = Localizer.getField(name());
    this.hint = Localizer.getField(name());
  }

// Methods
// ------------------------------------------------------------------------------------------------------------
public int getValue()
  {
    return value;
  }

// Interface Methods - Localizable
// ------------------------------------------------------------------------------------------------------------
public String getPresentationName()
  {
    return presentationName;
  }

private Image getOutOfDateBadge() {
    return ImageUtilities.loadImage("star/coremodule/icons/OutOfDateBadge.png");
}

public Image getIcon(MdxDesign design)
  {
    Image icon;
    // Post-processing mode takes precedence over everything else, and in that branch no
    // out-of-date badge is added.
    if (isOpenedInPostAfterMode(design)) {
        icon = ImageUtilities.loadImage("star/coremodule/icons/SimulationAsyncPostIcon.png");
    }
    else {
        if (isBisectFailed(design)) {
            icon = ImageUtilities.loadImage("star/coremodule/icons/CompletedBlackAsteriskIcon.png");
        }
        else {
            final String path = String.format(ICON_RESOURCE_PATH, this.name());
            icon = ImageUtilities.loadImage(path);
        }

        // The badge goes on top of whichever base icon was chosen, including the bisect-failed
        // one, at pixel offset 13, 0.
        if (design != null && design.isFinishedState() && design.isResultsOutOfSync()) {
            final Image badge = getOutOfDateBadge();
            icon = ImageUtilities.mergeImages(icon, badge, 13, 0);
        }
    }
    return icon;
  }

public String getHint(MdxDesign design) {
    // Checks run in priority order: post processing, stale results on a finished design, bisect
    // failure, then the computing resource of an unfinished design. Otherwise the plain state hint
    // is returned.
    if (isOpenedInPostAfterMode(design)) {
        return POST_AFTER_MODE_HINT;
    }
    else if (design != null && design.isFinishedState() && design.isResultsOutOfSync()) {
        return OUT_OF_SYNC_HINT;
    }
    else if(isBisectFailed(design)) {
        return BISECT_FAILED_HINT;
    }
    else if (design != null && !design.isFinishedState()){
        final MdxResource resource = design.getCurrentComputingResource();
        if(resource != null) {
            // For example, a state hint H on a resource named R gives "H on R resource."
            return String.format(DESIGN_STATE_RESOURCE_HINT, hint, resource.getPresentationName());
        }
    }
    return hint;
}

private boolean isOpenedInPostAfterMode(MdxDesign design) {
    if (design == null) {
        return false;
    }
    final NeoProperty args = new NeoProperty();
    args.put("Context", design);
    NeoProperty response = design.execute("MdxPostAfterCommands.IsOpenedInPostAfterMode", args);
    // Each check sends a server command, so one call to getIcon or getHint can cost up to two
    // round trips.
    return response.getBoolean("Status");
}

private boolean isBisectFailed(MdxDesign design) {
    if(design != null) {
        NeoProperty response = design.execute("MdxDesignCommands.IsBisectFailed");
        return response.getBoolean("Status");
    }
    return false;
}
}
