package app.feature.load;

import android.content.Context;

import app.calendar.settings.Settings;
import app.calendar.view.DayViewFactory;
import app.calendar.view.DayViews;
import app.error.DateUtils;
import app.ui.adapter.OverviewAdapter;
import app.ui.adapter.WeekDayAdapter;
import app.util.CalendarGridBuilder;

import com.an.picturecalendar.sl.dto.VCalendarDay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * CalendarLoader handles the heavy-weight setup of a fully rendered
 * calendar month, consisting of:
 *
 *  - Calendar day objects
 *  - Week numbers
 *  - Multi-threaded DayViewFactory population
 *  - Adapter construction
 *  - Header weekday row
 *
 * This loader uses a thread pool to parallelize per-day view creation
 * using multiple CPU cores.
 */
public class CalendarLoader {

    /** Android context used for view inflation or resource access */
    private final Context context;

    /** Settings instance for user preferences and feature flags */
    private final Settings prefs;

    /** The list of calendar days to display */
    private ArrayList<VCalendarDay> days;

    /** Height of one grid cell */
    private int cellHeight;

    /** Width of one grid cell */
    private int cellWidth;

    /** Height of a day's header, handed to each DayViewFactory */
    private final int headerHeight;

    /**
     * Constructor
     * @param c application context
     * @param prefs app settings
     * @param days list of month days
     * @param cellHeight height of one grid cell
     * @param cellWidth width of one grid cell
     * @param headerHeight height of a day's header
     */
    public CalendarLoader(
            Context c,
            Settings prefs,
            ArrayList<VCalendarDay> days,
            int cellHeight,
            int cellWidth,
            int headerHeight) {

        this.context = c;
        this.prefs = prefs;
        this.days = days;
        this.cellHeight = cellHeight;
        this.cellWidth = cellWidth;
        this.headerHeight = headerHeight;
    }

    /**
     * Check if all populate tasks have completed.
     */
    private boolean allTasksDone(List<DayLoadTask> tasks) {
        for (int i = 0; i < tasks.size(); i++) {
            if (!tasks.get(i).isFinished()) return false;
        }
        return true;
    }


    /**
     * Builds a full month calendar result by:
     *  - Padding the month to whole weeks
     *  - Inserting week numbers
     *  - Populating a DayViewFactory per day asynchronously
     *  - Creating the final OverviewAdapter + WeekDayAdapter
     *
     * This method blocks until all DayViews are finished populating.
     *
     * @return a CalendarLoadResult containing ready-to-use adapters
     */
    public CalendarLoadResult loadCalendar() {

        // 1. Pad the days so the weeks align with the first weekday
        ArrayList<VCalendarDay> daysPadded = CalendarGridBuilder
                .buildWeekPadded(days, prefs.getFirstDayInWeek());

        // Container for rendered day views
        List<DayViews> dayViewsList = new ArrayList<>();

        // 2. Generate week numbers
        ArrayList<Integer> weekNumbersList = CalendarGridBuilder
                .getWeekNumbers(daysPadded, prefs.getFirstDayInWeek());

        // Full list containing both calendar days and week numbers
        List<Object> fullDaysWithWeekNums = new ArrayList<>();
        // Days go in first; week labels are then inserted in front of each row, making each row 8
        // cells.
        fullDaysWithWeekNums.addAll(daysPadded);


        // 3. Insert week-number markers at regular intervals (every 7 items + 1)
        int i = 0;
        int weekIndex = 0;
        // Inserting at i shifts later days right, so stepping 8 reaches the next row's start. With
        // 35 padded days this gives 5 labels and 40 cells. This needs at least one week label for
        // every 7 days, or get() throws.
        while (i < daysPadded.size()) {
            fullDaysWithWeekNums.add(i, weekNumbersList.get(weekIndex));
            i += 8;
            weekIndex++;
        }

        // 4. Create calendar day-view task list
        List<DayLoadTask> tasks = new ArrayList<>();

        // Thread pool to parallelize DayViewFactory population
        int cores =  Runtime.getRuntime().availableProcessors();
        // The pool has a fixed size of twice the core count and an unbounded queue, so tasks queue
        // up instead of being rejected.
        ThreadPoolExecutor threadPool =
                new ThreadPoolExecutor(
                        cores * 2,          // Core thread count
                        cores * 2,
                        60L, TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>());

        // 5. Submit a populate-task for every calendar day
        for (int index = 0; index < fullDaysWithWeekNums.size(); index++) {

            Object obj = fullDaysWithWeekNums.get(index);
            // Every cell, week labels included, gets a DayViews, so the array lines up
            // index-for-index with fullDaysWithWeekNums.
            DayViews dayViewDummy = new DayViews();
            dayViewsList.add(dayViewDummy);

            // Week-number items are not populated
            if (obj instanceof VCalendarDay) {

                VCalendarDay calDay = (VCalendarDay) obj;

                DayLoadTask task =
                        new DayLoadTask(context, dayViewDummy, index,
                                calDay, cellWidth, cellHeight, headerHeight);

                // Execute populate-task in thread pool
                threadPool.execute(task);
                tasks.add(task);
            }
        }

        // 6. Wait until all tasks are complete
        while (!allTasksDone(tasks)) {
            try {
                Thread.sleep(250); // Poll periodically
            } catch (Exception e) {/* ignore */}
        }

        // Release the pool's threads
        threadPool.shutdown();


        // 7. Build adapters for calendar grid and weekday header
        OverviewAdapter overviewAdapter =
                new OverviewAdapter(context, fullDaysWithWeekNums,
                        dayViewsList.toArray(
                                new DayViews[dayViewsList.size()]),
                        cellHeight);

        ArrayList<String> weekDays = DateUtils.getShortWeekdayNames(prefs.getFirstDayInWeek());
        // The week-number column header goes first, matching the label at the start of each row.
        weekDays.add(0, DateUtils.getShortWeekLabelNoDot(context));

        WeekDayAdapter weekDayAdapter =
                new WeekDayAdapter(context, weekDays);

        // 8. Return all built results
        return new CalendarLoadResult(overviewAdapter, weekDayAdapter);

    }


    /**
     * DayLoadTask is an individual runnable that populates one day's DayViews.
     * Each runnable populates a single calendar day using DayViewFactory and
     * marks itself as finished when done.
     */
    public class DayLoadTask implements Runnable {

        /** Context used by DayViewFactory for inflating views or loading resources */
        private Context context;

        private final DayViews dayViews;
        private final int index;
        private final VCalendarDay day;
        private final int cellWidth;
        private final int cellHeight;
        private final int headerHeight;

        /** Completion flag to indicate whether the population is finished */
        private volatile boolean done = false;

        /**
         * @return true if DayViewFactory has finished populating
         */
        public boolean isFinished() {
            return done;
        }

        /**
         * Creates a task responsible for populating one calendar day.
         */
        public DayLoadTask(
                Context context,
                DayViews dayViews,
                int index,
                VCalendarDay day,
                int cellWidth,
                int cellHeight,
                int headerHeight) {

            this.context = context;
            this.dayViews = dayViews;
            this.index = index;
            this.day = day;
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
            this.headerHeight = headerHeight;
        }

        /**
         * Performs the actual DayViewFactory population.
         * Once finished, sets {@code done = true} for synchronization.
         */
        @Override
        public void run() {
            DayViewFactory factory =
                    new DayViewFactory(context,
                            dayViews,
                            index,
                            day,
                            cellWidth,
                            cellHeight,
                            headerHeight);
            factory.populate();
            // Set last and volatile, so the waiting thread sees the filled DayViews once this flag
            // is true.
            done = true;
        }
    }
}
