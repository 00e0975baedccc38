package com.dradenex.TV.server;

/** Server stand-in routes of start, main screen, login and register (added, or replacing those in Routes). */
class StartRoutes {
    static void install(Routes t) {
    }
}
