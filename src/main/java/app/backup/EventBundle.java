/*
 * Holds the three event lists that make up a backup: single, weekly-recurrent and date-recurrent
 * events, which Gson writes under the JSON keys "a", "b" and "c". ExportTask fills a bundle and
 * EventExporter serializes it, while EventImporter parses one back and ImportTask reads the lists.
 * With Gson, a key missing from the JSON leaves its list null.
 */
package app.backup;

import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.sl.dto.VSingleEvent;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventBundle {
    
    // Serialized keys of the export file format
    @SerializedName("a")
    private List<VSingleEvent> singleEvents;
    @SerializedName("b")
    private List<VRecurrentWeekEvent> weekEvents;
    @SerializedName("c")
    private List<VRecurrentDateEvent> dateEvents;
    
    /**
     * Gson can build instances through this no-argument constructor; the fields stay null until a
     * setter or the parser fills them.
     */
    public EventBundle() {
    }

    
    public List<VRecurrentDateEvent> getDateEvents() {
        return dateEvents;
    }

    public List<VRecurrentWeekEvent> getWeekEvents() {
        return weekEvents;
    }

    public List<VSingleEvent> getSingleEvents() {
        return singleEvents;
    }

    
    public void setDateEvents(List<VRecurrentDateEvent> dateEvents) {
        this.dateEvents = dateEvents;
    }

    public void setWeekEvents(List<VRecurrentWeekEvent> weekEvents) {
        this.weekEvents = weekEvents;
    }

    public void setSingleEvents(List<VSingleEvent> singleEvents) {
        this.singleEvents = singleEvents;
    }

}
