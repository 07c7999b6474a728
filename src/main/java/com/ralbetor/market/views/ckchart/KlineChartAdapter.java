/*
 * Wraps a list of KlineEntry for KChartView, which reads count, entries and dates through the
 * ChartAdapter methods and registers its observer here.
 */
package com.ralbetor.market.views.ckchart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.ralbetor.market.views.ckchart.chart.ChartAdapter;

import java.util.ArrayList;
import java.util.List;

/** Holds the candles of a {@link KChartView} and tells it when they change. */
public class KlineChartAdapter implements ChartAdapter {
    private final DataSetObservable observable = new DataSetObservable();
    private List<KlineEntry> entries = new ArrayList<>();

    /**
     * Stores the given list itself, then notifies every registered observer, so KChartView resets
     * its scroll and selection.
     */
    public void setData(List<KlineEntry> entries) {
        this.entries = entries;
        observable.notifyChanged();
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public KlineEntry getItem(int index) {
        return entries.get(index);
    }

    @Override
    public String getLabel(int index) {
        // The date may be null; KChartView draws null as an empty string.
        return entries.get(index).date;
    }

    @Override
    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
