/*
 * Builds a three-level address tree from org.json objects: each constructor reads its own name and
 * then creates one child per element of its array, so a province owns its cities and each city its
 * districts, in file order. getPickerViewText gives the picker the province name.
 */
package com.renlenor.winemall.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A province of address.json, with its cities (seconds) and their districts (thirds).
 */
public class JsonBean implements IPickerViewData {
    private final String firstName;
    private final List<SecondBean> seconds = new ArrayList<>();

    /**
     * A missing key or a value of the wrong type throws JSONException, so one bad city or district
     * fails the whole province.
     */
    public JsonBean(JSONObject province) throws JSONException {
        firstName = province.getString("firstName");
        JSONArray cities = province.getJSONArray("seconds");
        for (int i = 0; i < cities.length(); i++) {
            seconds.add(new SecondBean(cities.getJSONObject(i)));
        }
    }

    /**
     * Returns the field's own list, so changes made by a caller show up in this province.
     */
    public List<SecondBean> getSeconds() {
        return seconds;
    }

    @Override
    public String getPickerViewText() {
        return firstName;
    }

    public static class SecondBean {
        private final String secondName;
        private final List<ThirdBean> thirds = new ArrayList<>();

        SecondBean(JSONObject city) throws JSONException {
            secondName = city.getString("secondName");
            JSONArray districts = city.getJSONArray("thirds");
            for (int i = 0; i < districts.length(); i++) {
                thirds.add(new ThirdBean(districts.getJSONObject(i)));
            }
        }

        public String getSecondName() {
            return secondName;
        }

        public List<ThirdBean> getThirds() {
            return thirds;
        }
    }

    public static class ThirdBean {
        private final String thirdName;
        private final int thirdId;

        ThirdBean(JSONObject district) throws JSONException {
            thirdName = district.getString("thirdName");
            // A thirdId that cannot be read as an int throws JSONException.
            thirdId = district.getInt("thirdId");
        }

        public String getThirdName() {
            return thirdName;
        }

        public int getThirdId() {
            return thirdId;
        }
    }
}
