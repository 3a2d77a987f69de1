// Part of the stub server (stands in for the club's servers): the endpoints of shop and diet (area F).
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

final class ShopRoutes {
    private ShopRoutes() {}

    static void register(StubServer s) {
        s.seed("shop.json");
        // The catalogue, one page at a time: rows from iDisplayStart, iDisplayLength of them, sorted
        // by column iSortCol_0 (1 name, 2 price) in direction sSortDir_0.
        s.on("GET", "/tg-center/shop/products/highlights", c -> {
            JsonObject out = new JsonObject();
            out.add("productsHighlights", page(products(s, true), c));
            return out;
        });
        s.on("GET", "/tg-center/shop/products", c -> {
            JsonObject out = new JsonObject();
            out.add("products", page(products(s, false), c));
            return out;
        });
        // A product with the others of its category.
        s.on("GET", "/tg-center/shop/products/{id}", c -> {
            JsonObject product = s.find("shopProducts", "id", c.param("id"));
            if (product == null) return StubServer.error(404, "No product " + c.param("id"));
            JsonArray related = new JsonArray();
            for (JsonObject p : products(s, false))
                if (p != product && p.get("category").equals(product.get("category"))) related.add(p);
            JsonObject out = new JsonObject();
            out.add("product", product);
            out.add("relatedProducts", related);
            return out;
        });
        // The store's access token: a new one each call, kept so that the store page accepts it.
        s.on("GET", "/tg-center/shop/customer-access-token", c -> {
            JsonObject token = new JsonObject();
            token.addProperty("token", UUID.randomUUID().toString());
            s.table("shopTokens").add(token);
            return token;
        });
        // The store page of a product, for a valid token only.
        s.on("GET", "/tg-center/shop/store/{id}", c -> {
            JsonObject product = s.find("shopProducts", "id", c.param("id"));
            if (s.find("shopTokens", "token", c.query.get("token")) == null) return StubServer.error(401, "Invalid token");
            if (product == null) return StubServer.error(404, "No product " + c.param("id"));
            JsonObject out = new JsonObject();
            out.add("product", product);
            out.addProperty("token", c.query.get("token"));
            return out;
        });

        // The member's diet. A day's menu is the diet's training-day or rest-day intakes (by the
        // member's training weekdays), none on Sundays; each intake's id holds its date.
        s.on("GET", "/members/{memberId}/diet/days/{date}", c -> dietDay(s, member(s, c), LocalDate.parse(c.param("date"))));
        s.on("POST", "/members/{memberId}/diet/lopd", c -> {
            member(s, c).addProperty("dietLopdAccepted", true);
            return null;
        });
        s.on("GET", "/members/{memberId}/diet/personal-data", c -> {
            JsonObject member = member(s, c);
            JsonObject out = new JsonObject();
            out.add("settings", member.get("dietSettings"));
            out.add("weightList", member.get("weights"));
            return out;
        });
        // A new diet from the form: the answers are checked and kept, and the weight registered.
        s.on("POST", "/members/{memberId}/diet/generate", c -> {
            JsonObject member = member(s, c);
            if (!LoginRoutes.flag(member, "dietLopdAccepted", false)) return StubServer.error(403, "Accept the data-protection consent first");
            JsonObject form = c.json().getAsJsonObject();
            String birth = form.get("birthdate").getAsString();
            LocalDate birthdate;
            try {
                birthdate = LocalDate.parse(birth, DateTimeFormatter.ofPattern(birth.contains("/") ? "dd/MM/yyyy" : "yyyy-MM-dd"));
            } catch (Exception e) {
                return StubServer.error(422, "Invalid date of birth " + birth);
            }
            int height = form.get("height").getAsInt();
            double weight = form.get("weight").getAsDouble();
            if (height < 100 || height > 250 || weight < 30 || weight > 300 || !birthdate.isBefore(LocalDate.now().minusYears(14)))
                return StubServer.error(422, "The diet can't be generated with these data");
            JsonObject settings = new JsonObject();
            settings.addProperty("gender", form.get("gender").getAsInt());
            settings.addProperty("birthdate", birthdate.toString());
            settings.addProperty("height", height);
            settings.addProperty("activityLevel", form.get("activityWork").getAsInt());
            settings.addProperty("fitnessGoal", form.get("weightGoal").getAsInt());
            settings.addProperty("workoutSchedule", form.get("workoutDay").getAsInt());
            member.add("dietSettings", settings);
            JsonObject w = new JsonObject();
            w.addProperty("weightInKg", weight);
            JsonArray weights = new JsonArray();
            weights.add(w);
            if (member.has("weights")) weights.addAll(member.getAsJsonArray("weights"));
            member.add("weights", weights);
            return null;
        });
        s.on("PUT", "/members/{memberId}/diet/intakes/{id}/validation", c -> {
            member(s, c);
            JsonObject intake = intake(s, c.intParam("id"));
            if (intake == null) return StubServer.error(404, "No intake " + c.param("id"));
            JsonObject done = s.find("dietValidations", "id", c.param("id"));
            if (done == null) {
                done = new JsonObject();
                done.addProperty("id", c.intParam("id"));
                s.table("dietValidations").add(done);
            }
            done.add("isValidated", c.json().getAsJsonObject().get("isValidated"));
            intake.add("isValidated", done.get("isValidated"));
            return intake;
        });
        // Other dishes for an intake: the diet's dishes of the same meal on the other kind of day.
        s.on("GET", "/members/{memberId}/diet/intakes/{id}/alternatives", c -> {
            member(s, c);
            JsonObject intake = intake(s, c.intParam("id"));
            if (intake == null) return StubServer.error(404, "No intake " + c.param("id"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.table("dietIntakes")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("idIntake").equals(intake.get("idIntake")) && !t.get("name").equals(intake.get("name"))) {
                    JsonObject dish = t.deepCopy();
                    dish.addProperty("idMenuIntake", c.intParam("id"));
                    dish.addProperty("isValidated", false);
                    out.add(dish);
                }
            }
            return out;
        });
        // Puts the dish named in the body in place of the intake's, and answers the new intake.
        s.on("PUT", "/members/{memberId}/diet/intakes/{id}/dish", c -> {
            member(s, c);
            if (intake(s, c.intParam("id")) == null) return StubServer.error(404, "No intake " + c.param("id"));
            JsonObject dish = s.find("dietIntakes", "name", c.json().getAsJsonObject().get("name").getAsString());
            if (dish == null) return StubServer.error(404, "No such dish");
            JsonObject done = s.find("dietReplacements", "id", c.param("id"));
            if (done == null) {
                done = new JsonObject();
                done.addProperty("id", c.intParam("id"));
                s.table("dietReplacements").add(done);
            }
            done.add("dish", dish);
            return intake(s, c.intParam("id"));
        });
        s.on("GET", "/members/{memberId}/diet/intakes/{id}/note", c -> {
            member(s, c);
            JsonObject intake = intake(s, c.intParam("id"));
            if (intake == null) return StubServer.error(404, "No intake " + c.param("id"));
            JsonObject out = new JsonObject();
            out.add("observation", intake.get("observation"));
            return out;
        });
    }

    /** The member's diet on date: whether it is to be consented or generated, else its menu and totals (none on Sundays). */
    static JsonObject dietDay(StubServer s, JsonObject member, LocalDate date) {
        JsonObject out = new JsonObject();
        out.addProperty("requestLOPD", !LoginRoutes.flag(member, "dietLopdAccepted", false));
        out.addProperty("generateDiet", !member.has("dietSettings") || member.get("dietSettings").isJsonNull());
        if (out.get("requestLOPD").getAsBoolean() || out.get("generateDiet").getAsBoolean()
                || date.getDayOfWeek().getValue() == 7) return out;
        boolean training = false;
        for (JsonElement d : member.has("trainingWeekdays") ? member.getAsJsonArray("trainingWeekdays") : new JsonArray())
            training |= d.getAsInt() == date.getDayOfWeek().getValue();
        JsonObject menu = new JsonObject();
        menu.addProperty("date", date.toString());
        menu.addProperty("isTrainingDay", training);
        menu.addProperty("editable", !date.isAfter(LocalDate.now()));
        menu.add("trainingIntakes", intakes(s, date, true));
        menu.add("restIntakes", intakes(s, date, false));
        out.add("menuDiet", menu);
        double protein = 0, carbs = 0, fat = 0, kcal = 0, eaten = 0;
        for (JsonElement e : menu.getAsJsonArray(training ? "trainingIntakes" : "restIntakes")) {
            JsonObject i = e.getAsJsonObject();
            protein += i.get("proteins").getAsDouble() * 4;
            carbs += i.get("hydratos").getAsDouble() * 4;
            fat += i.get("fats").getAsDouble() * 9;
            kcal += i.get("kcals").getAsDouble();
            if (i.get("isValidated").getAsBoolean()) eaten += i.get("kcals").getAsDouble();
        }
        JsonObject diet = new JsonObject();
        double macros = protein + carbs + fat;
        diet.addProperty("proteinPercentage", protein * 100 / macros);
        diet.addProperty("hydratesPercentage", carbs * 100 / macros);
        diet.addProperty("fatPercentage", fat * 100 / macros);
        diet.addProperty("kcalsCompleted", eaten);
        diet.addProperty("kcalsObjetive", kcal);
        out.add("diet", diet);
        return out;
    }

    private static JsonObject member(StubServer s, StubServer.Call c) {
        JsonObject member = s.find("members", "id", c.param("memberId"));
        if (member == null) throw new IllegalArgumentException("No member " + c.param("memberId"));
        return member;
    }

    /** The intakes of a date, training or rest day; an intake's id is yyyyMMdd * 100 + (50 on rest days) + idIntake. */
    private static JsonArray intakes(StubServer s, LocalDate date, boolean training) {
        JsonArray out = new JsonArray();
        int base = Integer.parseInt(date.format(DateTimeFormatter.BASIC_ISO_DATE)) * 100 + (training ? 0 : 50);
        for (JsonElement e : s.table("dietIntakes")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("training").getAsBoolean() != training) continue;
            JsonObject i = t.deepCopy();
            int id = base + t.get("idIntake").getAsInt();
            JsonObject replaced = s.find("dietReplacements", "id", id);
            if (replaced != null) for (String f : new String[]{"name", "kcals", "proteins", "hydratos", "fats", "making", "observation"})
                i.add(f, replaced.getAsJsonObject("dish").get(f));
            i.addProperty("idMenuIntake", id);
            JsonObject done = s.find("dietValidations", "id", id);
            i.addProperty("isValidated", done != null && done.get("isValidated").getAsBoolean());
            out.add(i);
        }
        return out;
    }

    private static JsonObject intake(StubServer s, int idMenuIntake) {
        LocalDate date = LocalDate.parse(String.valueOf(idMenuIntake / 100), DateTimeFormatter.BASIC_ISO_DATE);
        for (JsonElement e : intakes(s, date, idMenuIntake % 100 < 50))
            if (e.getAsJsonObject().get("idMenuIntake").getAsInt() == idMenuIntake) return e.getAsJsonObject();
        return null;
    }

    private static List<JsonObject> products(StubServer s, boolean highlightsOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.table("shopProducts")) {
            JsonObject p = e.getAsJsonObject();
            if (!highlightsOnly || p.get("highlight").getAsBoolean()) out.add(p);
        }
        return out;
    }

    private static JsonArray page(List<JsonObject> rows, StubServer.Call c) {
        Comparator<JsonObject> order = "2".equals(c.query.get("iSortCol_0"))
                ? Comparator.comparingDouble(p -> p.getAsJsonObject("priceProduct").get("price").getAsDouble())
                : Comparator.comparing(p -> p.get("name").getAsString().toLowerCase());
        rows.sort("desc".equals(c.query.get("sSortDir_0")) ? order.reversed() : order);
        int start = Integer.parseInt(c.query.getOrDefault("iDisplayStart", "0"));
        int length = Integer.parseInt(c.query.getOrDefault("iDisplayLength", "10"));
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(rows.size(), start + length); i++) out.add(rows.get(i));
        return out;
    }
}
