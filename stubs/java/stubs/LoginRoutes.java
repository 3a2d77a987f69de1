// Part of the stub server (stands in for the club's servers): the endpoints of login and sign-up (area A).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

final class LoginRoutes {
    private LoginRoutes() {}

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.seed("login.json");

        // The login: one account answers its session; several that share the credentials answer
        // the accounts with a hash, and the pick comes back with that hash and the center's id.
        s.on("POST", "/members/login", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String password = text(body, "password");
            String email = text(body, "email");
            if (has(body, "hash")) {
                JsonObject pending = s.find("loginHashes", "hash", text(body, "hash"));
                if (pending == null) return StubServer.error(401, "The login has expired");
                email = text(pending, "email");
            }
            List<JsonObject> accounts = new ArrayList<>();
            for (JsonElement e : s.table("members")) {
                JsonObject m = e.getAsJsonObject();
                if (email != null && email.equalsIgnoreCase(text(m, "email")) && text(m, "password").equals(password)
                        && (!has(body, "centerId") || body.get("centerId").getAsInt() == m.get("centerId").getAsInt())) {
                    accounts.add(m);
                }
            }
            if (accounts.isEmpty()) return StubServer.error(401, "The e-mail or the password is wrong");
            if (accounts.size() == 1) return session(s, accounts.get(0));
            JsonObject pending = new JsonObject();
            pending.addProperty("hash", UUID.randomUUID().toString());
            pending.addProperty("email", email);
            s.table("loginHashes").add(pending);
            JsonArray list = new JsonArray();
            for (JsonObject m : accounts) {
                JsonObject a = new JsonObject();
                JsonObject center = s.find("centers", "id", m.get("centerId").getAsInt());
                a.add("memberId", m.get("id"));
                a.addProperty("name", text(m, "name") + " " + text(m, "surname"));
                a.add("photo", m.get("photo"));
                a.add("centerId", m.get("centerId"));
                a.addProperty("centerName", center == null ? "" : text(center, "name"));
                list.add(a);
            }
            JsonObject out = new JsonObject();
            out.add("hash", pending.get("hash"));
            out.add("accounts", list);
            return out;
        });

        s.on("GET", "/members/{memberId}/session", call -> {
            JsonObject m = s.find("members", "id", call.param("memberId"));
            return m == null ? StubServer.error(404, "No member") : session(s, m);
        });

        // Onboarding steps: the center pick and the acceptance of the center's terms.
        s.on("POST", "/members/{memberId}/steps/{step}", call -> {
            JsonObject m = s.find("members", "id", call.param("memberId"));
            if (m == null) return StubServer.error(404, "No member");
            switch (call.param("step")) {
                case "center" -> {
                    int centerId = call.json().getAsJsonObject().get("centerId").getAsInt();
                    if (s.find("centers", "id", centerId) == null) return StubServer.error(404, "No center");
                    m.addProperty("centerId", centerId);
                }
                case "terms" -> m.addProperty("termsAccepted", true);
                default -> { return StubServer.error(404, "No step " + call.param("step")); }
            }
            return session(s, m);
        });

        s.on("GET", "/tg-center/centers", call -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("centers")) {
                JsonObject c = e.getAsJsonObject(), a = new JsonObject();
                a.add("id", c.get("id"));
                a.add("name", c.get("name"));
                a.add("address", c.get("address"));
                out.add(a);
            }
            return out;
        });

        // The centers open for sign-up to the app that the X-idtgcustom header names.
        s.on("GET", "/tg-center/centers/sign-up", call -> {
            String app = call.headers.getFirst("X-idtgcustom");
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("centers")) {
                JsonObject c = e.getAsJsonObject();
                if (app == null || !app.equals(text(c, "signUpApp"))) continue;
                JsonObject a = new JsonObject();
                for (String f : new String[] {"id", "name", "publicToken", "regionalConfiguration"}) a.add(f, c.get(f));
                a.add("publicLOPDUrl", c.getAsJsonObject("centerSetting").get("publicLOPDUrl"));
                out.add(a);
            }
            return out;
        });

        s.on("GET", "/members/emails/{email}", call ->
                s.find("members", "email", call.param("email")) == null
                        ? new JsonObject() : StubServer.error(409, "That e-mail already has an account"));

        // Creates the member at the center of the public token, logged in and with the e-mail to verify.
        s.on("POST", "/members/sign-up/{token}", call -> {
            JsonObject center = s.find("centers", "publicToken", call.param("token"));
            JsonObject body = call.json().getAsJsonObject();
            if (center == null || !has(center, "signUpApp")) return StubServer.error(404, "The center takes no sign-ups");
            if (s.find("members", "email", text(body, "email")) != null) return StubServer.error(409, "That e-mail already has an account");
            int id = 1001;
            for (JsonElement e : s.table("members")) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject m = body.deepCopy();
            m.addProperty("id", id);
            m.addProperty("userId", "u-" + id);
            m.addProperty("userTypeId", "2918");
            m.add("centerId", center.get("id"));
            m.addProperty("termsAccepted", body.has("terms") && body.getAsJsonObject("terms").get("accepted").getAsBoolean());
            m.addProperty("emailVerified", false);
            s.table("members").add(m);
            sendVerifyEmail(m);
            JsonObject out = new JsonObject();
            out.add("session", session(s, m));
            return out;
        });

        s.on("POST", "/members/verify-email/send", call -> {
            JsonObject m = s.find("members", "id", call.headers.getFirst("X-member-id"));
            if (m == null) return StubServer.error(401, "No session");
            sendVerifyEmail(m);
            return new JsonObject();
        });

        // The link of the verification e-mail.
        s.on("GET", "/members/verify-email/{code}", call -> {
            JsonObject m = s.find("members", "verifyCode", call.param("code"));
            if (m == null) return StubServer.error(404, "Unknown code");
            m.addProperty("emailVerified", true);
            return new JsonObject();
        });

        // The device's push token for the member and center, one row a token.
        s.on("POST", "/servicios/push/{app}/{tgCustom}/token", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonArray tokens = s.table("pushTokens");
            JsonObject same = s.find("pushTokens", "token", text(body, "token"));
            if (same != null) tokens.remove(same);
            body.addProperty("app", call.param("app"));
            tokens.add(body);
            return new JsonObject();
        });

        s.on("POST", "/api/reset-password/code", call -> {
            String email = text(call.json().getAsJsonObject(), "email");
            if (s.find("members", "email", email) == null) return StubServer.error(404, "No account with that e-mail");
            JsonObject code = s.find("resetCodes", "email", email);
            if (code == null) {
                code = new JsonObject();
                code.addProperty("email", email);
                s.table("resetCodes").add(code);
            }
            code.addProperty("code", String.format("%06d", RANDOM.nextInt(1_000_000)));
            code.addProperty("verified", false);
            // Where the club's servers would send this code to the member by e-mail, the stub only
            // prints it to standard error, so the code has to be read from the log.
            System.err.println("stub: e-mail to " + email + ": reset code " + text(code, "code"));
            return success();
        });

        s.on("POST", "/api/reset-password/code/verify", call -> {
            JsonObject body = call.json().getAsJsonObject();
            JsonObject code = s.find("resetCodes", "email", text(body, "email"));
            if (code == null || !text(code, "code").equals(text(body, "code"))) return StubServer.error(400, "The code is not right");
            code.addProperty("verified", true);
            return success();
        });

        // A new password: after a verified reset code, or for a member who must change it.
        s.on("POST", "/api/reset-password", call -> {
            JsonObject body = call.json().getAsJsonObject();
            String email = text(body, "username");
            JsonObject code = s.find("resetCodes", "email", email);
            boolean verified = code != null && code.get("verified").getAsBoolean();
            boolean changed = false;
            for (JsonElement e : s.table("members")) {
                JsonObject m = e.getAsJsonObject();
                if (email.equalsIgnoreCase(text(m, "email")) && (verified || flag(m, "mustChangePassword", false))) {
                    m.addProperty("password", text(body, "newPassword"));
                    m.addProperty("mustChangePassword", false);
                    changed = true;
                }
            }
            if (!changed) return StubServer.error(403, "No reset was asked for that e-mail");
            if (code != null) s.table("resetCodes").remove(code);
            return success();
        });
    }

    /** The member's session: ids, the center's settings, the state of each onboarding step and the member's profile. */
    static JsonObject session(StubServer s, JsonObject m) {
        JsonObject out = new JsonObject();
        out.add("userId", m.get("userId"));
        out.add("email", m.get("email"));
        out.add("memberId", m.get("id"));
        out.add("userTypeId", m.get("userTypeId"));
        out.addProperty("centerId", m.has("centerId") ? m.get("centerId").getAsLong() : 0L);
        out.addProperty("mustChangePassword", flag(m, "mustChangePassword", false));
        out.addProperty("termsAccepted", flag(m, "termsAccepted", true));
        out.addProperty("inductionPending", flag(m, "inductionPending", false));
        out.addProperty("emailVerified", flag(m, "emailVerified", true));
        JsonObject center = m.has("centerId") ? s.find("centers", "id", m.get("centerId").getAsInt()) : null;
        if (center != null) {
            JsonObject settings = new JsonObject();
            settings.add("centerSetting", center.get("centerSetting"));
            settings.add("centerPermission", center.get("centerPermission"));
            out.add("centerSettings", settings);
            out.add("regionalConfiguration", center.get("regionalConfiguration"));
            out.add("timeZone", center.get("timeZone"));
        }
        JsonObject profile = new JsonObject();
        for (String f : new String[] {"height", "birthdate"}) if (m.has(f)) profile.add(f, m.get(f));
        out.add("profile", profile);
        return out;
    }

    private static void sendVerifyEmail(JsonObject m) {
        m.addProperty("verifyCode", UUID.randomUUID().toString());
        // No e-mail is sent here, unlike the club's servers: the stub only prints the verification
        // path to standard error, and that path must be fetched by hand to mark the e-mail as
        // verified.
        System.err.println("stub: e-mail to " + text(m, "email") + ": verify at /members/verify-email/" + text(m, "verifyCode"));
    }

    private static JsonObject success() {
        JsonObject out = new JsonObject();
        out.addProperty("success", true);
        return out;
    }

    private static boolean has(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull();
    }

    private static String text(JsonObject o, String f) {
        return has(o, f) ? o.get(f).getAsString() : null;
    }

    static boolean flag(JsonObject o, String f, boolean otherwise) {
        return has(o, f) ? o.get(f).getAsBoolean() : otherwise;
    }
}
