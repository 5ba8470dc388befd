#!/usr/bin/env bash
# Copies the app's sources (src/main/java and stubs/) to one folder that both compilers read,
# less the files named in the pom's source.excludes (paths relative to src/main/java or stubs/).
#   sources.sh BASEDIR OUT_DIR "EXCLUDES"
set -euo pipefail
BASE=$1; OUT=$2; EXCLUDES=${3:-}
rm -rf "$OUT"; mkdir -p "$OUT"
for dir in "$BASE/src/main/java" "$BASE/stubs"; do
  [ -d "$dir" ] && cp -r "$dir/." "$OUT/"
done
rm -rf "$OUT/server" "$OUT/host"   # stubs/server, stubs/host: the stand-ins on the test class path only
for f in $EXCLUDES; do
  [ -e "$OUT/$f" ] || { echo "sources.sh: excluded file not found: $f" >&2; exit 1; }
  rm -f "$OUT/$f"
done
