// Part of the stub server (stands in for the club's servers): the endpoints of health tests, health score, weight and Fit sync (area E).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves a member's health tests, weigh-ins and Google Fit sync from the stub server's in-memory
 * JSON tables, seeded from health.json. Most GET routes filter one table by the path's member id
 * through rows. Weigh-ins come back newest first by their date string, cut to the iterations
 * count. A new weigh-in takes the highest id plus one and stores weight as kg. Each uploaded Fit
 * day moves the sync row's lastSyncDate forward when its date string sorts later.
 */
final class HealthRoutes {
    private HealthRoutes() {}

    /** Tests whose answer is the list of the member's rows of the table of that name. */
    private static final String[] LIST_TESTS = {"tracing", "nutritional-analysis", "microfit", "blood-pressure",
            "cooper", "flexibility", "measurements", "strength", "vo2"};

    static void register(StubServer s) {
        s.seed("health.json");
        for (String test : LIST_TESTS) {
            s.on("GET", "/members/{id}/health/" + test, c -> rows(s, test, "memberId", c.param("id")));
        }
        s.on("GET", "/members/{id}/health/parq", c -> {
            JsonObject out = new JsonObject();
            out.add("listQuestion", rows(s, "parq", "memberId", c.param("id")));
            return out;
        });
        s.on("GET", "/members/{id}/health/rockport", c -> {
            JsonObject out = new JsonObject();
            out.add("tests", rows(s, "rockport", "memberId", c.param("id")));
            out.add("legend", s.table("rockport_legend").get(0));
            return out;
        });

        // Weighing history, newest first, as many as iterations asks
        s.on("GET", "/members/{id}/weights", c -> {
            List<JsonElement> list = new ArrayList<>();
            rows(s, "weights", "memberId", c.param("id")).forEach(list::add);
            list.sort(Comparator.comparing((JsonElement w) -> w.getAsJsonObject().get("date").getAsString()).reversed());
            int n = Integer.parseInt(c.query.getOrDefault("iterations", String.valueOf(list.size())));
            JsonArray out = new JsonArray();
            list.stream().limit(n).forEach(out::add);
            return out;
        });
        s.on("POST", "/members/{id}/weights", c -> {
            JsonObject w = c.json().getAsJsonObject();
            if (!w.has("date") || !w.has("weight") || w.get("weight").getAsDouble() <= 0)
                return StubServer.error(400, "A weigh-in needs a date and a weight");
            int id = 1;
            for (JsonElement e : s.table("weights")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("memberId", c.intParam("id"));
            row.add("date", w.get("date"));
            row.add("kg", w.get("weight"));
            for (String f : new String[]{"height", "imc", "fat", "muscle"}) row.add(f, w.get(f));
            s.table("weights").add(row);
            return new JsonObject();
        });
        s.on("DELETE", "/members/{id}/weights/{weightId}", c -> {
            JsonArray weights = s.table("weights");
            for (int i = 0; i < weights.size(); i++) {
                JsonObject w = weights.get(i).getAsJsonObject();
                if (w.get("id").getAsString().equals(c.param("weightId")) && w.get("memberId").getAsString().equals(c.param("id"))) {
                    weights.remove(i);
                    return new JsonObject();
                }
            }
            return StubServer.error(404, "No such weigh-in");
        });

        // Google Fit sync: the last day synced, and the upload of daily data that moves it on
        s.on("GET", "/members/{user}/fit/last-sync", c -> {
            JsonObject row = s.find("fit_sync", "userId", c.param("user"));
            JsonObject out = new JsonObject();
            out.add("completeSyncDate", row == null ? null : row.get("completeSyncDate"));
            out.add("lastSyncDate", row == null ? null : row.get("lastSyncDate"));
            return out;
        });
        s.on("POST", "/members/{user}/fit/days", c -> {
            JsonObject row = s.find("fit_sync", "userId", c.param("user"));
            if (row == null) {
                row = new JsonObject();
                row.addProperty("userId", c.param("user"));
                s.table("fit_sync").add(row);
            }
            for (JsonElement d : c.json().getAsJsonArray()) {
                JsonObject day = d.getAsJsonObject();
                day.addProperty("userId", c.param("user"));
                s.table("fit_days").add(day);
                String date = day.get("date").getAsString();
                if (!row.has("lastSyncDate") || row.get("lastSyncDate").getAsString().compareTo(date) < 0)
                    row.addProperty("lastSyncDate", date);
            }
            return new JsonObject();
        });
    }

    /** The rows of a table whose field equals value. */
    private static JsonArray rows(StubServer s, String table, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) out.add(e);
        }
        return out;
    }
}
