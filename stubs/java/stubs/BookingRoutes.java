// Part of the stub server (stands in for the club's servers): the endpoints of booking, induction assistant and questionnaires (area C).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

final class BookingRoutes {
    private BookingRoutes() {}

    /** The answers to a booking of a class that must be paid (its bookingInfo.payWith): buy credits, pay the fee, or either. */
    static final int CREDITS_REQUIRED = 7033, FEE_REQUIRED = 7034, FEE_OR_CREDITS = 7035;
    /** A reservation's access opens this many minutes before its class starts. */
    static final int ACCESS_OPENS = 15;

    static void register(StubServer s) {
        s.seed("booking.json");
        induction(s);
        staffTasks(s);
        questionnaires(s);
        // Each class's day is counted from today, so the timetable always has classes.
        for (JsonElement e : s.table("schedules")) {
            JsonObject sch = e.getAsJsonObject();
            if (sch.has("dayOffset")) sch.addProperty("date", LocalDate.now().plusDays(sch.get("dayOffset").getAsInt()).toString());
            // A class starting so many minutes after the server starts.
            if (sch.has("startsInMinutes")) {
                LocalDateTime start = LocalDateTime.now().withSecond(0).withNano(0).plusMinutes(sch.get("startsInMinutes").getAsInt());
                sch.addProperty("date", start.toLocalDate().toString());
                sch.addProperty("timeStart", start.toLocalTime().toString());
                sch.addProperty("timeEnd", start.plusMinutes(sch.get("duration").getAsInt()).toLocalTime().toString());
            }
        }
        // Likewise each free induction slot's day, with its id made from its date and time.
        for (JsonElement e : s.table("appointmentSlots")) {
            JsonObject slot = e.getAsJsonObject();
            if (!slot.has("dayOffset")) continue;
            String dateTime = LocalDate.now().plusDays(slot.get("dayOffset").getAsInt()) + "T" + slot.get("time").getAsString() + ":00";
            slot.addProperty("dateTime", dateTime);
            slot.addProperty("dateAndIntervalID", dateTime + "|" + slot.get("idTask").getAsString());
        }

        s.on("GET", "/booking/calendar/{memberId}/{date}", c -> {
            int member = c.intParam("memberId");
            JsonArray day = new JsonArray();
            for (JsonElement e : s.table("schedules")) {
                JsonObject sch = e.getAsJsonObject();
                if (sch.get("date").getAsString().equals(c.param("date"))) day.add(view(s, sch, member));
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("date", c.param("date"));
            entry.add("schedules", day);
            JsonArray calendar = new JsonArray();
            calendar.add(entry);
            JsonObject out = new JsonObject();
            out.add("calendar", calendar);
            return out;
        });

        s.on("GET", "/booking/places/{memberId}/{scheduleId}", c -> {
            JsonObject sch = s.find("schedules", "id", c.param("scheduleId"));
            if (sch == null) return StubServer.error(404, "No such class");
            int member = c.intParam("memberId");
            JsonArray places = new JsonArray();
            for (int n = 1; n <= sch.get("capacityAssistant").getAsInt(); n++) {
                JsonObject seat = seatHolder(s, sch.get("id").getAsInt(), n);
                JsonObject place = new JsonObject();
                place.addProperty("number", n);
                place.addProperty("state", seat == null ? 0 : seat.get("memberId").getAsInt() == member ? 2 : 1);
                places.add(place);
            }
            JsonObject out = new JsonObject();
            out.add("places", places);
            return out;
        });

        s.on("POST", "/booking/bookings/{memberId}", c -> {
            int member = c.intParam("memberId");
            JsonObject req = c.json().getAsJsonObject();
            JsonObject sch = s.find("schedules", "id", req.get("scheduleId").getAsString());
            if (sch == null) return StubServer.error(404, "No such class");
            int id = sch.get("id").getAsInt();
            JsonObject info = sch.getAsJsonObject("bookingInfo");
            if (booking(s, id, member) != null) return StubServer.error(409, "Already booked");
            if (active(s, id).size() >= sch.get("capacityAssistant").getAsInt()) return StubServer.error(409, "The class is full");
            Integer place = req.has("place") && !req.get("place").isJsonNull() ? req.get("place").getAsInt() : null;
            if (info.get("isNumberedSeat").getAsBoolean()) {
                if (place == null || place < 1 || place > sch.get("capacityAssistant").getAsInt()) return StubServer.error(400, "Choose a seat");
                if (seatHolder(s, id, place) != null) return StubServer.error(409, "The seat is taken");
            }
            JsonObject m = s.find("members", "id", member);
            // A class paid with credits takes one of the member's; one paid by its fee alone can't be booked here.
            String payWith = info.has("payWith") ? info.get("payWith").getAsString() : "credits";
            if (info.get("isPayment").getAsBoolean() && (payWith.equals("fee") || m == null || !m.has("credits") || m.get("credits").getAsInt() < 1)) {
                StubServer.Reply r = StubServer.error(402, payWith.equals("fee") ? "This class must be paid: pay its fee."
                    : payWith.equals("both") ? "This class must be paid: buy credits or pay its fee." : "This class must be paid: buy credits.");
                ((JsonObject) r.body()).getAsJsonArray("errors").get(0).getAsJsonObject()
                    .addProperty("code", payWith.equals("fee") ? FEE_REQUIRED : payWith.equals("both") ? FEE_OR_CREDITS : CREDITS_REQUIRED);
                return r;
            }
            if (info.get("isPayment").getAsBoolean()) m.addProperty("credits", m.get("credits").getAsInt() - 1);
            JsonObject b = new JsonObject();
            b.addProperty("id", 9000 + s.table("bookings").size() + 1);
            b.addProperty("memberId", member);
            b.addProperty("scheduleId", id);
            if (place != null) b.addProperty("place", place);
            b.addProperty("cancelled", false);
            s.table("bookings").add(b);
            return null;
        });

        s.on("DELETE", "/booking/bookings/{memberId}/{scheduleId}", c -> {
            JsonObject b = booking(s, c.intParam("scheduleId"), c.intParam("memberId"));
            if (b == null) return StubServer.error(404, "No such booking");
            b.addProperty("cancelled", true);
            b.addProperty("cancelCode", c.query.getOrDefault("cancelCode", "0"));
            return null;
        });

        s.on("GET", "/booking/favorites/{memberId}", c -> {
            JsonArray ids = new JsonArray();
            for (JsonElement e : s.table("favorites"))
                if (e.getAsJsonObject().get("memberId").getAsInt() == c.intParam("memberId")) ids.add(e.getAsJsonObject().get("activityId"));
            JsonObject out = new JsonObject();
            out.add("activities", ids);
            return out;
        });

        s.on("POST", "/booking/favorites/{memberId}/{activityId}", c -> {
            if (favorite(s, c.intParam("memberId"), c.intParam("activityId")) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("memberId", c.intParam("memberId"));
                f.addProperty("activityId", c.intParam("activityId"));
                s.table("favorites").add(f);
            }
            return null;
        });

        s.on("DELETE", "/booking/favorites/{memberId}/{activityId}", c -> {
            JsonObject f = favorite(s, c.intParam("memberId"), c.intParam("activityId"));
            if (f == null) return StubServer.error(404, "Not a favourite");
            s.table("favorites").remove(f);
            return null;
        });

        // The member's reservations, one entry per date (the app asks by its user id).
        s.on("GET", "/booking/reservations/{userId}", c -> {
            JsonObject m = member(s, c.param("userId"));
            if (m == null) return StubServer.error(404, "No such member");
            int member = m.get("id").getAsInt();
            JsonArray days = new JsonArray();
            for (JsonElement e : s.table("schedules")) {
                JsonObject sch = e.getAsJsonObject();
                if (booking(s, sch.get("id").getAsInt(), member) == null) continue;
                JsonObject day = null;
                for (JsonElement d : days)
                    if (d.getAsJsonObject().get("dateProgram").getAsString().equals(sch.get("date").getAsString())) day = d.getAsJsonObject();
                if (day == null) {
                    day = new JsonObject();
                    day.addProperty("dateProgram", sch.get("date").getAsString());
                    day.add("schedules", new JsonArray());
                    days.add(day);
                }
                day.getAsJsonArray("schedules").add(access(view(s, sch, member)));
            }
            JsonObject out = new JsonObject();
            out.add("aaData", days);
            return out;
        });

        // May the member enter the club now? A member of another club, or one marked "accessDenied", may not.
        s.on("GET", "/booking/access/{centerId}/{userId}", c -> {
            JsonObject m = member(s, c.param("userId"));
            if (m == null) return StubServer.error(404, "No such member");
            if (m.has("accessDenied") && m.get("accessDenied").getAsBoolean()) return StubServer.error(403, "Your membership does not allow access now");
            if (!m.has("centerId") || m.get("centerId").getAsInt() != c.intParam("centerId")) return StubServer.error(403, "You are not a member of this club");
            return new JsonObject();
        });
    }

    /** The induction assistant: the member's tasks, their free slots and appointments. */
    static void induction(StubServer s) {
        s.on("GET", "/members/{memberId}/onboarding/tasks", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("onboardingTasks"))
                if (e.getAsJsonObject().get("memberId").getAsInt() == c.intParam("memberId")) out.add(e);
            return out;
        });
        s.on("GET", "/members/{memberId}/onboarding/instances/{instanceId}/availability/{centerUid}", c -> {
            JsonObject task = task(s, c.intParam("memberId"), c.intParam("instanceId"));
            if (task == null) return StubServer.error(404, "No such task");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("appointmentSlots")) {
                JsonObject slot = e.getAsJsonObject();
                if (slot.get("idTask").getAsInt() == task.get("idTask").getAsInt() && !slot.has("memberId")) out.add(slot);
            }
            return out;
        });
        s.on("POST", "/members/{memberId}/onboarding/appointments", c -> {
            JsonObject req = c.json().getAsJsonObject();
            JsonObject slot = s.find("appointmentSlots", "dateAndIntervalID", req.get("appointmentTaskCenterUID").getAsString());
            if (slot == null || slot.has("memberId")) return StubServer.error(409, "The slot is not free");
            JsonObject task = task(s, c.intParam("memberId"), req.get("taskInstanceId").getAsInt());
            if (task == null || task.get("idTask").getAsInt() != slot.get("idTask").getAsInt()) return StubServer.error(404, "No such task");
            slot.addProperty("memberId", c.intParam("memberId"));
            task.addProperty("state", 1);
            task.add("dateTimeScheduled", slot.get("dateTime"));
            return null;
        });
        s.on("GET", "/members/{memberId}/onboarding/instances/{instanceId}/tasks/{taskId}", c -> {
            JsonObject task = s.find("onboardingTasks", "idMemberGroupTask", c.param("instanceId"));
            if (task == null || !task.has("dateTimeScheduled")) return StubServer.error(404, "No appointment");
            JsonObject out = new JsonObject();
            out.add("task", task);
            out.add("dateTime", task.get("dateTimeScheduled"));
            for (String k : new String[]{"role", "staff", "rooms", "amountCredits"}) if (task.has(k)) out.add(k, task.get(k));
            return out;
        });
        s.on("POST", "/members/{memberId}/onboarding/instances/{instanceId}/cancel", c -> {
            JsonObject task = s.find("onboardingTasks", "idMemberGroupTask", c.param("instanceId"));
            if (task == null || !task.has("dateTimeScheduled")) return StubServer.error(404, "No appointment");
            for (JsonElement e : s.table("appointmentSlots")) {
                JsonObject slot = e.getAsJsonObject();
                if (slot.get("dateTime").equals(task.get("dateTimeScheduled"))) slot.remove("memberId");
            }
            task.remove("dateTimeScheduled");
            task.addProperty("state", 0);
            return null;
        });
    }

    /** The appointments that the club's staff assigned to the member, read and cancelled by their id. */
    static void staffTasks(StubServer s) {
        s.on("GET", "/members/{memberId}/onboarding/staff-tasks/{id}", c -> {
            JsonObject t = s.find("staffAssignTasks", "idAppointmentTask", c.param("id"));
            if (t == null || t.get("memberId").getAsInt() != c.intParam("memberId")) return StubServer.error(404, "No appointment");
            return t;
        });
        s.on("POST", "/members/{memberId}/onboarding/staff-tasks/{id}/cancel", c -> {
            JsonObject t = s.find("staffAssignTasks", "idAppointmentTask", c.param("id"));
            if (t == null || t.get("memberId").getAsInt() != c.intParam("memberId")) return StubServer.error(404, "No appointment");
            s.table("staffAssignTasks").remove(t);
            return null;
        });
    }

    /** The member's task whose idTask or instance (idMemberGroupTask) is id, or null. */
    static JsonObject task(StubServer s, int memberId, int id) {
        for (JsonElement e : s.table("onboardingTasks")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("memberId").getAsInt() == memberId && (t.get("idTask").getAsInt() == id || t.get("idMemberGroupTask").getAsInt() == id)) return t;
        }
        return null;
    }

    /** The member's questionnaires: the list with their state, one with its pages (and answers once sent), and sending answers. */
    static void questionnaires(StubServer s) {
        s.on("GET", "/members/{memberId}/questionnaires", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("questionnaires")) {
                JsonObject q = e.getAsJsonObject(), row = new JsonObject();
                if (q.has("induction")) continue;
                row.add("idQuestionnaire", q.get("idQuestionnaire"));
                row.add("name", q.get("name"));
                if (q.has("description")) row.add("description", q.get("description"));
                JsonObject done = answers(s, c.intParam("memberId"), q.get("idQuestionnaire").getAsInt());
                if (done != null) row.add("completedOn", done.get("completedOn"));
                out.add(row);
            }
            return out;
        });
        s.on("GET", "/members/{memberId}/questionnaires/{id}", c -> {
            JsonObject q = s.find("questionnaires", "idQuestionnaire", c.param("id"));
            if (q == null) return StubServer.error(404, "No such questionnaire");
            JsonObject out = q.deepCopy();
            JsonObject done = answers(s, c.intParam("memberId"), c.intParam("id"));
            if (done != null) for (JsonElement p : out.getAsJsonArray("pages"))
                for (JsonElement qe : p.getAsJsonObject().getAsJsonArray("questions"))
                    for (JsonElement a : done.getAsJsonArray("answers"))
                        if (a.getAsJsonObject().get("idQuestion").equals(qe.getAsJsonObject().get("idQuestion")))
                            qe.getAsJsonObject().add("result", a.getAsJsonObject().get("result"));
            return out;
        });
        // The induction survey is a questionnaire of its own, asked before the assistant is created.
        s.on("GET", "/members/{memberId}/onboarding/form", c -> {
            JsonObject q = s.find("questionnaires", "induction", true);
            return q == null ? StubServer.error(404, "No induction survey") : q;
        });
        s.on("POST", "/members/{memberId}/questionnaires/{id}/answers", c -> {
            if (s.find("questionnaires", "idQuestionnaire", c.param("id")) == null) return StubServer.error(404, "No such questionnaire");
            JsonArray answers = c.json().getAsJsonObject().getAsJsonArray("answers");
            if (answers == null || answers.isEmpty()) return StubServer.error(400, "Nothing was answered");
            JsonObject row = new JsonObject();
            row.addProperty("memberId", c.intParam("memberId"));
            row.addProperty("idQuestionnaire", c.intParam("id"));
            row.addProperty("completedOn", LocalDate.now().toString());
            row.add("answers", answers);
            s.table("questionnaireAnswers").add(row);
            return null;
        });
    }

    private static JsonObject answers(StubServer s, int member, int id) {
        for (JsonElement e : s.table("questionnaireAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("memberId").getAsInt() == member && a.get("idQuestionnaire").getAsInt() == id) return a;
        }
        return null;
    }

    static JsonObject member(StubServer s, String userId) {
        JsonObject m = s.find("members", "userId", userId);
        return m != null ? m : s.find("members", "id", userId);
    }

    /** The class as the member sees it: its booking state, taken places and whether it is a favourite. */
    private static JsonObject view(StubServer s, JsonObject sch, int member) {
        JsonObject out = sch.deepCopy();
        int id = sch.get("id").getAsInt();
        int booked = active(s, id).size();
        int state = booking(s, id, member) != null ? 3 : booked >= sch.get("capacityAssistant").getAsInt() ? 2 : 1;
        out.addProperty("bookingState", state);
        out.addProperty("bookingStateText", state == 3 ? "Cancel booking" : state == 2 ? "Full" : "Book");
        JsonObject info = out.getAsJsonObject("bookingInfo");
        info.addProperty("isReservable", state == 1);
        info.addProperty("bookedPlaces", booked);
        out.addProperty("favorite", favorite(s, member, sch.getAsJsonObject("activity").get("id").getAsInt()) != null);
        return out;
    }

    /** A reservation from ACCESS_OPENS minutes before its start to its end gives access (12); before that a streaming one waits for it (13). */
    private static JsonObject access(JsonObject res) {
        LocalDateTime start = LocalDateTime.of(LocalDate.parse(res.get("date").getAsString()), LocalTime.parse(res.get("timeStart").getAsString()));
        LocalDateTime now = LocalDateTime.now();
        if (!now.isBefore(start.minusMinutes(ACCESS_OPENS)) && now.isBefore(start.plusMinutes(res.get("duration").getAsInt()))) {
            res.addProperty("bookingState", 12);
            res.addProperty("bookingStateText", "Access");
        } else if (now.isBefore(start) && res.getAsJsonObject("bookingInfo").get("isStreaming").getAsBoolean()) {
            res.addProperty("bookingState", 13);
            res.addProperty("bookingStateText", "Waiting to access");
        }
        return res;
    }

    private static List<JsonObject> active(StubServer s, int scheduleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("scheduleId").getAsInt() == scheduleId && !b.get("cancelled").getAsBoolean()) out.add(b);
        }
        return out;
    }

    private static JsonObject booking(StubServer s, int scheduleId, int member) {
        for (JsonObject b : active(s, scheduleId)) if (b.get("memberId").getAsInt() == member) return b;
        return null;
    }

    private static JsonObject seatHolder(StubServer s, int scheduleId, int place) {
        for (JsonObject b : active(s, scheduleId)) if (b.has("place") && !b.get("place").isJsonNull() && b.get("place").getAsInt() == place) return b;
        return null;
    }

    private static JsonObject favorite(StubServer s, int member, int activityId) {
        for (JsonElement e : s.table("favorites")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("memberId").getAsInt() == member && f.get("activityId").getAsInt() == activityId) return f;
        }
        return null;
    }
}
