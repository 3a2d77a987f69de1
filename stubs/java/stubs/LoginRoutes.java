// Part of the stub server (stands in for the club's servers): the endpoints of login and sign-up (area A).
package stubs;

final class LoginRoutes {
    private LoginRoutes() {}

    static void register(StubServer s) {
    }
}
