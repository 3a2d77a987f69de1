// Part of the stub server (stands in for the club's servers): the endpoints of home diary, polls, notifications and chat (area B).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Serves the home screen's cards, agenda, centers, polls, notification history, push sending and
 * chat from the stub server's JSON tables, seeded from home.json, and changes those tables as
 * calls arrive. Chat runs in two steps: the member route issues a random token that expires an
 * hour later, and the chat routes accept only a live token passed as ?token=; for a given
 * conversation, chatConversation also requires that the conversation belongs to the token's
 * member. The agenda merges booked classes, staff-assigned tasks and scheduled onboarding tasks.
 * It turns class start times from the center's zone into UTC, drops anything already past and
 * sorts by the date string. Blocking ads and polls are tracked per member in the adsServed and
 * pollAnswers tables, so an ad is sent once and an answered or skipped poll stops showing as
 * pending. Pushes and the notification history share the notifications table; a new push takes the
 * highest idPush plus one, and history pages count back from its last row.
 */
final class HomeRoutes {
    private HomeRoutes() {}

    static final long CHAT_TOKEN_SECONDS = 3600;

    /** The unexpired chat token the call carries (?token=), or null. */
    static JsonObject chatToken(StubServer s, StubServer.Call c) {
        JsonObject token = s.find("chatTokens", "token", c.query.getOrDefault("token", ""));
        return token != null && token.get("expiresAt").getAsLong() > System.currentTimeMillis() ? token : null;
    }

    /** The conversation of the call's path, when the call's token is of its member. */
    static JsonObject chatConversation(StubServer s, StubServer.Call c) {
        JsonObject token = chatToken(s, c), conversation = s.find("conversations", "conversationSid", c.param("sid"));
        return token != null && conversation != null && conversation.get("memberId").getAsString().equals(token.get("memberId").getAsString()) ? conversation : null;
    }

    static final DateTimeFormatter UTC_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static JsonObject agendaItem(JsonElement idItem, JsonElement idTask, JsonElement duration, JsonElement name, String date, int action) {
        JsonObject row = new JsonObject();
        row.add("idItem", idItem);
        row.add("idTask", idTask);
        row.add("duration", duration);
        row.add("name", name);
        row.addProperty("date", date);
        row.addProperty("action", action);
        return row;
    }

    static void register(StubServer s) {
        s.seed("home.json");

        // The diary cards: one row of each table per member.
        String[][] cards = {{"/workout/{memberId}/training-plan", "trainingPlans"},
                {"/members/{memberId}/assistant/progress", "assistantProgress"}, {"/members/{memberId}/chat/unread", "unreadMessages"}};
        for (String[] card : cards) s.on("GET", card[0], c -> {
            JsonObject row = s.find(card[1], "memberId", c.param("memberId"));
            return row != null ? row : StubServer.error(404, "No " + card[1] + " for member " + c.param("memberId"));
        });

        // The weight card: the member's newest weigh-in (of one day's, the last registered).
        s.on("GET", "/members/{memberId}/weight/last", c -> {
            JsonObject last = null;
            for (JsonElement e : s.table("weights")) {
                JsonObject w = e.getAsJsonObject();
                if (w.get("memberId").getAsString().equals(c.param("memberId")) && (last == null || w.get("date").getAsString().compareTo(last.get("date").getAsString()) >= 0)) last = w;
            }
            if (last == null) return StubServer.error(404, "No weigh-in of member " + c.param("memberId"));
            JsonObject out = new JsonObject();
            out.add("weight", last.get("kg"));
            out.add("fat", last.get("fat"));
            out.add("muscle", last.get("muscle"));
            return out;
        });
        // The diet card: today's menu of the diet the club gave the member (dietService; its consent and form may
        // still be pending, and the diet asks for them); a member without one, of a center with diets, may start one.
        s.on("GET", "/members/{memberId}/diet/today", c -> {
            JsonObject m = s.find("members", "id", c.param("memberId"));
            if (m == null) return StubServer.error(404, "No member " + c.param("memberId"));
            JsonObject center = s.find("centers", "id", m.get("centerId").getAsString()), out = new JsonObject();
            JsonObject day = ShopRoutes.dietDay(s, m, LocalDate.now()), diet = day.getAsJsonObject("diet");
            out.addProperty("hasDiet", LoginRoutes.flag(m, "dietService", false));
            out.addProperty("hasPermission", center != null && center.getAsJsonObject("centerPermission").get("isActiveDiet").getAsBoolean());
            out.addProperty("consumedCalories", diet == null ? 0 : Math.round(diet.get("kcalsCompleted").getAsDouble()));
            out.addProperty("totalCalories", diet == null ? 0 : Math.round(diet.get("kcalsObjetive").getAsDouble()));
            return out;
        });

        // The home: the member's permissions and name with the center's settings, read on every visit.
        s.on("GET", "/members/{memberId}/home", c -> {
            JsonObject m = s.find("members", "id", c.param("memberId"));
            if (m == null) return StubServer.error(404, "No member " + c.param("memberId"));
            JsonObject center = s.find("centers", "id", m.get("centerId").getAsString()), out = new JsonObject();
            out.add("name", m.get("name"));
            out.add("memberPermission", m.get("memberPermission"));
            if (center != null) {
                JsonObject settings = new JsonObject();
                settings.add("centerSetting", center.get("centerSetting"));
                settings.add("centerPermission", center.get("centerPermission"));
                out.add("centerSettings", settings);
            }
            return out;
        });
        // Blocking ads: the member's center's ads, each served once to each member.
        s.on("GET", "/members/{memberId}/ads/blocking", c -> {
            JsonObject m = s.find("members", "id", c.param("memberId"));
            JsonArray out = new JsonArray();
            if (m == null) return out;
            for (JsonElement e : s.table("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("idCenter").getAsLong() != m.get("centerId").getAsLong() || s.find("adsServed", "key", c.param("memberId") + "/" + ad.get("id")) != null) continue;
                JsonObject served = new JsonObject();
                served.addProperty("key", c.param("memberId") + "/" + ad.get("id"));
                s.table("adsServed").add(served);
                out.add(ad);
            }
            return out;
        });
        // Pending polls: the member's polls with no answer or skip yet.
        s.on("GET", "/members/{memberId}/polls/pending", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("polls")) {
                JsonObject poll = e.getAsJsonObject();
                if (!poll.get("memberId").getAsString().equals(c.param("memberId"))) continue;
                boolean done = false;
                for (JsonElement a : s.table("pollAnswers")) {
                    JsonObject answer = a.getAsJsonObject();
                    done |= answer.get("idPoll").getAsInt() == poll.get("idPoll").getAsInt() && answer.get("memberId").getAsString().equals(c.param("memberId"));
                }
                if (!done) out.add(poll);
            }
            return out;
        });
        // The agenda: the member's coming booked classes (idItem the schedule), induction appointments (those the
        // staff assigned have no idTask) and booked services, soonest first; dates in UTC, a class's from the center's time.
        s.on("GET", "/members/{memberId}/diary/activities", c -> {
            JsonObject m = s.find("members", "id", c.param("memberId"));
            if (m == null) return StubServer.error(404, "No member " + c.param("memberId"));
            JsonObject center = s.find("centers", "id", m.get("centerId").getAsString());
            ZoneId zone = ZoneId.of(center != null && center.has("timeZone") ? center.getAsJsonObject("timeZone").get("timeZoneByIana").getAsString() : "UTC");
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.table("bookings")) {
                JsonObject b = e.getAsJsonObject(), sch = s.find("schedules", "id", b.get("scheduleId").getAsString());
                if (!b.get("memberId").equals(m.get("id")) || b.get("cancelled").getAsBoolean() || sch == null) continue;
                LocalDateTime start = LocalDateTime.parse(sch.get("date").getAsString() + "T" + sch.get("timeStart").getAsString());
                out.add(agendaItem(sch.get("id"), null, null, sch.getAsJsonObject("activity").get("name"),
                        start.atZone(zone).withZoneSameInstant(ZoneOffset.UTC).format(UTC_DATE), 1));
            }
            for (JsonElement e : s.table("staffAssignTasks")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("memberId").equals(m.get("id")))
                    out.add(agendaItem(t.get("idAppointmentTask"), null, t.getAsJsonObject("task").get("duration"), t.getAsJsonObject("task").get("name"), t.get("dateTime").getAsString(), 2));
            }
            for (JsonElement e : s.table("onboardingTasks")) {
                JsonObject t = e.getAsJsonObject();
                if (!t.get("memberId").equals(m.get("id")) || !t.has("dateTimeScheduled")) continue;
                boolean service = t.has("role") && "Service".equals(t.getAsJsonObject("role").get("name").getAsString());
                out.add(agendaItem(t.get("idMemberGroupTask"), t.get("idTask"), t.get("duration"), t.get("name"), t.get("dateTimeScheduled").getAsString(), service ? 3 : 2));
            }
            String now = LocalDateTime.now(ZoneOffset.UTC).format(UTC_DATE);
            out.removeIf(a -> a.get("date").getAsString().compareTo(now) < 0);
            out.sort(Comparator.comparing(a -> a.get("date").getAsString()));
            JsonArray rows = new JsonArray();
            out.forEach(rows::add);
            return rows;
        });

        // The center tab: the club's centers the member can pick, and one center's menu and contact.
        s.on("GET", "/members/{memberId}/centers", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("centers")) {
                JsonObject center = e.getAsJsonObject(), row = new JsonObject();
                if (!center.has("name")) continue;
                row.add("id", center.get("id"));
                row.add("name", center.get("name"));
                row.add("address", center.get("address"));
                out.add(row);
            }
            return out;
        });
        s.on("GET", "/members/{memberId}/centers/{centerId}", c -> {
            JsonObject center = s.find("centers", "id", c.param("centerId"));
            if (center == null) return StubServer.error(404, "No center " + c.param("centerId"));
            JsonObject out = new JsonObject();
            for (String f : new String[]{"id", "name", "address", "menu", "contact"}) out.add(f, center.get(f));
            return out;
        });

        // Chat: tokens for the chat server, the professionals by category, conversations and their messages.
        s.on("GET", "/members/{memberId}/chat/token", c -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", java.util.UUID.randomUUID().toString());
            token.addProperty("memberId", c.intParam("memberId"));
            token.addProperty("expiresAt", System.currentTimeMillis() + CHAT_TOKEN_SECONDS * 1000);
            s.table("chatTokens").add(token);
            JsonObject out = new JsonObject();
            out.add("token", token.get("token"));
            out.addProperty("expiresIn", CHAT_TOKEN_SECONDS);
            return out;
        });
        s.on("GET", "/members/{memberId}/chat/professionals", c -> {
            JsonObject m = s.find("members", "id", c.param("memberId"));
            java.util.Map<String, JsonArray> byCategory = new java.util.LinkedHashMap<>();
            for (JsonElement e : s.table("chatProfessionals")) {
                JsonObject p = e.getAsJsonObject();
                if (m != null && p.get("idCenter").getAsInt() == m.get("centerId").getAsInt())
                    byCategory.computeIfAbsent(p.get("category").getAsString(), k -> new JsonArray()).add(p);
            }
            JsonArray out = new JsonArray();
            byCategory.forEach((name, staff) -> {
                JsonObject category = new JsonObject();
                category.addProperty("name", name);
                category.add("staff", staff);
                out.add(category);
            });
            return out;
        });
        s.on("POST", "/members/{memberId}/chat/conversations", c -> {
            JsonObject professional = c.json().getAsJsonObject(), conversation = null;
            for (JsonElement e : s.table("conversations")) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("memberId").getAsString().equals(c.param("memberId")) && row.get("idUser").getAsInt() == professional.get("idUser").getAsInt()) conversation = row;
            }
            if (conversation == null) {
                JsonObject p = s.find("chatProfessionals", "idUser", professional.get("idUser").getAsInt());
                if (p == null) return StubServer.error(404, "No professional " + professional.get("idUser"));
                conversation = new JsonObject();
                conversation.addProperty("conversationSid", "CH" + (s.table("conversations").size() + 1) + "-" + c.param("memberId"));
                conversation.addProperty("memberId", c.intParam("memberId"));
                conversation.add("idUser", p.get("idUser"));
                conversation.add("professionalName", p.get("name"));
                s.table("conversations").add(conversation);
            }
            return conversation;
        });
        // The chat server: each call carries a token the members route issued.
        s.on("GET", "/chat/session", c -> {
            JsonObject token = chatToken(s, c);
            if (token == null) return StubServer.error(401, "Unknown or expired chat token");
            JsonObject out = new JsonObject();
            out.addProperty("identity", "member-" + token.get("memberId").getAsString());
            out.addProperty("expiresIn", (token.get("expiresAt").getAsLong() - System.currentTimeMillis()) / 1000);
            return out;
        });
        s.on("GET", "/chat/conversations/{sid}", c -> {
            JsonObject conversation = chatConversation(s, c);
            if (conversation == null) return StubServer.error(403, "Not a participant of " + c.param("sid"));
            JsonObject out = new JsonObject();
            out.add("sid", conversation.get("conversationSid"));
            return out;
        });
        s.on("GET", "/chat/conversations/{sid}/messages", c -> {
            if (chatConversation(s, c) == null) return StubServer.error(403, "Not a participant of " + c.param("sid"));
            long after = Long.parseLong(c.query.getOrDefault("after", "-1"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("chatMessages")) {
                JsonObject message = e.getAsJsonObject();
                if (message.get("conversationSid").getAsString().equals(c.param("sid")) && message.get("index").getAsLong() > after) out.add(message);
            }
            return out;
        });
        s.on("POST", "/chat/conversations/{sid}/messages", c -> {
            JsonObject conversation = chatConversation(s, c), token = chatToken(s, c);
            if (conversation == null) return StubServer.error(403, "Not a participant of " + c.param("sid"));
            long index = -1;
            for (JsonElement e : s.table("chatMessages"))
                if (e.getAsJsonObject().get("conversationSid").getAsString().equals(c.param("sid"))) index = Math.max(index, e.getAsJsonObject().get("index").getAsLong());
            JsonObject message = new JsonObject();
            message.addProperty("sid", "IM" + java.util.UUID.randomUUID());
            message.addProperty("index", index + 1);
            message.addProperty("conversationSid", c.param("sid"));
            message.addProperty("author", "member-" + token.get("memberId").getAsString());
            message.add("body", c.json().getAsJsonObject().get("body"));
            message.addProperty("dateCreated", java.time.Instant.now().toString());
            message.add("media", new JsonArray());
            s.table("chatMessages").add(message);
            return message;
        });
        s.on("GET", "/chat/media", c -> {
            if (chatToken(s, c) == null) return StubServer.error(401, "Unknown or expired chat token");
            JsonObject out = new JsonObject();
            for (String sid : c.query.getOrDefault("sids", "").split(",")) {
                JsonObject media = s.find("chatMedia", "sid", sid);
                if (media != null) out.add(sid, media.get("url"));
            }
            return out;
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

        // The push host: sends a push to the registered devices and keeps it in the history.
        s.on("POST", "/push/send", c -> {
            JsonArray all = s.table("notifications");
            int idPush = 0;
            for (JsonElement n : all) idPush = Math.max(idPush, n.getAsJsonObject().get("idPush").getAsInt());
            JsonObject push = new JsonObject();
            push.addProperty("idPush", idPush + 1);
            push.add("message", c.json().getAsJsonObject().get("message"));
            push.addProperty("date", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            push.addProperty("isRead", false);
            all.add(push);
            JsonArray tokens = new JsonArray();
            for (JsonElement t : s.table("pushTokens")) tokens.add(t.getAsJsonObject().get("token"));
            JsonObject out = push.deepCopy();
            out.add("tokens", tokens);
            return out;
        });
    }
}
