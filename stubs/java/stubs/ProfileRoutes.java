// Part of the stub server (stands in for the club's servers): the endpoints of profile, settings, QR and wallet (area G).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import javax.imageio.ImageIO;

final class ProfileRoutes {
    private ProfileRoutes() {}

    static void register(StubServer s) {
        s.seed("profile.json");
        settings(s);
        qr(s);
        wallet(s);

        s.on("GET", "/members/{id}/profile", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject out = new JsonObject();
            out.add("name", m.get("name"));
            out.add("lastName", m.get("surname"));
            out.add("email", m.get("email"));
            return out;
        });
        s.on("GET", "/members/{id}/personal-data", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject out = new JsonObject();
            out.add("name", m.get("name"));
            out.add("lastName", m.get("surname"));
            for (String f : new String[]{"email", "phone", "birthdate", "address"}) out.add(f, m.get(f));
            return out;
        });
        s.on("PUT", "/members/{id}/config", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject body = c.json().getAsJsonObject();
            if (!body.has("isActiveOnBoarding")) return StubServer.error(400, "isActiveOnBoarding missing");
            m.add("isActiveOnBoarding", body.get("isActiveOnBoarding"));
            if (m.has("memberPermission")) m.getAsJsonObject("memberPermission").add("isActiveOnBoarding", body.get("isActiveOnBoarding"));
            JsonObject out = new JsonObject();
            out.add("isActiveOnBoarding", m.get("isActiveOnBoarding"));
            return out;
        });

        // The avatar: the picture is kept (decoded) under a new address, then made the member's.
        s.on("POST", "/members/{id}/avatar/image", c -> {
            if (member(s, c) == null) return StubServer.error(404, "No member");
            String image = c.json().getAsJsonObject().get("imageBase64").getAsString();
            byte[] bytes = Base64.getMimeDecoder().decode(image);
            if (bytes.length == 0) return StubServer.error(400, "Empty image");
            JsonObject row = new JsonObject();
            int n = s.table("images").size() + 1;
            row.addProperty("id", n);
            row.addProperty("member", c.param("id"));
            row.addProperty("size", bytes.length);
            row.addProperty("image", image);
            s.table("images").add(row);
            JsonObject out = new JsonObject();
            out.addProperty("url", "http://127.0.0.1:8089/members/images/" + n + ".jpg");
            return out;
        });
        s.on("GET", "/members/images/{file}", c -> {
            JsonObject row = s.find("images", "id", c.param("file").replaceAll("\\.jpg$", ""));
            return row == null ? StubServer.error(404, "No image")
                    : new StubServer.Bytes("image/jpeg", Base64.getMimeDecoder().decode(row.get("image").getAsString()));
        });
        s.on("POST", "/members/{id}/avatar", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            String url = c.json().getAsJsonObject().get("urlAvatar").getAsString();
            String n = url.replaceAll(".*/images/(\\d+)\\.jpg$", "$1");
            if (n.equals(url) || s.find("images", "id", n) == null) return StubServer.error(400, "Unknown image");
            m.addProperty("urlAvatar", url);
            JsonObject out = new JsonObject();
            out.addProperty("urlAvatar", url);
            return out;
        });
    }

    /** Settings: sign-off, password, data download, notices, languages and the scale profile. */
    static void settings(StubServer s) {
        s.on("POST", "/members/{id}/logout", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            m.addProperty("signedIn", false);
            return null;
        });
        s.on("PUT", "/members/{id}/password", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject body = c.json().getAsJsonObject();
            if (!m.get("password").getAsString().equals(body.get("currentPassword").getAsString()))
                return StubServer.error(400, "Wrong password");
            String next = body.get("newPassword").getAsString();
            if (next.length() < 8) return StubServer.error(400, "Password too short");
            m.addProperty("password", next);
            return null;
        });
        s.on("POST", "/members/{id}/data-download", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject row = new JsonObject();
            row.add("member", m.get("id"));
            row.add("email", m.get("email"));
            s.table("dataDownloads").add(row);
            return null;
        });
        s.on("GET", "/members/{id}/notices", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            return notices(m);
        });
        s.on("PUT", "/members/{id}/notices", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject body = c.json().getAsJsonObject();
            for (String f : new String[]{"pushEmail", "receivePoll"})
                if (body.has(f) && !body.get(f).isJsonNull()) m.add(f, body.get(f));
            return notices(m);
        });
        s.on("GET", "/members/{id}/languages", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonArray out = new JsonArray();
            for (JsonElement l : s.table("languages")) {
                JsonObject row = l.getAsJsonObject().deepCopy();
                row.addProperty("selected", row.get("codeLanguage").equals(m.get("language")));
                out.add(row);
            }
            return out;
        });
        s.on("PUT", "/members/{id}/language", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            String code = c.json().getAsJsonObject().get("codeLanguage").getAsString();
            JsonObject language = s.find("languages", "codeLanguage", code);
            if (language == null) return StubServer.error(400, "Unknown language");
            m.addProperty("language", code);
            return language;
        });
        s.on("PUT", "/members/{id}/scale", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject body = c.json().getAsJsonObject();
            int height = body.get("height").getAsInt();
            if (height < 100 || height > 250) return StubServer.error(400, "Height out of range");
            m.add("scale", body);
            return body;
        });
    }

    /** The member's QR code (a PNG data address) and the center's codes read with the camera. */
    static void qr(StubServer s) {
        s.on("GET", "/members/{id}/qr", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            BitMatrix matrix = new QRCodeWriter().encode("member:" + m.get("id").getAsString(), BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++)
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            JsonObject out = new JsonObject();
            out.addProperty("qrUrl", "data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()));
            return out;
        });
        s.on("POST", "/members/{id}/qr/read", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            String code = c.json().getAsJsonObject().get("code").getAsString();
            JsonObject known = s.find("qrCodes", "code", code);
            if (known == null) return StubServer.error(404, "Unknown code");
            JsonObject row = new JsonObject();
            row.add("member", m.get("id"));
            row.addProperty("code", code);
            s.table("qrReads").add(row);
            return null;
        });
    }

    /** The wallet: credits, the plan and loyalty points. */
    static void wallet(StubServer s) {
        s.on("GET", "/members/{id}/wallet", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            JsonObject out = new JsonObject();
            out.add("memberInfo", memberInfo(m));
            JsonObject subscription = new JsonObject();
            subscription.add("subscriptionMember", m.get("subscription"));
            JsonObject center = s.find("centers", "id", m.get("centerId").getAsString());
            subscription.add("subscriptionCenter", center == null ? null : center.get("planOffer"));
            out.add("subscription", subscription);
            return out;
        });
        s.on("POST", "/members/{id}/loyalty/redeem", c -> {
            JsonObject m = member(s, c);
            if (m == null) return StubServer.error(404, "No member");
            int points = m.get("loyaltyPoints").getAsInt();
            if (points < POINTS_PER_CREDIT) return StubServer.error(400, "Not enough points");
            m.addProperty("amountCredits", m.get("amountCredits").getAsInt() + points / POINTS_PER_CREDIT);
            m.addProperty("loyaltyPoints", points % POINTS_PER_CREDIT);
            return memberInfo(m);
        });
    }

    static final int POINTS_PER_CREDIT = 100;

    static JsonObject memberInfo(JsonObject m) {
        JsonObject info = new JsonObject();
        info.add("amountCredits", m.get("amountCredits"));
        info.add("loyaltyPoints", m.get("loyaltyPoints"));
        return info;
    }

    static JsonObject notices(JsonObject m) {
        JsonObject out = new JsonObject();
        out.add("pushEmail", m.get("pushEmail"));
        out.add("receivePoll", m.get("receivePoll"));
        return out;
    }

    static JsonObject member(StubServer s, StubServer.Call c) {
        return s.find("members", "id", c.param("id"));
    }
}
