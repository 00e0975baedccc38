-- The XMPP host the app's messaging talks to in tests and the start (scripts/xmpp-host.sh runs it):
-- Debian's prosody on 127.0.0.1:5222, domain "localhost", rooms (MUC) on "conference.localhost".
-- Plain logins without TLS, everything kept in memory: a restart starts empty. Accounts are made
-- by the app server stand-in (stubs/server, XmppAccounts) when it registers a user, through the
-- admin console, which only listens on 127.0.0.1:5582.

local dir = ENV_XMPP_HOST_DIR or "/tmp/xmpp-host"

pidfile = dir .. "/prosody.pid"
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
certificates = dir .. "/certs"

interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
console_ports = { 5582 }
console_interfaces = { "127.0.0.1" }

modules_enabled = {
    "roster"; "saslauth"; "disco"; "ping"; "offline"; "admin_telnet"; "posix";
}
modules_disabled = { "s2s"; "tls" }

authentication = "internal_hashed"
storage = "memory"

c2s_require_encryption = false
allow_unencrypted_plain_auth = true

VirtualHost "localhost"

Component "conference.localhost" "muc"
    restrict_room_creation = false
    muc_room_default_persistent = true
    muc_room_default_public = false
    max_history_messages = 50
