package com.dradenex.TV.server;

/** Server stand-in routes of area 19: community, official accounts, customer service (added, or replacing those in Routes). */
class Area19Routes {
    static void install(Routes t) {
    }
}
