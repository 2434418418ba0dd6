// Part of the stand-in API server.
package apiserver;

class AccountRoutes {

    static void register(final ApiServer s) {
    }
}
