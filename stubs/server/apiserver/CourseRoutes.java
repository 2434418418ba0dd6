// Part of the stand-in API server.
package apiserver;

class CourseRoutes {

    static void register(final ApiServer s) {
    }
}
