/*
 * Turns the server's JSON list of transfer requests into TrnsferRequset objects. Lays out one
 * request as a table row of four centred text cells: number, state label, notes and reason.
 */
package app.exchange.client.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TableRow;
import android.widget.TextView;

import com.selbeto.EXC.Entities.TrnsferRequset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TransFactory {

    /**
     * @return the requests in the JSON array; JSON that cannot be read gives an empty list
     */
    public static List<TrnsferRequset> parseRequests(String json) {
        List<TrnsferRequset> requests = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // TransferNumber is required, since getLong throws when it is missing; the other
                // fields fall back to 0 or an empty string.
                requests.add(new TrnsferRequset(item.getLong("TransferNumber"), item.optInt("State"),
                        item.optString("Notes"), item.optString("Reason")));
            }
        } catch (JSONException e) {
            // One bad item also discards the items already read, so a partial list is never
            // returned.
            requests.clear();
        }
        return requests;
    }

    public static void fillRow(Context context, TrnsferRequset request, TableRow row) {
        // State 0, 1 and 2 get their labels; any other value, such as 5, gives an empty cell.
        String state = request.getState() == 0 ? "منتظر" : request.getState() == 1 ? "نجاح" :
                request.getState() == 2 ? "رفض" : "";
        for (String text : new String[]{String.valueOf(request.getTransferNumber()), state, request.getNotes(), request.getReason()}) {
            TextView cell = new TextView(context);
            cell.setText(text);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(50, 20, 50, 20);
            row.addView(cell);
        }
    }
}
