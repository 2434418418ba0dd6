// Part of the stand-in API server.
package apiserver;

class OrderRoutes {

    static void register(final ApiServer s) {
    }
}
