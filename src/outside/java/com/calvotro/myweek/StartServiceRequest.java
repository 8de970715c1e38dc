/*
 * A request whose action is "startService" and which carries an optional list of strings. The list
 * is written under "services" after the base class's fields. equals and hashCode take the list
 * into account on top of the base values.
 */
package com.calvotro.myweek;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class StartServiceRequest extends JsonRequest {

    public List services;

    @Override
    public final void toJson(JSONStringer jSONStringer) throws JSONException {
        super.toJson(jSONStringer);
        List list = services;
        // A null list leaves the key out entirely, while an empty list writes "services":[].
        if (list != null) {
            jSONStringer.key("services").array();

            for (Object next : list) {
                // Each element is cast to String, so an element of any other type throws
                // ClassCastException.
                jSONStringer.value((String) next);
            }
            jSONStringer.endArray();
        }
    }

    @Override
    public final void fromJson(JSONObject jSONObject) throws JSONException {
        super.fromJson(jSONObject);
        JSONArray optJSONArray = jSONObject.optJSONArray("services");
        ArrayList arrayList = null;
        // optJSONArray returns null if the key is absent or not an array, and in that case
        // services ends up null.
        if (optJSONArray != null) {
            arrayList = new ArrayList(optJSONArray.length());

            int j = 0;
            while (j < optJSONArray.length()) {
                arrayList.add(optJSONArray.getString(j));
                ++j;
            }
        }
        services = arrayList;
    }

    @Override
    public final String getAction() {
        return "startService";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && StartServiceRequest.class == obj.getClass()) {
            if (!super.equals(obj)) {
                return false;
            }
            StartServiceRequest startServiceRequest = (StartServiceRequest) obj;
            List list = services;
            List list2 = startServiceRequest.services;
            // Two null lists count as equal, while a null list and a non-null list do not.
            if (list != null) {
                return list.equals(list2);
            }
            if (list2 != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i = super.hashCode() * 31;
        List list = services;
        int i2 = 0;
        if (list != null) {
            i2 = list.hashCode();
        }
        // For example, a base hash of 2 and a list hash of 7 give 2*31+7 = 69. A null list adds 0.
        return i + i2;
    }
}
