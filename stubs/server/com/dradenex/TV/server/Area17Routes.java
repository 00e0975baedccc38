package com.dradenex.TV.server;

/** Server stand-in routes of area 17: cards, collections, cartoon, wallet, reminders (added, or replacing those in Routes). */
class Area17Routes {
    static void install(Routes t) {
    }
}
