package com.dradenex.TV.server;

/** Server stand-in routes of area 14: short video, calls, players (added, or replacing those in Routes). */
class Area14Routes {
    static void install(Routes t) {
    }
}
