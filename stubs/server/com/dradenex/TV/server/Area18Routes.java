package com.dradenex.TV.server;

/** Server stand-in routes of area 18: room resources, publishing, hierarchy, lists (added, or replacing those in Routes). */
class Area18Routes {
    static void install(Routes t) {
    }
}
