// Stand-in for STAR-CCM+'s NotificationType.
package org.openide.awt;

public class NotificationType
{
}
