/* Stand-in for ACRA 4.9.2's ReportingInteractionMode (see org.acra.ACRA). */
package org.acra;

public enum ReportingInteractionMode {
    TOAST
}
