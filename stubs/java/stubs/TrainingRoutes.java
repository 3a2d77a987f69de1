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
