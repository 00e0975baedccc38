package com.dradenex.TV.server;

/** Server stand-in routes of area 13: profiles, circle, company, groups, pay, QR (added, or replacing those in Routes). */
class Area13Routes {
    static void install(Routes t) {
    }
}
