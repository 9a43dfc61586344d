#!/usr/bin/env bash
# Makes the self-signed key of the backend stand-in (stubs/server): one key whose subject
# alternative names are every host name in stubs/server/hosts. The server serves it on 443 and the
# app trusts it through -Djavax.net.ssl.trustStore (surefire's argLine and the start command).
set -e
dir=$(cd "$(dirname "$0")" && pwd)
out=${1:-target/server.jks}
[ -f "$out" ] && exit 0
mkdir -p "$(dirname "$out")"
san=$(awk '!/^#/ && NF == 2 {printf "%sdns:%s", sep, $2; sep = ","}' "$dir/hosts")
keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=localhost" -ext "san=$san,ip:127.0.0.1" \
  -keystore "$out" -storepass changeit -keypass changeit -storetype JKS >/dev/null 2>&1
