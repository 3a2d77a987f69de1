// Part of the stub server (stands in for the club's servers): the endpoints of home diary, polls, notifications and chat (area B).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeRoutes {
    private HomeRoutes() {}

    static void register(StubServer s) {
        s.seed("home.json");

        // Notification history: newest first, page (from 0) of limit rows.
        s.on("GET", "/notifications/history", c -> {
            int page = Integer.parseInt(c.query.getOrDefault("page", "0"));
            int limit = Integer.parseInt(c.query.getOrDefault("limit", "20"));
            JsonArray all = s.table("notifications"), rows = new JsonArray();
            for (int i = all.size() - 1 - page * limit; i >= 0 && rows.size() < limit; i--) rows.add(all.get(i));
            JsonObject out = new JsonObject();
            out.add("notifications", rows);
            return out;
        });
        s.on("PUT", "/notifications/history/read", c -> {
            for (JsonElement n : s.table("notifications")) n.getAsJsonObject().addProperty("isRead", true);
            return new JsonObject();
        });
        s.on("PUT", "/notifications/history/{idPush}/read", c -> {
            JsonObject n = s.find("notifications", "idPush", c.param("idPush"));
            if (n == null) return StubServer.error(404, "No push " + c.param("idPush"));
            n.addProperty("isRead", true);
            return n;
        });
    }
}
