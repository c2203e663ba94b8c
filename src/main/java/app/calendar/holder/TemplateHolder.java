/*
 * Keeps one VEventTemplate reference, set in the constructor and returned by getTemplate as
 * stored.
 */
package app.calendar.holder;

import com.an.picturecalendar.sl.dto.VEventTemplate;

public class TemplateHolder {
    private final VEventTemplate template;
    public TemplateHolder(VEventTemplate template) { this.template = template; }
    public VEventTemplate getTemplate() { return template; }
}
