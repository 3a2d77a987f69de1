// Part of the stub server (stands in for the club's servers): adding exercises, classes and sports to a session, or swapping one (area D).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class AddReplaceRoutes {
    private AddReplaceRoutes() {}

    static void register(StubServer s) {
        s.seed("addreplace.json");

        s.on("GET", "/booking/activities-sports", c -> {
            JsonObject body = new JsonObject();
            body.add("activities", s.table("centerActivities").deepCopy());
            body.add("sports", s.table("sports").deepCopy());
            return body;
        });

        s.on("GET", "/workout/exercises", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject e : TrainingRoutes.rows(s, "objectiveExercises", "idTypeObjetive", new JsonPrimitive(c.query.get("objective")))) out.add(e);
            JsonObject body = new JsonObject();
            body.add("exercises", out);
            return body;
        });

        // Each element goes to the end of the session that its week and day name, in the routine of the path;
        // the answer is that session (the app counts only a 200 as done).
        s.on("POST", "/workout/members/{userId}/workouts/{idWorkoutHeader}/exercises", c -> {
            JsonObject last = null;
            for (JsonElement el : c.json().getAsJsonArray()) {
                JsonObject add = el.getAsJsonObject();
                JsonObject session = session(s, c, add.get("numberWeek").getAsInt(), add.get("numberDay").getAsInt());
                if (session == null) return StubServer.error(404, "No session");
                JsonObject row = new JsonObject();
                row.add("sessionId", session.get("id"));
                fill(s, row, add.has("idActivity") ? add.get("idActivity").getAsInt() : 0,
                        add.has("sportSessionId") ? add.get("sportSessionId").getAsInt() : 0,
                        add.has("idExercise") ? add.get("idExercise").getAsInt() : 0);
                if (add.has("timeDuration") || add.has("distance")) {
                    JsonObject execution = new JsonObject();
                    execution.addProperty("numberSerie", 1);
                    if (add.has("timeDuration")) execution.add("timeDuration", add.get("timeDuration"));
                    if (add.has("distance")) execution.add("distance", add.get("distance"));
                    JsonArray executions = new JsonArray();
                    executions.add(execution);
                    row.add("executions", executions);
                }
                int id = nextId(s, "routineExercises", "id");
                row.addProperty("id", id);
                row.addProperty("idExerciseDetail", nextId(s, "routineExercises", "idExerciseDetail"));
                row.addProperty("isCompleted", false);
                s.table("routineExercises").add(row);
                last = session;
            }
            return last == null ? new JsonObject() : sessionBody(s, c, last);
        });

        // The element idExerciseDetail names becomes the new activity, the new sport, or else the exercise typeReplaceElement.
        s.on("PUT", "/workout/members/{userId}/workouts/{idWorkoutHeader}/exercises", c -> {
            JsonObject swap = c.json().getAsJsonObject().getAsJsonObject("exerciseToBeReplace");
            JsonObject row = s.find("routineExercises", "idExerciseDetail", swap.get("idExerciseDetail").getAsString());
            if (row == null) return StubServer.error(404, "No exercise");
            for (String f : new String[]{"idActivity", "idSport", "executions", "description", "urlVideo", "urlExternalVideo"}) row.remove(f);
            fill(s, row, swap.get("idNewActivity").getAsInt(), swap.get("idNewSport").getAsInt(), swap.get("typeReplaceElement").getAsInt());
            return sessionBody(s, c, s.find("routineSessions", "id", row.get("sessionId").getAsString()));
        });
    }

    /** A session as the app reads it, with its exercises. */
    private static JsonObject sessionBody(StubServer s, StubServer.Call c, JsonObject session) {
        JsonObject body = new JsonObject();
        body.add("idWorkoutHeader", new JsonPrimitive(c.intParam("idWorkoutHeader")));
        body.add("numberSession", session.get("numberSession"));
        body.add("numberWeek", session.get("numberSessionWeek"));
        body.add("numberDay", session.get("numberSessionDay"));
        JsonArray exercises = new JsonArray();
        for (JsonObject e : TrainingRoutes.rows(s, "routineExercises", "sessionId", session.get("id"))) exercises.add(e);
        body.add("exercises", exercises);
        return body;
    }

    /** Makes row the center class idActivity, the sport idSport, or else the objective exercise idExercise. */
    private static void fill(StubServer s, JsonObject row, int idActivity, int idSport, int idExercise) {
        JsonObject from;
        if (idActivity > 0) {
            from = s.find("centerActivities", "id", idActivity);
            row.addProperty("idActivity", idActivity);
            row.addProperty("idExercise", 0);
            row.addProperty("idTypeWorkout", 0);
        } else if (idSport > 0) {
            from = s.find("sports", "id", idSport);
            row.addProperty("idSport", idSport);
            row.addProperty("idExercise", 0);
            row.addProperty("idTypeWorkout", 13);
        } else {
            from = s.find("objectiveExercises", "id", idExercise);
            row.addProperty("idExercise", idExercise);
            if (from != null) row.add("idTypeWorkout", from.get("idTypeObjetive"));
        }
        if (from == null) return;
        row.add("name", from.has("name") ? from.get("name") : from.get("title"));
        if (from.has("description")) row.add("description", from.get("description"));
        if (from.has("idGroupMuscle")) row.add("idGroupMuscle", from.get("idGroupMuscle"));
    }

    private static JsonObject session(StubServer s, StubServer.Call c, int week, int day) {
        JsonObject routine = s.find("routines", "idWorkoutHeader", c.param("idWorkoutHeader"));
        JsonObject member = TrainingRoutes.member(s, c);
        if (routine == null || member == null || !routine.get("memberId").getAsString().equals(member.get("id").getAsString())) return null;
        for (JsonObject session : TrainingRoutes.rows(s, "routineSessions", "routineId", routine.get("id"))) {
            if (session.get("numberSessionWeek").getAsInt() == week && session.get("numberSessionDay").getAsInt() == day) return session;
        }
        return null;
    }

    static int nextId(StubServer s, String table, String field) {
        int max = 0;
        for (JsonElement r : s.table(table)) {
            JsonElement v = r.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull()) max = Math.max(max, v.getAsInt());
        }
        return max + 1;
    }
}
