#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-test-resources, with the hosts file as $1.
# A self-signed certificate for the back-end stand-in whose SAN lists every host name of that hosts file,
# and a trust store holding it. Made at build time into target/ (never committed); kept until `mvn clean`.
set -euo pipefail
: "${TLS_DIR:?}" "${TLS_PASSWORD:?}"
KEYTOOL=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
SAN="$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' "$1")ip:127.0.0.1"

if [ -f "$TLS_DIR/server.p12" ] && [ -f "$TLS_DIR/truststore.p12" ] && [ "$(cat "$TLS_DIR/san.txt" 2>/dev/null)" = "$SAN" ]; then
  exit 0
fi
rm -rf "$TLS_DIR"; mkdir -p "$TLS_DIR"
"$KEYTOOL" -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=back-end stand-in" -ext "SAN=$SAN" \
  -storetype PKCS12 -keystore "$TLS_DIR/server.p12" -storepass "$TLS_PASSWORD" -keypass "$TLS_PASSWORD"
"$KEYTOOL" -exportcert -rfc -alias backend -storetype PKCS12 -keystore "$TLS_DIR/server.p12" \
  -storepass "$TLS_PASSWORD" -file "$TLS_DIR/server.crt"
"$KEYTOOL" -importcert -noprompt -alias backend -file "$TLS_DIR/server.crt" \
  -storetype PKCS12 -keystore "$TLS_DIR/truststore.p12" -storepass "$TLS_PASSWORD"
echo "$SAN" > "$TLS_DIR/san.txt"
