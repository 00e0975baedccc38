package com.dradenex.TV.server;

/** Server stand-in routes of area 15: home, needs, forum, Me tab (added, or replacing those in Routes). */
class Area15Routes {
    static void install(Routes t) {
    }
}
