// Stand-in for STAR-CCM+'s NotificationType: the severity of a validation notice.
package org.openide.awt;

public enum NotificationType
{
  ERROR,
  WARNING,
  INFO
}
