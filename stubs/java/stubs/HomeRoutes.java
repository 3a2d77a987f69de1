// Part of the stub server (stands in for the club's servers): the endpoints of home diary, polls, notifications and chat (area B).
package stubs;

final class HomeRoutes {
    private HomeRoutes() {}

    static void register(StubServer s) {
    }
}
