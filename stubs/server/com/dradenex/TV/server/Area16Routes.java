package com.dradenex.TV.server;

/** Server stand-in routes of area 16: live rooms and diamonds (added, or replacing those in Routes). */
class Area16Routes {
    static void install(Routes t) {
    }
}
