// Stand-in for Android-PickerView's item interface, which no registry here serves: the text a wheel shows
// for an item. Items that do not implement it show String.valueOf(item).
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
