// Part of the stand-in API server.
package apiserver;

class ShopRoutes {

    static void register(final ApiServer s) {
    }
}
