/*
 * Replacement of PickerView's item interface (com.bigkoo.pickerview), which is not served.
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    /** The text the wheel shows for the item. */
    String getPickerViewText();
}
