/*
 * Builds JSON for contact changes and for the whole contact list. The add, delete and change
 * methods all go through one helper that fills the same keys. allContactsToJSONArray reads the
 * app's contact table through ReadContacts and writes one object per row. Errors are printed, and
 * the partly filled result is still returned.
 */
package com.selsalio.bs.dht.json;

import android.content.Context;

import com.selsalio.bs.dht.tools.Contacts;
import com.selsalio.bs.dht.tools.ReadContacts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人的变动和全部联系人转为JSON (同步到服务器、交给网页)
 */
public class ContactsToJSON {
    private Context context;

    public ContactsToJSON(Context context) {
        this.context = context;
    }

    /**
     * org.json drops a key whose value is null, so add and delete events carry no oldName or
     * oldNumber at all.
     */
    private JSONObject change(String type, String oldName, String oldNumber, String name, String number) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("oldName", oldName);
            json.put("oldNumber", oldNumber);
            json.put("name", name);
            json.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public JSONObject addPersion(String name, String number) {
        return change("add", null, null, name, number);
    }

    public JSONObject deletePersion(String name, String number) {
        return change("delete", null, null, name, number);
    }

    public JSONObject changePersion(String oldName, String oldNumber, String name, String number) {
        return change("change", oldName, oldNumber, name, number);
    }

    public JSONArray allContactsToJSONArray() {
        JSONArray array = new JSONArray();
        // One JSONException ends the loop, and the array keeps the contacts added before it.
        try {
            for (Contacts contacts : ReadContacts.getperInfo(context)) {
                // Each element holds id, name and number; a contact with a null number gets no
                // number key, for the same reason as in change.
                array.put(new JSONObject().put("id", contacts.getId()).put("name", contacts.getName())
                        .put("number", contacts.getNumber()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }
}
