package com.dradenex.TV.server;

/** Server stand-in routes of area 20: room screens, events, folders, dialogs (added, or replacing those in Routes). */
class Area20Routes {
    static void install(Routes t) {
    }
}
