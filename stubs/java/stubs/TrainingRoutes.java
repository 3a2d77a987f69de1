// Part of the stub server (stands in for the club's servers): the endpoints of training, self-training and virtual classes (area D).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

final class TrainingRoutes {
    private TrainingRoutes() {}

    static void register(StubServer s) {
        s.seed("training.json");
        AddReplaceRoutes.register(s);

        s.on("GET", "/workout/members/{userId}/sessions", c -> {
            JsonObject routine = routine(s, c);
            if (routine == null) return StubServer.error(404, "No routine");
            JsonObject resume = routine.deepCopy();
            resume.remove("id");
            resume.remove("memberId");
            JsonArray sessions = new JsonArray();
            for (JsonObject session : rows(s, "routineSessions", "routineId", routine.get("id"))) {
                JsonObject out = session.deepCopy();
                out.addProperty("sessionState", has(session, "dateCompleted") ? 0 : 1);
                sessions.add(out);
            }
            JsonObject body = new JsonObject();
            body.add("memberWorkoutResume", resume);
            body.add("memberWorkoutSessions", sessions);
            return body;
        });

        s.on("GET", "/workout/members/{userId}/sessions/{week}/{day}", c -> {
            JsonObject session = session(s, c);
            if (session == null) return StubServer.error(404, "No session");
            JsonObject body = new JsonObject();
            body.add("idWorkoutHeader", routine(s, c).get("idWorkoutHeader"));
            body.add("numberSession", session.get("numberSession"));
            body.add("numberWeek", session.get("numberSessionWeek"));
            body.add("numberDay", session.get("numberSessionDay"));
            JsonArray exercises = new JsonArray();
            for (JsonObject e : rows(s, "routineExercises", "sessionId", session.get("id"))) exercises.add(exercise(s, e));
            body.add("exercises", exercises);
            return body;
        });

        exerciseRoutes(s);

        // Self-training: objectives with their templates, a template's sessions, and assigning one as the member's routine.
        s.on("GET", "/workout/members/{userId}/self-training/objectives", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement o : s.table("selfTrainingObjectives")) {
                JsonObject objective = o.getAsJsonObject().deepCopy();
                JsonArray templates = new JsonArray();
                for (JsonObject t : rows(s, "selfTrainingTemplates", "objectiveId", objective.get("id"))) templates.add(t);
                objective.add("templates", templates);
                out.add(objective);
            }
            return out;
        });
        s.on("GET", "/workout/members/{userId}/self-training/templates/{id}", c -> {
            JsonObject m = member(s, c);
            JsonObject t = s.find("selfTrainingTemplates", "id", c.param("id"));
            if (m == null || t == null) return StubServer.error(404, "No template");
            JsonObject objective = s.find("selfTrainingObjectives", "id", t.get("objectiveId").getAsString());
            JsonObject body = new JsonObject();
            body.add("idTemplate", t.get("id"));
            body.add("name", t.get("description"));
            body.add("imageGoalBackground", objective.get("urlPhoto"));
            body.add("urlImageGoalBackground", objective.get("urlPhoto"));
            body.add("objetiveDescription", objective.get("name"));
            body.addProperty("isAssigned", m.has("selfTrainingTemplateId") && m.get("selfTrainingTemplateId").getAsString().equals(c.param("id")));
            JsonArray sessions = new JsonArray();
            // Once assigned, the sessions are the member's routine's, with their week, day and workout header.
            if (body.get("isAssigned").getAsBoolean()) for (JsonObject session : rows(s, "routineSessions", "routineId", routine(s, c).get("id"))) {
                JsonObject out = session.deepCopy();
                JsonArray exercises = new JsonArray();
                for (JsonObject e : rows(s, "routineExercises", "sessionId", session.get("id"))) exercises.add(exercise(s, e));
                out.add("exercises", exercises);
                sessions.add(out);
            }
            else for (JsonObject session : rows(s, "selfTrainingSessions", "templateId", t.get("id"))) {
                JsonObject out = session.deepCopy();
                JsonArray exercises = new JsonArray();
                for (JsonObject e : rows(s, "selfTrainingExercises", "sessionId", session.get("id"))) exercises.add(e);
                out.add("exercises", exercises);
                sessions.add(out);
            }
            body.add("sessions", sessions);
            return body;
        });
        s.on("POST", "/workout/members/{userId}/self-training/templates/{id}/assign", c -> {
            JsonObject m = member(s, c);
            JsonObject t = s.find("selfTrainingTemplates", "id", c.param("id"));
            if (m == null || t == null) return StubServer.error(404, "No template");
            m.addProperty("selfTrainingTemplateId", c.intParam("id"));
            // The template becomes the member's routine: a new workout header, one session a day of week 1.
            JsonObject routine = routine(s, c);
            if (routine == null) {
                routine = new JsonObject();
                routine.addProperty("id", AddReplaceRoutes.nextId(s, "routines", "id"));
                routine.add("memberId", m.get("id"));
                s.table("routines").add(routine);
            }
            for (JsonObject old : rows(s, "routineSessions", "routineId", routine.get("id"))) s.table("routineSessions").remove(old);
            routine.addProperty("idWorkoutHeader", AddReplaceRoutes.nextId(s, "routines", "idWorkoutHeader"));
            routine.add("nameWorkout", t.get("description"));
            routine.add("goal", s.find("selfTrainingObjectives", "id", t.get("objectiveId").getAsString()).get("name"));
            for (JsonObject ts : rows(s, "selfTrainingSessions", "templateId", t.get("id"))) {
                JsonObject session = new JsonObject();
                session.addProperty("id", AddReplaceRoutes.nextId(s, "routineSessions", "id"));
                session.add("routineId", routine.get("id"));
                session.add("numberSession", ts.get("numberSession"));
                session.addProperty("numberSessionWeek", 1);
                session.add("numberSessionDay", ts.get("numberSession"));
                s.table("routineSessions").add(session);
                for (JsonObject te : rows(s, "selfTrainingExercises", "sessionId", ts.get("id"))) {
                    JsonObject e = te.deepCopy();
                    e.add("sessionId", session.get("id"));
                    e.addProperty("id", AddReplaceRoutes.nextId(s, "routineExercises", "id"));
                    e.addProperty("idExerciseDetail", AddReplaceRoutes.nextId(s, "routineExercises", "idExerciseDetail"));
                    e.addProperty("isCompleted", false);
                    s.table("routineExercises").add(e);
                }
            }
            return null;
        });

        // The training calendar: entries the member logged (center classes, sports, machines) and their notes.
        s.on("GET", "/workout/members/{userId}/calendar", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            String from = c.query.getOrDefault("dateFrom", ""), to = c.query.getOrDefault("dateTo", "\uffff");
            JsonArray exercises = new JsonArray();
            for (JsonObject r : rows(s, "calendarRegisters", "memberId", m.get("id"))) {
                String date = r.get("dateCompleted").getAsString();
                if (date.compareTo(from) >= 0 && date.substring(0, Math.min(date.length(), to.length())).compareTo(to) <= 0) exercises.add(r);
            }
            JsonObject body = new JsonObject();
            body.add("exercises", exercises);
            return body;
        });
        s.on("GET", "/workout/members/{userId}/calendar/registers/{idRegister}/observations", c -> {
            JsonObject r = s.find("calendarRegisters", "id", c.param("idRegister"));
            if (r == null) return StubServer.error(404, "No entry");
            JsonObject body = new JsonObject();
            body.addProperty("observation", has(r, "observation") ? r.get("observation").getAsString() : "");
            return body;
        });
        s.on("POST", "/workout/members/{userId}/calendar/registers", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject p = c.json().getAsJsonObject();
            JsonObject r = new JsonObject();
            long id = 9000 + s.table("calendarRegisters").size() + 1;
            r.addProperty("id", id);
            r.addProperty("idRegister", id);
            r.add("memberId", m.get("id"));
            copyRegister(p, r);
            s.table("calendarRegisters").add(r);
            JsonObject body = new JsonObject();
            body.addProperty("idRegister", id);
            return body;
        });
        s.on("PUT", "/workout/members/{userId}/calendar/registers", c -> {
            JsonObject p = c.json().getAsJsonObject();
            JsonObject r = p.has("idRegister") && !p.get("idRegister").isJsonNull()
                    ? s.find("calendarRegisters", "id", p.get("idRegister").getAsString()) : null;
            if (r == null) return StubServer.error(404, "No entry");
            copyRegister(p, r);
            return null;
        });

        // An exercise's history: the member's done series, one entry a month (newest month first).
        s.on("GET", "/workout/members/{userId}/workouts/{idWorkoutHeader}/exercises/{idExercise}/history", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            java.util.TreeMap<String, JsonArray> months = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
            for (JsonObject h : rows(s, "exerciseHistory", "memberId", m.get("id"))) {
                if (!h.get("idExercise").getAsString().equals(c.param("idExercise"))) continue;
                months.computeIfAbsent(h.get("dateCompleted").getAsString().substring(0, 7), k -> new JsonArray()).add(h);
            }
            JsonArray out = new JsonArray();
            months.forEach((yearMonth, sessions) -> {
                JsonObject month = new JsonObject();
                month.addProperty("month", Integer.parseInt(yearMonth.substring(5, 7)));
                month.add("sessions", sessions);
                out.add(month);
            });
            return out;
        });

        // A center's virtual classes by category; a premium video's url is left out.
        s.on("GET", "/api/virtual-classes/{centerId}/categories", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject cat : rows(s, "virtualCategories", "centerId", new com.google.gson.JsonPrimitive(c.param("centerId")))) {
                JsonObject category = cat.deepCopy();
                JsonArray videos = new JsonArray();
                for (JsonObject v : rows(s, "virtualVideos", "categoryId", cat.get("id"))) {
                    JsonObject video = v.deepCopy();
                    if (!video.get("isFree").getAsBoolean()) video.remove("url");
                    videos.add(video);
                }
                category.add("videos", videos);
                out.add(category);
            }
            return out;
        });

        // Finishing stamps the session done; validateAll validates its exercises still pending.
        s.on("POST", "/workout/members/{userId}/sessions/{week}/{day}/finish", c -> {
            JsonObject session = session(s, c);
            if (session == null) return StubServer.error(404, "No session");
            String now = LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString();
            session.addProperty("dateCompleted", now);
            session.add("totalTimeSessionMade", session.get("totalTimeSession"));
            if (c.json().getAsJsonObject().get("validateAll").getAsBoolean()) {
                for (JsonObject e : rows(s, "routineExercises", "sessionId", session.get("id"))) {
                    if (!e.has("isCompleted") || !e.get("isCompleted").getAsBoolean())
                        if (!has(e, "dateValidation") && !has(e, "dateCancelation")) e.addProperty("dateValidation", now);
                }
            }
            return null;
        });
    }

    private static void exerciseRoutes(StubServer s) {
        s.on("POST", "/workout/members/{userId}/exercises/{idExerciseDetail}/validate", c -> {
            JsonObject e = exerciseRow(s, c);
            if (e == null) return StubServer.error(404, "No exercise");
            e.addProperty("dateValidation", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
            e.addProperty("isCompleted", true);
            return null;
        });

        // Cancelling keeps the reason and answers with the exercise as it is left.
        s.on("POST", "/workout/members/{userId}/workouts/{idWorkoutHeader}/exercises/{idExerciseDetail}/cancel", c -> {
            JsonObject e = exerciseRow(s, c);
            if (e == null) return StubServer.error(404, "No exercise");
            e.addProperty("dateCancelation", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString());
            e.addProperty("cancelReason", Integer.parseInt(c.query.get("reason")));
            return exercise(s, e);
        });
    }

    /** A logged entry's fields as the app sends them, stored as the app reads them back. */
    private static void copyRegister(JsonObject p, JsonObject r) {
        for (String f : new String[]{"idActivity", "idSport", "idExercise", "observation"}) if (p.has(f)) r.add(f, p.get(f));
        if (p.has("datePerformed")) r.add("dateCompleted", p.get("datePerformed"));
        if (p.has("duration")) r.add("timeDuration", p.get("duration"));
        if (p.has("distance")) r.add("distance", p.get("distance"));
        if (p.has("rest")) r.add("timeRestSeconds", p.get("rest"));
        if (p.has("load")) r.add("weight", p.get("load"));
        if (p.has("weight")) r.add("weightKg", p.get("weight"));
        if (p.has("numberRepetition")) r.add("numberRepetition", p.get("numberRepetition"));
        if (p.has("numberSeries")) r.add("numberSerie", p.get("numberSeries"));
    }

    /** The exercise row of the member's routine that the path names. */
    private static JsonObject exerciseRow(StubServer s, StubServer.Call c) {
        JsonObject routine = routine(s, c);
        if (routine == null) return null;
        JsonObject e = s.find("routineExercises", "idExerciseDetail", c.param("idExerciseDetail"));
        if (e == null) return null;
        JsonObject session = s.find("routineSessions", "id", e.get("sessionId").getAsString());
        return session.get("routineId").equals(routine.get("id")) ? e : null;
    }

    /** The member that the path's userId names, by its userId field or its id. */
    static JsonObject member(StubServer s, StubServer.Call c) {
        JsonObject m = s.find("members", "userId", c.param("userId"));
        return m != null ? m : s.find("members", "id", c.param("userId"));
    }

    private static JsonObject routine(StubServer s, StubServer.Call c) {
        JsonObject m = member(s, c);
        return m == null ? null : s.find("routines", "memberId", m.get("id").getAsString());
    }

    private static JsonObject session(StubServer s, StubServer.Call c) {
        JsonObject routine = routine(s, c);
        if (routine == null) return null;
        for (JsonObject session : rows(s, "routineSessions", "routineId", routine.get("id"))) {
            if (session.get("numberSessionWeek").getAsString().equals(c.param("week"))
                    && session.get("numberSessionDay").getAsString().equals(c.param("day"))) return session;
        }
        return null;
    }

    /** An exercise row as the app reads it: the ids of its routine filled in. */
    private static JsonObject exercise(StubServer s, JsonObject row) {
        JsonObject e = row.deepCopy();
        JsonObject session = s.find("routineSessions", "id", row.get("sessionId").getAsString());
        JsonObject routine = s.find("routines", "id", session.get("routineId").getAsString());
        e.add("idWorkoutHeader", routine.get("idWorkoutHeader"));
        return e;
    }

    static java.util.List<JsonObject> rows(StubServer s, String table, String field, JsonElement value) {
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonElement r : s.table(table)) {
            JsonElement v = r.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value.getAsString())) out.add(r.getAsJsonObject());
        }
        return out;
    }

    static boolean has(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && !o.get(field).getAsString().isEmpty();
    }
}
