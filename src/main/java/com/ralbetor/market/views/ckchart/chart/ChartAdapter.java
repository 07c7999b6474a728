package com.ralbetor.market.views.ckchart.chart;

import android.database.DataSetObserver;

/** Adapter supplying the data of a chart. */
public interface ChartAdapter {

    /** Returns the number of elements to be plotted for this chart. */
    int getCount();

    /** Returns a chart datum for a given location. */
    Object getItem(int index);

    /** Returns the label associated with a piece of data. */
    String getLabel(int index);

    /** Register an observer to react to changes in the data. */
    void registerObserver(DataSetObserver observer);

    /** Unregister a currently active observer. */
    void unregisterObserver(DataSetObserver observer);
}
