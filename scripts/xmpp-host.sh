#!/usr/bin/env bash
# Starts the XMPP host for messaging (prosody with scripts/prosody.cfg.lua on 127.0.0.1:5222),
# installing Debian's prosody first when it is missing. Does nothing when the port is already
# open; returns once it accepts connections. XMPP_HOST_DIR (default /tmp/xmpp-host) holds the
# pid file and the log.
set -euo pipefail
cd "$(dirname "$0")"
CFG="$PWD/prosody.cfg.lua"
export XMPP_HOST_DIR="${XMPP_HOST_DIR:-/tmp/xmpp-host}"

port_open() { (exec 3<>/dev/tcp/127.0.0.1/$1) 2>/dev/null; }
ours_up() { port_open 5222 && port_open 5582; }   # 5582: this config's admin console

ours_up && exit 0
if ! command -v prosody >/dev/null; then
  export DEBIAN_FRONTEND=noninteractive
  apt-get install -y prosody >/dev/null 2>&1 || { apt-get update >/dev/null && apt-get install -y prosody >/dev/null; }
fi
# a prosody with another config (e.g. the package's own service) would hold the port
pkill -f "^lua[0-9.]* /usr/bin/prosody" 2>/dev/null && sleep 1 || true
mkdir -p "$XMPP_HOST_DIR/data" "$XMPP_HOST_DIR/certs"
# prosody refuses to run as root: as root, run it as Debian's prosody user
AS=()
if [ "$(id -u)" = 0 ]; then chown -R prosody "$XMPP_HOST_DIR"; AS=(runuser -u prosody --); fi
"${AS[@]}" env XMPP_HOST_DIR="$XMPP_HOST_DIR" prosody --config "$CFG" -D </dev/null >/dev/null 2>&1
for _ in $(seq 1 100); do
  ours_up && exit 0
  sleep 0.1
done
echo "xmpp-host: prosody did not open 127.0.0.1:5222; see $XMPP_HOST_DIR/prosody.log" >&2
exit 1
