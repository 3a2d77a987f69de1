// Part of the stub server (stands in for the club's servers): the endpoints of home diary, polls, notifications and chat (area B).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeRoutes {
    private HomeRoutes() {}

    static void register(StubServer s) {
        s.seed("home.json");

        // The diary cards: one row of each table per member.
        String[][] cards = {{"/members/{memberId}/weight/last", "lastWeights"}, {"/workout/{memberId}/training-plan", "trainingPlans"},
                {"/members/{memberId}/assistant/progress", "assistantProgress"}, {"/members/{memberId}/diet/today", "dietsToday"},
                {"/members/{memberId}/chat/unread", "unreadMessages"}};
        for (String[] card : cards) s.on("GET", card[0], c -> {
            JsonObject row = s.find(card[1], "memberId", c.param("memberId"));
            return row != null ? row : StubServer.error(404, "No " + card[1] + " for member " + c.param("memberId"));
        });

        // Poll answers: each answer (or skip) is kept, and the poll leaves the member's pending ones.
        for (String status : new String[]{"answers", "skip"}) s.on("POST", "/members/{memberId}/polls/{idPoll}/" + status, c -> {
            JsonObject answer = c.json().getAsJsonObject();
            answer.addProperty("memberId", c.intParam("memberId"));
            answer.addProperty("idPoll", c.intParam("idPoll"));
            answer.addProperty("status", status.equals("skip") ? "skipped" : "sent");
            s.table("pollAnswers").add(answer);
            return answer;
        });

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
