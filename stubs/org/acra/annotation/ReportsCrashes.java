/* Stand-in for ACRA 4.9.2's ReportsCrashes annotation (see org.acra.ACRA). */
package org.acra.annotation;

import org.acra.ReportingInteractionMode;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportsCrashes {
    /**
     * No default here, unlike ACRA's, which defaults to SILENT.
     */
    ReportingInteractionMode mode();

    int resToastText();
}
