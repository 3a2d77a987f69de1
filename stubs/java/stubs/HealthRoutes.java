// Part of the stub server (stands in for the club's servers): the endpoints of health tests, health score, weight and Fit sync (area E).
package stubs;

final class HealthRoutes {
    private HealthRoutes() {}

    static void register(StubServer s) {
    }
}
