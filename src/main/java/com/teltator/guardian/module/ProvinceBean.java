/*
 * An entry of the month picker for one year. It carries the first and last month that year offers,
 * as strings, along with an id.
 */
package com.teltator.guardian.module;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * A year of the month picker with the first and last month it offers.
 */
public class ProvinceBean implements IPickerViewData {
    private long id;
    private String year;
    private String startMonth;
    private String endMonth;

    public ProvinceBean(long id, String year, String startMonth, String endMonth) {
        this.id = id;
        this.year = year;
        this.startMonth = startMonth;
        this.endMonth = endMonth;
    }

    public long getId() {
        return id;
    }

    public String getYear() {
        return year;
    }

    public String getStartMonth() {
        return startMonth;
    }

    public String getEndMonth() {
        return endMonth;
    }

    /**
     * The picker wheel shows only the year; the id and the month bounds are carried for the code
     * that builds the month choices.
     */
    @Override
    public String getPickerViewText() {
        return year;
    }
}
